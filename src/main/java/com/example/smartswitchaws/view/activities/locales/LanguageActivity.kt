/*
 * Adds a continue action that stores the default locale's language code under "lang", opens the
 * home screen and then closes itself.
 */
package com.example.smartswitchaws.view.activities.locales

import android.content.Intent
import android.os.Bundle
import base.SimpleScreen
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.HomeActivity
import utils.PrefsHelper
import java.util.Locale

/** Language choice: keeps the device language and goes on to the dashboard. */
class LanguageActivity : SimpleScreen(R.string.title_language) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        action(R.string.action_continue) {
            PrefsHelper.setString(this, "lang", Locale.getDefault().language)
            // Passes the incoming "from" extra on unchanged; when it is missing, a null extra is
            // put.
            startActivity(Intent(this, HomeActivity::class.java).putExtra("from", intent.getStringExtra("from")))
            finish()
        }
    }
}
