/*
 * Holds shared billing state in one object whose context, preferences and client are aliases for
 * BillingHelper fields; activatePremium writes the premium flag and token, then refreshes the
 * listener.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.billing2.BillingHelper
import app.listeners.ListenerGroup
import app.options.BillingClientOptions
import app.prefs.EventLogger
import java.util.ArrayList

object BillingState {

    val stateFlow = ListenerGroup(29)

    var context: Context? by BillingHelper::context
    var preferences: EventLogger? by BillingHelper::eventLogger
    var purchaseListener: PurchaseListener? = null
    /**
     * dataStore is another name for purchaseListener, so setting either one changes both.
     */
    var dataStore: PurchaseListener? by BillingState::purchaseListener
    var billingClient: BillingClient? by BillingHelper::billingClient
    var productDetailsList: ArrayList<ProductDetails>? = null
    val productIds = listOf("01_month", "01_year", "06_month")
    val helper = BillingClientOptions()
    /**
     * Final Unlock After Successful Payment
     */
    fun activatePremium(token: String) {

        // This flag is saved before the context check, so it is written even when the rest is
        // skipped.
        preferences?.saveBoolean("is_remove_ad_subscribed", true)
        val context = context ?: return
        context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit {
            putBoolean("is_premium", true)
        }
        // refresh runs only when dataStore is set; a dataStore that is not a BillingUpdateListener
        // makes the cast throw.
        preferences?.apply {
            val editor = (sharedPreferences as SharedPreferences?)?.edit()
            editor?.putString("token_subs", token)
            editor?.apply()
        }
        (dataStore as BillingUpdateListener?)?.refresh()
    }

}
