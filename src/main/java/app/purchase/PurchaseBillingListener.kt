/*
 * Receives the Play Billing callbacks for PurchaseStorageActivity and passes the results on to it.
 * Loaded product details are appended to the activity's pendingItems, where the purchase button
 * later looks them up. New or restored purchases in the PURCHASED state are handled in one of two
 * ways: if already acknowledged they are reported as completed, otherwise they go to
 * activity.acknowledgePurchase. A successful acknowledgement marks the user premium in shared
 * preferences and then reports completion.
 */
package app.purchase

import android.content.Context
import android.util.Log

import analytics.EventLogger
import com.android.billingclient.api.AcknowledgePurchaseResponseListener as AcknowledgeListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener as ProductDetailsListener
import com.android.billingclient.api.PurchasesResponseListener as PurchasesQueryListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity

class PurchaseBillingListener(val activity: PurchaseStorageActivity) : AcknowledgeListener,
    ProductDetailsListener, PurchasesUpdatedListener,
    PurchasesQueryListener {


    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {

        // A code of 0 with a null list falls through to the else branch and is reported as a
        // failure. A code of 1 is reported neither as completed nor as failed.
        if (billingResult.responseCode == 0 && purchases != null) {
            Log.e("TESTTAG", "onCreate1: $purchases")
// purchase bought
            for (purchase in purchases) {
                // Purchases in any other state, such as pending, are skipped without reporting
                // success or failure.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) { if (purchase.isAcknowledged) activity.onPurchaseCompleted() else activity.acknowledgePurchase(purchase) }
                Log.e("TESTTAG", "onCreate2: " + purchase.products)
            }
        } else if (billingResult.responseCode != 1) activity.onPurchaseFailed()
    }


    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) {

            // apply writes the is_premium flag asynchronously, so the value is visible in memory
            // at once but may reach disk after onPurchaseCompleted runs.
            val sharedPreferences = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("is_premium", true)
            editor.apply()
            EventLogger.logEvent(activity, "verifySubPurchase")
            activity.onPurchaseCompleted()
        }
    }

    /**
     * Every product is appended whatever the response code, with no duplicate check. A repeated
     * query adds the same products again, and the purchase button takes the first match.
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>) {
        productDetailsList.forEach { productDetails ->
            activity.pendingItems.let {
                it.add(productDetails)
            }
        }
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, list: MutableList<Purchase>) {
        if (billingResult.responseCode == 0) {

            Log.e("TESTTAG", "onResume::: " + list)
            for (purchase in list) {
                // Purchases that are already acknowledged are left alone here and do not trigger
                // onPurchaseCompleted.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                    activity.acknowledgePurchase(purchase)
                }
            }
        }
    }
}
