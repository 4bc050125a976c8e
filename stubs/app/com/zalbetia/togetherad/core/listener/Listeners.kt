// Stand-in for the TogetherAd ad library's listeners (served by no registry here): what a request reports.
package com.zalbetia.togetherad.core.listener

interface AdListener {
    fun onAdStartRequest(providerType: String)
    fun onAdLoaded(providerType: String)
    fun onAdExpose(providerType: String)
    fun onAdClicked(providerType: String)
    fun onAdClose(providerType: String)
    fun onAdFailed(providerType: String, failedMsg: String)
    fun onAdFailedAll()
}

interface BannerListener : AdListener

interface InterListener : AdListener

interface RewardListener : AdListener {
    fun onAdShow(providerType: String)
    fun onAdVideoCached(providerType: String)
    fun onAdVideoComplete(providerType: String)
    fun onAdRewardVerify(providerType: String)
}
