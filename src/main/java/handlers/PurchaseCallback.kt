/*
 * Once billing connects, queries the activity's three plan ids together as subscriptions, stores
 * the details globally, then shows the selected plan's price; purchase handling comes from
 * PaywallPurchaseCallbacks.
 */
package handlers

import app.billing.BillingState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.example.smartswitchaws.view.activities.NewYearSaleActivity

/** NewYearSaleActivity's billing callbacks: on connection the plans' details are loaded and the price shown;
 *  a bought plan is acknowledged, then completes the purchase. */
class PurchaseCallback(private val activity: NewYearSaleActivity) : BillingClientStateListener,
    base.PaywallPurchaseCallbacks<NewYearSaleActivity>(activity, activity::acknowledgePurchase) {

    override fun onBillingSetupFinished(result: BillingResult) {
        // A failed setup stops here, so no details are loaded and the price text stays as it was.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        val products = listOf(activity.monthlyPlanId, activity.sixMonthPlanId, activity.yearlyPlanId).map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        // An error or an empty result leaves the stored list untouched; otherwise a new ArrayList
        // replaces it.
        activity.billingClient?.queryProductDetailsAsync(params) { r, list ->
            if (r.responseCode != BillingClient.BillingResponseCode.OK || list.isEmpty()) return@queryProductDetailsAsync
            BillingState.productDetailsList = ArrayList(list)
            // The first offer's first pricing phase is shown; any missing link, or a plan id with
            // no details, yields null and the text is not changed.
            val price = activity.productFor(activity.selectedPlanId)?.subscriptionOfferDetails
                ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
            activity.runOnUiThread { if (price != null) activity.binding.priceText.text = price }
        }
    }

    override fun onBillingServiceDisconnected() {}
}
