/*
 * Passes the purchases from a Play Billing purchase query to BillingHelper. The kind chosen at
 * construction decides which restore routine receives them.
 */
package app.billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.example.smartswitchaws.app.App

class AppPurchaseListener(
    private val app: App,
    private val kind: Int
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(res: BillingResult, purchases: MutableList<Purchase>) {
        // Kinds 0 and 1 use restoreActualPurchases. Kind 2 and every other value, including
        // negative ones, use restorePurchases.
        when (kind) {
            0 -> {
                BillingHelper.restoreActualPurchases(app, purchases)
            }

            1 -> {
                BillingHelper.restoreActualPurchases(app, purchases)
            }

            2 -> {
                BillingHelper.restorePurchases(app, purchases)
            }

            else -> {
                BillingHelper.restorePurchases(app, purchases)
            }
        }
    }
}
