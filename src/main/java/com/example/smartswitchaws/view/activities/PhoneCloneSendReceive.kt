/*
 * Offers two buttons: one opens the sending flow, the other the receiving screen. Both start a new
 * activity with no extras, and this screen stays on the back stack because it never finishes.
 */
package com.example.smartswitchaws.view.activities

import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.example.smartswitchaws.R

/** Phone clone: this phone sends (old phone) or receives (new phone). */
class PhoneCloneSendReceive : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_clone_send_receive)
        findViewById<android.view.View>(R.id.btnSendPhone).setOnClickListener {
            startActivity(Intent(this, PhoneCloneActivity::class.java))
        }
        findViewById<android.view.View>(R.id.btnReceivePhone).setOnClickListener {
            startActivity(Intent(this, ReceiveDataActivity::class.java))
        }
    }
}
