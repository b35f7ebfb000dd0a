package app.purchase

import android.content.Context
import android.util.Log

import analytics.EventLogger
import billing.AcknowledgeListener
import billing.BillingResult
import billing.ProductDetailsListener
import billing.PurchasesQueryListener
import billing.PurchasesUpdatedListener
import billingdata.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity

class PurchaseBillingListener(val activity: PurchaseStorageActivity) : AcknowledgeListener,
    ProductDetailsListener, PurchasesUpdatedListener,
    PurchasesQueryListener {


    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {

        if (billingResult.responseCode == 0 && purchases != null) {
            Log.e("TESTTAG", "onCreate1: $purchases")
// purchase bought
            for (purchase in purchases) {
                activity.acknowledgePurchase(purchase)
                Log.e("TESTTAG", "onCreate2: " + purchase.c())
            }
        }
    }


    override fun onAcknowledged(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) {

            val sharedPreferences = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("is_premium", true)
            editor.apply()
            EventLogger.logEvent(activity, "verifySubPurchase")
        }
    }

    override fun onQueryResult(billingResult: BillingResult, productDetailsList: ProductDetailsResult) {
        productDetailsList.detailsList?.forEach { productDetails ->
            activity.pendingItems?.let {
                it.add(productDetails)
            }
        }
    }

    override fun onPurchasesQueried(billingResult: BillingResult, list: MutableList<Purchase>) {
        if (billingResult.responseCode == 0) {

            Log.e("TESTTAG", "onResume::: " + list)
            for (purchase in list) {
                if (purchase.d() == Purchase.PurchaseState.PURCHASED && !purchase.f()) {
                    activity.acknowledgePurchase(purchase)
                }
            }
        }
    }
}
