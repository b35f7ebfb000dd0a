package com.example.smartswitchaws.view.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Target of the launcher shortcuts: hands their extras on to the splash, which routes them. */
class ShortcutTempActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, StartActivity::class.java).putExtras(intent))
        finish()
    }
}
