/*
 * Handles taps on a span of text on the purchase screen. Action 0 sends the user to the Play Store
 * subscriptions page. Any other action builds a non-cancelable dialog from custom_dialog, stores
 * it in the activity's dialogPrivacy field and shows it; its OK button closes it through
 * PurchaseOptionClickListener action 4.
 */
package app.purchase

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.widget.TextView

import com.example.smartswitchaws.R
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity

class ActionClickableSpan(private val activity: PurchaseStorageActivity, private val action: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        when (action) {
            0 -> {
                try {
                    activity.startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/account/subscriptions")))
                } catch (ex: Exception) {
                }
            }
            else -> {
                // A new Dialog replaces whatever dialogPrivacy held, and action 4 dismisses
                // whichever dialog is stored there at that moment.
                activity.dialogPrivacy = Dialog(activity)
                activity.dialogPrivacy.requestWindowFeature(Window.FEATURE_LEFT_ICON)
                activity.dialogPrivacy.setCancelable(false)
                activity.dialogPrivacy.setTitle("MyTitle")
                val window: Window? = activity.dialogPrivacy.getWindow()
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                activity.dialogPrivacy.requestWindowFeature(Window.FEATURE_NO_TITLE)
                activity.dialogPrivacy.setCancelable(false)
                // Because the dialog is not cancelable, back presses and outside taps do not close
                // it; key events go to DialogKeyListener with code 0.
                activity.dialogPrivacy.setOnKeyListener(DialogKeyListener(activity, 0))
                // The requestWindowFeature calls must stay before setContentView, since Android
                // rejects feature requests once content has been added.
                activity.dialogPrivacy.setContentView(R.layout.custom_dialog)
                activity.dialogPrivacy.setCanceledOnTouchOutside(false)

                // This lookup only finds the button after setContentView has inflated
                // custom_dialog.
                val textView = activity.dialogPrivacy.findViewById<TextView>(R.id.btn_privacy_ok)
                textView.setOnClickListener(PurchaseOptionClickListener(activity, 4))
                activity.dialogPrivacy.show()
            }
        }
    }

}
