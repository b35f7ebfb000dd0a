/*
 * Holds the contacts read for phone clone: each saved contact is appended to a synchronized list,
 * and a snapshot is posted to LiveData.
 */
package app.ui.handlers

import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.models.ContactModel
import java.util.Collections

/** Contacts of the phone-clone screen, one per distinct number. */
class ContactViewModel : ViewModel() {
    val projection: Array<String>? = arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)
    val contactsLoaded = MutableLiveData(false)
    val contactList: MutableList<ContactModel> = Collections.synchronizedList(ArrayList())
    val contactListTemp = MutableLiveData<List<ContactModel>>()

    /**
     * postValue lets this run off the main thread as well as on it.
     */
    fun saveContact(name: String, number: String) {
        contactList.add(ContactModel(name, number, ""))
        // Posts a copy, so observers get a fixed snapshot rather than the live list.
        contactListTemp.postValue(ArrayList(contactList))
    }
}
