// Stand-in for the ad service, which is not rebuilt here: no ad is loaded or shown.
package com.belroro.tv.ad

import android.app.Activity
import android.view.ViewGroup

class AdSdk private constructor() {
    var isAdOpen = false

    fun showBanner(activity: Activity?, container: ViewGroup?) {}

    fun showQQNative(activity: Activity?, container: ViewGroup?) {}

    fun showReward(activity: Activity?) {}

    fun showNewInter(activity: Activity?) {}

    companion object {
        private val instance = AdSdk()

        fun getInstance() = instance
    }
}

object AdNet {
    var adLimit = false
}
