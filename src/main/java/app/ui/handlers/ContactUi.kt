/*
 * Updates the phone-clone screen's contacts progress bar and count text for three states: loading,
 * unavailable (asking for the contacts permission when it is missing), and loaded with the list's
 * size.
 */
package app.ui.handlers

import android.Manifest
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.PhoneCloneActivity

/**
 * The progress bar shows only while loading; the count view always gets the text.
 */
private fun show(activity: PhoneCloneActivity, loading: Boolean, text: String) {
    activity.findViewById<ProgressBar>(R.id.contactsProgress).visibility = if (loading) View.VISIBLE else View.GONE
    activity.findViewById<TextView>(R.id.contactsCount).text = text
}

/** Contacts can't be read: asks for the permission (the grant reloads them). */
fun fallbackContacts(activity: PhoneCloneActivity) {
    show(activity, false, activity.getString(R.string.contacts_unavailable))
    // Requested only when canReadContacts is false; the result comes back under CONTACTS_REQUEST.
    if (!activity.canReadContacts()) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), PhoneCloneActivity.CONTACTS_REQUEST)
    }
}

fun initContacts(activity: PhoneCloneActivity) = show(activity, true, activity.getString(R.string.contacts_loading))

fun refreshContactList(activity: PhoneCloneActivity) =
    show(activity, false, activity.getString(R.string.contacts_count, activity.contactViewModel().contactList.size))
