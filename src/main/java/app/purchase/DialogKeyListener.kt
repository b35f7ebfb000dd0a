package app.purchase

import android.content.DialogInterface
import android.view.KeyEvent
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity

// Back key on the storage screen's privacy dialog (kind 0) closes the dialog, not the screen.
class DialogKeyListener(private val activity: PurchaseStorageActivity, private val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event.action == KeyEvent.ACTION_UP) dialog.dismiss()
        return true
    }
}
