/*
 * Inflates its layout, wraps the ad frame in a small holder and loads an ad into it, with a kind-2
 * dispatch listener taking the result.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import android.widget.FrameLayout
import base.BaseActivity
import com.example.smartswitchaws.R

class UninstallActivity : BaseActivity() {
    class Binding(@JvmField val adFrame: FrameLayout)

    private lateinit var binding: Binding

    fun binding() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uninstall)
        // Calling binding() before this line runs fails with an uninitialized lateinit.
        binding = Binding(findViewById(R.id.adFrame))
        app.screens.AdSlot.load(this, binding.adFrame, app.dispatch.MultiDispatchListener(this, 2))
    }
}
