package billingstore

import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.example.smartswitchaws.app.App
import utils.WindowStyler

/** Restore at start: kind 0 gets the subscriptions, kind 1 the one-time purchases; a purchased one marks the user premium. */
class PurchasesListener(private val app: App, private val kind: Int) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        Log.d("BillingManager", "restore " + (if (kind == 0) "subs" else "inapp") + ": " + result.responseCode + " " + purchases.size)
        if (result.responseCode != 0) return
        if (purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
            app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("is_premium", true).apply()
            WindowStyler.isPremium.postValue(true)
        }
    }
}
