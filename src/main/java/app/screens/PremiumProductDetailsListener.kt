/*
 * Handles the premium screen's product-details query: an OK response is stored in BillingState,
 * then the screen shows its prices on the UI thread.
 */
package app.screens

import android.util.Log
import app.billing.BillingState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.example.smartswitchaws.view.activities.PremiumScreenNew

/** Stores the premium screen's queried product details where the screen reads its prices, and shows them. */
class PremiumProductDetailsListener(private val activity: PremiumScreenNew) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(result: BillingResult, list: MutableList<ProductDetails>) {
        Log.d("PremiumScreenNew", "product details: " + result.responseCode + " " + list.size)
        // Other codes leave the stored list and the shown prices unchanged.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // A copy, so the stored list doesn't share the callback's list.
            BillingState.productDetailsList = ArrayList(list)
            activity.runOnUiThread { activity.showPrices() }
        }
    }
}
