// Stand-in for the TogetherAd ad library's gdt provider (served by no registry here): no real ad network behind it.
package com.zalbetia.togetherad.gdt

import android.content.Context
import com.zalbetia.togetherad.core.AdProvider

object TogetherAdGdt : AdProvider() {
    var idMapGDT: Map<String, String> = emptyMap()
    override val idMap get() = idMapGDT

    fun init(context: Context, adProviderType: String, appId: String) = register(adProviderType, appId)
}
