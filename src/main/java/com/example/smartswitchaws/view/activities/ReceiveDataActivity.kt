/*
 * Shows a status label, then initializes the AWS mobile client with the application context; the
 * result goes to a CallbackAdapter that wraps another CallbackAdapter built around this activity.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.CallbackAdapter
import com.amazonaws.mobile.client.AWSMobileClient

/** Receive screen: signs in to the cloud first; the result arrives through CallbackAdapter. */
class ReceiveDataActivity : AppCompatActivity() {
    lateinit var statusText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusText = TextView(this)
        statusText.text = "Signing in…"
        setContentView(statusText)
        AWSMobileClient.getInstance().initialize(applicationContext, CallbackAdapter(CallbackAdapter(this)))
    }
}
