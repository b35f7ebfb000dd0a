package common

import android.app.Dialog
import android.view.View

/** Closes [dialog]: kind 1 dismisses it (continue), kind 2 cancels it. */
class DialogClickListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 2) dialog.cancel() else dialog.dismiss()
    }
}
