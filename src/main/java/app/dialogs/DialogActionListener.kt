package app.dialogs

import android.content.DialogInterface
import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity

/** Kind 2: "Manage" on the active-ATU warning opens the list of auto top-ups. */
class DialogActionListener(private val activity: ATUSubscriptionActivity, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = activity.runWhenBillingReady()
}
