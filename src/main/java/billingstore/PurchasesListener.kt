package billingstore

import android.util.Log
import app.billing2.BillingHelper
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.example.smartswitchaws.app.App

/** Restore at start: kind 0 gets the subscriptions, kind 1 the one-time purchases; each of the app's plans found purchased marks the user premium. */
class PurchasesListener(private val app: App, private val kind: Int) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        Log.d("BillingManager", "restore " + (if (kind == 0) "subs" else "inapp") + ": " + result.responseCode + " " + purchases.size)
        if (result.responseCode != 0) return
        BillingHelper.restoreActualPurchases(app, purchases)
        BillingHelper.restorePurchases(app, purchases)
    }
}
