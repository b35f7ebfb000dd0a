/*
 * Handles the plan sheet's buttons: kind 0 starts a Play Billing purchase of the monthly or yearly
 * product, and any other kind closes the sheet. The product list comes from the sheet and must
 * already be loaded; each missing step logs an error and returns without launching anything.
 */
package app.billing2

import android.util.Log
import android.view.View
import com.android.billingclient.api.BillingFlowParams

class PlanClickListener2(
    private val sheet: PlanSheetFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val products = sheet.items
                if (products.isEmpty()) {
                    Log.e(sheet.logTag, "Products not loaded yet")
                    return
                }

                // A counter of 0 means monthly; any other value, e.g. 1, picks the product with ID
                // yearly.
                val selected = if (PlanSheetFragment.counter == 0) "monthly" else "yearly"
                val product = products.find { it.productId == selected }
                if (product == null) {
                    Log.e(sheet.logTag, "Product not found: $selected")
                    return
                }

                val activity = sheet.requireActivity()
                // Subscription products need an offer token, taken from the first offer listed;
                // other product types are launched with the product details alone.
                val flowParams = if (product.productType == "subs") {
                    val offerToken = product.subscriptionOfferDetails?.firstOrNull()?.offerToken
                    if (offerToken == null) {
                        Log.e("z", "No offer token for ${product.productId}")
                        return
                    }
                    val flowBuilder = BillingFlowParams.newBuilder()
                    val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    productParams.setProductDetails(product)
                    productParams.setOfferToken(offerToken)
                    flowBuilder.setProductDetailsParamsList(listOf(productParams.build()))
                    flowBuilder.build()
                } else {
                    val flowBuilder = BillingFlowParams.newBuilder()
                    val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    productParams.setProductDetails(product)
                    flowBuilder.setProductDetailsParamsList(listOf(productParams.build()))
                    flowBuilder.build()
                }
                // When the secondary billing client is null, the call is skipped and nothing is
                // shown to the user.
                AtuService.secondaryBillingClient?.launchBillingFlow(activity, flowParams)
            }
            else -> sheet.dismissAllowingStateLoss()
        }
    }
}
