package spans

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

/** "Cancel anytime" in a paywall's terms text: opens the Play Store subscriptions page. Kind: the calling screen. */
class TermsClickableSpan(private val context: Context, private val kind: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/account/subscriptions")))
        } catch (_: Exception) {
        }
    }
}
