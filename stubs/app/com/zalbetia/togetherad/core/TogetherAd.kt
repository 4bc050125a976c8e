// Stand-in for the TogetherAd ad library (served by no registry here): its core, which spreads the requests over
// the providers by the ratio. The providers in csj/ and gdt/ are stand-ins for the ad networks and show no real ad.
package com.zalbetia.togetherad.core

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.zalbetia.togetherad.core.listener.AdListener
import kotlin.random.Random

object TogetherAd {
    internal val providers = LinkedHashMap<String, AdProvider>()

    /** Each provider's weight in the random pick; a provider with none is never picked. */
    var publicProviderRatio: Map<String, Int> = emptyMap()

    /**
     * One request for alias: picks a provider at random, weighted by the ratio, among those initialised with an app id
     * and an ad id for alias. Returns the provider, whose stand-in network always serves, or null when none can.
     */
    internal fun request(alias: String, listener: AdListener): String? {
        val able = providers.filter { (type, provider) ->
            provider.appId.isNotBlank() && !provider.idMap[alias].isNullOrBlank() && (publicProviderRatio[type] ?: 0) > 0
        }.keys
        if (able.isEmpty()) {
            listener.onAdFailedAll()
            return null
        }
        var pick = Random.nextInt(able.sumOf { publicProviderRatio.getValue(it) })
        val type = able.first { pick -= publicProviderRatio.getValue(it); pick < 0 }
        listener.onAdStartRequest(type)
        listener.onAdLoaded(type)
        return type
    }

    /** What stands where a provider's ad would: one solid colour with the word AD and the provider's name. */
    internal fun placeholder(context: Context, provider: String) = TextView(context).apply {
        text = "AD $provider"
        gravity = Gravity.CENTER
        textSize = 20f
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07))
    }
}

/** An ad network as the core sees it: initialised with an app id, and the ad id of each alias. */
abstract class AdProvider {
    internal var appId = ""
    internal abstract val idMap: Map<String, String>

    protected fun register(providerType: String, appId: String) {
        this.appId = appId
        TogetherAd.providers[providerType] = this
    }
}
