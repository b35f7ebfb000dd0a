package com.example.smartswitchaws.view.activities

import android.widget.FrameLayout
import app.notify.MessageHolder
import app.screens.AdSlot
import app.screens.NativeAdScreen

/** Local transfer screen ("user" extra says where it came from); its native ad's result goes to MessageHolder kind 19. */
class LocalTransferActivity : NativeAdScreen() {
    override fun loadAd(frame: FrameLayout) = AdSlot.load(this, frame, MessageHolder(this, 19))
}
