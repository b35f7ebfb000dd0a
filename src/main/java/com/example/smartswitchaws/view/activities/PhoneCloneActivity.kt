/*
 * Hosts a storage browser, a send button and a background contact load. The contact view model
 * comes from the activity's ViewModelProvider, so it survives rotation. Send copies the browser's
 * current selection into selectedFiles and hands the activity to FileSendTask; contacts load on
 * the IO dispatcher at create and again after request 101 returns with the permission held.
 */
package com.example.smartswitchaws.view.activities

import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.handlers.ContactLoadTask
import app.ui.handlers.ContactViewModel
import app.ui.handlers.FileSendTask
import base.BaseActivity
import com.example.smartswitchaws.R
import gallery.StorageFragment
import gallery.StorageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Phone clone: loads the device's contacts and sends the files picked in its storage browser. */
class PhoneCloneActivity : BaseActivity() {
    val selectedFiles = ArrayList<String>()
    lateinit var sharedPreferences: SharedPreferences

    private lateinit var contacts: ContactViewModel

    fun contactViewModel() = contacts

    fun canReadContacts() =
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    fun canLoadContacts() = !isFinishing && !isDestroyed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_clone)
        // Assigned before loadContacts runs, so reaching contactViewModel from the load task
        // cannot hit an uninitialized lateinit.
        contacts = ViewModelProvider(this)[ContactViewModel::class.java]
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fileBrowser, StorageFragment()).commit()
        findViewById<android.view.View>(R.id.btnSend).setOnClickListener {
            // Cleared first, so each send carries only the current selection and no paths from
            // earlier taps.
            selectedFiles.clear()
            selectedFiles += ViewModelProvider(this)[StorageViewModel::class.java].selected
            FileSendTask(this).send()
        }
        loadContacts()
    }

    private fun loadContacts() {
        lifecycleScope.launch(Dispatchers.IO) { ContactLoadTask(this@PhoneCloneActivity).load() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Rechecks the real permission state instead of reading grantResults, and reloads only
        // when reading contacts is allowed.
        if (requestCode == CONTACTS_REQUEST && canReadContacts()) loadContacts()
    }

    companion object {
        const val CONTACTS_REQUEST = 101
    }
}
