package app.billing2

import android.util.Log
import android.view.View

/**
 * Kind 0 starts a purchase for the monthly or yearly plan; any other kind dismisses the sheet.
 */
class PlanClickListener2(
    private val sheet: PlanSheetFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val products = sheet.items
                // Taps before the products load only log and return.
                if (products.isEmpty()) {
                    Log.e(sheet.logTag, "Products not loaded yet")
                    return
                }

                // Counter 0 selects monthly; any other value selects yearly.
                val selected = if (PlanSheetFragment.counter == 0) "monthly" else "yearly"
                val product = products.find { it.c == selected }
                if (product == null) {
                    Log.e(sheet.logTag, "Product not found: $selected")
                    return
                }

                val activity = sheet.requireActivity()
                // Only "subs" products attach an offer token, and with none the flow is abandoned.
                // Other types build params from the product alone.
                val flowParams = if (product.d == "subs") {
                    val offerToken = product.h?.firstOrNull()?.a
                    if (offerToken == null) {
                        Log.e("z", "No offer token for ${product.c}")
                        return
                    }
                    val flowBuilder = F1.i_2.a()
                    val productParams = A.c_2(3, false)
                    productParams.N(product)
                    productParams.M(offerToken)
                    flowBuilder.O(listOf(productParams.i()))
                    flowBuilder.e()
                } else {
                    val flowBuilder = F1.i_2.a()
                    val productParams = A.c_2(3, false)
                    productParams.N(product)
                    flowBuilder.O(listOf(productParams.i()))
                    flowBuilder.e()
                }
                // With no secondaryBillingClient nothing launches and nothing is logged.
                AtuService.secondaryBillingClient?.c(activity, flowParams)
            }
            else -> sheet.dismissAllowingStateLoss()
        }
    }
}
