package com.example.smartswitchaws.view.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.MultiDispatchListener
import app.screens.AdSlot
import app.screens.NativeAdScreenBinding

/** Onboarding with a native ad slot; the ad's result goes to MultiDispatchListener kind 18. */
class OnboardingActivity : AppCompatActivity() {
    private lateinit var binding: NativeAdScreenBinding

    fun binding() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NativeAdScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.shimmerLayout.startShimmer()
        AdSlot.load(this, binding.adFrame, MultiDispatchListener(this, 18))
    }
}
