/*
 * Defines compile-time string constants that serve as aliases for ad slots: splash, splash
 * combined with native, interstitial, rewarded video, banner and native.
 */
package com.fensato.sjdt

/**
 * @Description 广告别名
 */

object TogetherAdAlias {

    /**
     * 开屏
     */
    const val AD_SPLASH = "ad_splash"

    /**
     * 开屏+原生
     */
    const val AD_SPLASH_HYBRID = "ad_splash_and_native"

    /**
     * 插屏
     */
    const val AD_INTER = "ad_inter"

    /**
     * 激励视频
     */
    const val AD_REWARD = "ad_reward"

    /**
     * BANNER
     */
    const val AD_BANNER = "ad_banner"
    /**
     * Each of these two native aliases has the lowercase form of its constant name as its value.
     */
    const val AD_NATIVE_SIMPLE = "ad_native_simple"
    const val AD_NATIVE_RECYCLERVIEW = "ad_native_recyclerview"
}
