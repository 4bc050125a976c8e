// Stand-in for the TogetherAd ad library's helpers (served by no registry here): a banner and an interstitial are
// plain placeholders (TogetherAd.placeholder), a tap on either closes it; a reward ad only loads.
package com.zalbetia.togetherad.core.helper

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import com.zalbetia.togetherad.core.TogetherAd
import com.zalbetia.togetherad.core.listener.BannerListener
import com.zalbetia.togetherad.core.listener.InterListener
import com.zalbetia.togetherad.core.listener.RewardListener

object AdHelperBanner {
    private var banner: View? = null

    fun show(activity: Activity, alias: String, container: ViewGroup, listener: BannerListener) {
        destroy()
        val provider = TogetherAd.request(alias, listener) ?: return
        val view = TogetherAd.placeholder(activity, provider)
        view.setOnClickListener {
            destroy()
            listener.onAdClose(provider)
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        banner = view
        listener.onAdExpose(provider)
    }

    fun destroy() {
        banner?.let { (it.parent as? ViewGroup)?.removeView(it) }
        banner = null
    }
}

class AdHelperInter(private val activity: Activity, private val alias: String, private val listener: InterListener) {
    private var loaded: String? = null
    private var dialog: Dialog? = null

    fun load() {
        loaded = TogetherAd.request(alias, listener)
    }

    /** Shows the loaded ad, if any; its dismissal reports onAdClose. */
    fun show() {
        val provider = loaded ?: return
        loaded = null
        dialog = Dialog(activity).apply {
            setContentView(TogetherAd.placeholder(activity, provider).apply { minHeight = 600; setOnClickListener { dismiss() } })
            setOnDismissListener {
                dialog = null
                listener.onAdClose(provider)
            }
            show()
        }
        listener.onAdExpose(provider)
    }

    fun destroy() {
        loaded = null
        dialog?.run {
            setOnDismissListener(null)
            dismiss()
        }
        dialog = null
    }
}

class AdHelperReward(activity: Activity, private val alias: String, private val listener: RewardListener) {
    fun load() {
        TogetherAd.request(alias, listener)
    }
}
