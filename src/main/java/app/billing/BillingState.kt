package app.billing

import F1.BillingClient
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.base.BaseActivity
import app.listeners.ListenerGroup
import app.options.BillingClientOptions
import app.prefs.EventLogger
import com.example.smartswitchaws.view.activities.StartActivity
import java.util.ArrayList

object BillingState {

    val stateFlow = ListenerGroup(29)

    var context: StartActivity? = null
    var preferences: EventLogger? = null
    var dataStore: BaseActivity? = null
    var billingClient: BillingClient? = null
    var productDetailsList: ArrayList<Any>? = null
    val helper = BillingClientOptions()
    /**
     * Final Unlock After Successful Payment
     */
    fun activatePremium(token: String) {

        preferences!!.saveBoolean("is_remove_ad_subscribed", true)
        val context = context ?: return
        context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit {
            putBoolean("is_premium", true)
        }
        preferences?.apply {
            val editor = (sharedPreferences as SharedPreferences?)?.edit()
            editor?.putString("token_subs", token)
            editor?.apply()
        }
        (dataStore!! as BillingUpdateListener).refresh()
    }

}
