/*
 * Places the history fragment in the base screen's content container on first creation only; on
 * recreation the fragment manager restores it, so no second copy is added.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import base.SimpleScreen
import com.example.smartswitchaws.R
import transfer.HistoryFragment

/** Transfer history: hosts the history list. */
class HistoryScreen : SimpleScreen(R.string.title_history) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.screenContent, HistoryFragment()).commit()
        }
    }
}
