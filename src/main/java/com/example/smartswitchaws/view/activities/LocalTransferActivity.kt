package com.example.smartswitchaws.view.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.notify.MessageHolder
import app.screens.AdSlot
import app.screens.NativeAdScreenBinding

/** Local transfer screen ("user" extra says where it came from); its native ad's result goes to MessageHolder kind 19. */
class LocalTransferActivity : AppCompatActivity() {
    private lateinit var binding: NativeAdScreenBinding

    fun getBinding() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NativeAdScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.shimmerLayout.startShimmer()
        AdSlot.load(this, binding.adFrame, MessageHolder(this, 19))
    }
}
