package handlers

import app.billing.BillingState
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.example.smartswitchaws.view.activities.NewYearSaleActivity

/** NewYearSaleActivity's billing callbacks: on connection the plans' details are loaded and the price shown;
 *  a bought plan is acknowledged, then completes the purchase. */
class PurchaseCallback(private val activity: NewYearSaleActivity) : BillingClientStateListener,
    PurchasesUpdatedListener, PurchasesResponseListener, AcknowledgePurchaseResponseListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        val products = listOf(activity.monthlyPlanId, activity.sixMonthPlanId, activity.yearlyPlanId).map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        activity.billingClient?.queryProductDetailsAsync(params) { r, list ->
            if (r.responseCode != BillingClient.BillingResponseCode.OK || list.isEmpty()) return@queryProductDetailsAsync
            BillingState.productDetailsList = ArrayList(list)
            val price = activity.productFor(activity.selectedPlanId)?.subscriptionOfferDetails
                ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
            activity.runOnUiThread { if (price != null) activity.binding.priceText.text = price }
        }
    }

    override fun onBillingServiceDisconnected() {}

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (p in purchases) if (p.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (p.isAcknowledged) activity.runOnUiThread { activity.onPurchaseCompleted() }
                else activity.acknowledgePurchase(p)
            }
        } else {
            activity.runOnUiThread { activity.onPurchaseFailed() }
        }
    }

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        for (p in purchases) {
            if (p.purchaseState == Purchase.PurchaseState.PURCHASED && !p.isAcknowledged) activity.acknowledgePurchase(p)
        }
    }

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            activity.runOnUiThread { activity.onPurchaseCompleted() }
        }
    }
}
