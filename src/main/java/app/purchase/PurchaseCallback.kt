/*
 * Product details listener that replaces the premium sheet's items with the list from each
 * response.
 */
package app.purchase

import app.billing2.PremiumPlanBottomSheet
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/** Keeps the loaded plans in the premium sheet's items. */
class PurchaseCallback(private val sheet: PremiumPlanBottomSheet, private val kind: Int) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(result: BillingResult, list: MutableList<ProductDetails>) {
        // The result code isn't checked, so whatever list arrives replaces the previous items.
        sheet.items.clear()
        sheet.items.addAll(list)
    }
}
