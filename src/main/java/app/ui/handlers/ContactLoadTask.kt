/*
 * Loads the device's phone contacts into the activity's contact view model, or runs the activity's
 * fallback when either permission/availability check fails. The suspend load does the cursor work
 * on its caller's dispatcher and switches to the main thread only for fallbackContacts,
 * initContacts and refreshContactList. The provider is queried only while contactList is empty.
 * The first row for each normalised number is saved through viewModel.saveContact, and later rows
 * with that number are gathered as duplicates.
 */
package app.ui.handlers

import android.database.Cursor
import android.provider.ContactsContract
import android.util.Log
import app.models.ContactModel
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactLoadTask(private val activity: PhoneCloneActivity) {

    suspend fun load() {
        Log.e("TESTTAG", "executor:1")

        // Either check failing takes the fallback path and returns before initContacts, the query
        // and refreshContactList.
        if (!activity.canReadContacts() || !activity.canLoadContacts()) {
            Log.e("TESTTAG", "executor:6")
            withContext(Dispatchers.Main) {
                fallbackContacts(activity)
            }
            return
        }

        Log.e("TESTTAG", "executor:3 onCreate")

        withContext(Dispatchers.Main) {
            initContacts(activity)
        }

        Log.e("TAG","contactList in before if: "+activity.contactViewModel().contactsLoaded)
        // A list that already holds entries skips the provider read entirely, but
        // refreshContactList below still runs.
        if (activity.contactViewModel().contactList.isEmpty()) {
            val viewModel = activity.contactViewModel()
            // Because rows are sorted by display name, the alphabetically first name wins when
            // several rows share a number. A null cursor means nothing is read.
            val contactCursor: Cursor? = activity.contentResolver?.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                viewModel.projection,
                null,
                null,
                "display_name ASC"
            )
            val duplicateContacts = ArrayList<ContactModel>()
            val existingContacts = HashSet<String>()
            val contactList = viewModel.contactList
            val contactListTemp = viewModel.contactListTemp
            var name = ""
            var phonenum = ""
            if (contactCursor != null) {
                try {
                    contactCursor.use {
                        val idx_name = contactCursor.getColumnIndex("display_name")
                        val idx_ph = contactCursor.getColumnIndex("data1")
                        while (contactCursor.moveToNext()) {
                            name = contactCursor.getString(idx_name) ?: "Unknown"
                            // A row with a null number is skipped by continue. Spaces, asterisks
                            // and hyphens are stripped, so "+1 555-12*3" becomes "+1555123" before
                            // the duplicate check.
                            phonenum = (contactCursor.getString(idx_ph) ?: continue).replace(" ", "")
                            phonenum = phonenum.replace(" ","")
                            phonenum = phonenum.replace("*","")
                            phonenum = phonenum.replace("-", "")
                            if (!existingContacts.contains(phonenum)) {
                                val rowName = name; val rowPhone = phonenum
                                // Each launched save gets its own copy of the row values, and the
                                // launch is not awaited, so saves may still be running when load
                                // returns.
                                CoroutineScope(Dispatchers.IO).launch { viewModel.saveContact(rowName, rowPhone) }
                                existingContacts.add(phonenum)
                            } else {
                                // Handle and track duplicate contact
                                duplicateContacts.add(ContactModel(name, phonenum, ""))
                            }
                            Log.e("TESTTAG", "getContactList list position: "+contactCursor.position)
                        }
                        viewModel.contactsLoaded.postValue(true)
                        contactCursor.close()
                        Log.e("TESTTAG", "after while  contactList position: "+ contactList.size)
                        Log.e("TESTTAG", "after while  contactListTemp position: "+contactListTemp.value?.size)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (duplicateContacts.isNotEmpty()) {
                android.util.Log.d("Duplicates", "Total duplicates found: ${duplicateContacts.size}")
            }
        }
        withContext(Dispatchers.Main) {
            refreshContactList(activity)
        }
    }
}
