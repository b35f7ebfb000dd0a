package com.example.smartswitchaws.view.activities

import android.widget.FrameLayout
import app.notify.MessageHolder
import app.screens.AdSlot
import app.screens.NativeAdScreen

/** Receiving side of a transfer, with a native ad slot; the ad's result goes to MessageHolder kind 2. */
class ReceiverActivity : NativeAdScreen() {
    override fun loadAd(frame: FrameLayout) = AdSlot.load(this, frame, MessageHolder(this, 2))
}
