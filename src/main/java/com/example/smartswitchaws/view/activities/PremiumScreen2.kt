package com.example.smartswitchaws.view.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.CallbackAdapter
import app.screens.AdSlot
import com.example.smartswitchaws.R

/** Onboarding premium offer; closing it shows an interstitial, and the closed ad opens the next screen. */
class PremiumScreen2 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_screen2)
        findViewById<View>(R.id.closeButton).setOnClickListener {
            AdSlot.showInterstitial(this, CallbackAdapter(this))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = AdSlot.showInterstitial(this, app.notify.MessageHolder(this, 20))
}
