package com.example.smartswitchaws.view.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.screens.NativeAdScreenBinding

/** Receiving side of a transfer, with a native ad slot. */
class ReceiverActivity : AppCompatActivity() {
    private lateinit var binding: NativeAdScreenBinding

    fun getBinding() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NativeAdScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.shimmerLayout.startShimmer()
        app.screens.AdSlot.load(this, binding.adFrame, app.notify.MessageHolder(this, 2))
    }
}
