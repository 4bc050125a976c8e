// Stand-in for the TogetherAd ad library's csj provider (served by no registry here): no real ad network behind it.
package com.zalbetia.togetherad.csj

import android.content.Context
import com.zalbetia.togetherad.core.AdProvider

object TogetherAdCsj : AdProvider() {
    var idMapCsj: Map<String, String> = emptyMap()
    override val idMap get() = idMapCsj

    fun init(context: Context, adProviderType: String, appId: String, appName: String) = register(adProviderType, appId)
}
