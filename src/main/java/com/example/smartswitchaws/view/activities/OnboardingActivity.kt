package com.example.smartswitchaws.view.activities

import android.widget.FrameLayout
import app.dispatch.MultiDispatchListener
import app.screens.AdSlot
import app.screens.NativeAdScreen

/** Onboarding with a native ad slot; the ad's result goes to MultiDispatchListener kind 18. */
class OnboardingActivity : NativeAdScreen() {
    fun binding() = getBinding()

    override fun loadAd(frame: FrameLayout) = AdSlot.load(this, frame, MultiDispatchListener(this, 18))
}
