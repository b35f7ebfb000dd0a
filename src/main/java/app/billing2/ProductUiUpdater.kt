/*
 * Applies billing query results to ATUSubscriptionActivity and is posted on the UI thread by
 * SubscriptionCallback. Kind 0 takes a list of AtuProduct: it stores the list on the activity,
 * fills the price, ATU badge and ATU price views of the 100- and 500-coin products, ends loading
 * and selects the 100-coin product. Any other kind takes a list of Purchase and lists the active
 * top-ups in a dialog whose rows lead to AtuDialogClickListener.
 */
package app.billing2

import android.util.Log
import android.view.View
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ProductUiUpdater(
    private val kind: Int,
    private val items: List<*>,
    private val activity: ATUSubscriptionActivity,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val productList = items as List<AtuProduct>
                Log.d(activity.logTag, "queryATUProducts success: ${productList.size} products returned")
                for (product in productList) {
                    val buyPrice = product.buyOfferDetails?.a
                    Log.d(activity.logTag, "  ${product.productId}: atuAvailable=${product.isAtuAvailable} buyOffer=$buyPrice")
                }
                activity.availableProducts = productList
                var selectId = activity.coinProductId100
                // Products whose ID matches neither coin product are ignored; if a coin product is
                // absent from the list, its views are not touched.
                for (product in productList) {
                    when (product.productId) {
                        selectId -> {
                            var price = product.buyOfferDetails?.a
                            val atuOffer = product.atuOfferDetails
                            // Without a buy offer price, the price comes from the first entry of
                            // the ATU offer's nested list that passes the e == 1 check; if none
                            // does, the label is set to empty.
                            if (price == null) {
                                atuOffer?.f?.a?.firstOrNull { it.e == 1 }?.let {
                                    price = it.a
                                }
                            }
                            activity.binding.tvPrice100.text = price ?: ""
                            activity.binding.atuBadge100.visibility = if (product.isAtuAvailable) View.VISIBLE else View.GONE
                            if (atuOffer != null) {
                                activity.bindAtuPrice(atuOffer, activity.binding.atuPrice100)
                            }
                            Log.d(activity.logTag, "100_coins buyPrice=${price ?: ""} isATU=${product.isAtuAvailable}")
                        }
                        activity.coinProductId500 -> {
                            var price = product.buyOfferDetails?.a
                            val atuOffer = product.atuOfferDetails
                            if (price == null) {
                                atuOffer?.f?.a?.firstOrNull { it.e == 1 }?.let {
                                    price = it.a
                                }
                            }
                            activity.binding.tvPrice500.text = price ?: ""
                            activity.binding.atuBadge500.visibility = if (product.isAtuAvailable) View.VISIBLE else View.GONE
                            if (atuOffer != null) {
                                activity.bindAtuPrice(atuOffer, activity.binding.atuPrice500)
                            }
                            Log.d(activity.logTag, "500_coins buyPrice=${price ?: ""} isATU=${product.isAtuAvailable}")
                        }
                    }
                }

                // Loading ends and the 100-coin product is selected even when the list is empty,
                // before the empty-list toast is shown.
                activity.setLoading(false)
                activity.selectProduct(selectId)

                if (productList.isEmpty()) {
                    activity.showToast("No products found. Check Play Console product IDs and that the account is in the test track.")
                }
            }
            else -> {
                val purchases = items as List<Purchase>
                if (purchases.isEmpty()) {
                    activity.showToast("No active ATU plans found")
                } else {
                    // Labels keep the order of purchases, which AtuDialogClickListener relies on
                    // when it indexes the list with the tapped row.
                    val options = purchases.map {
                        val pendingUpdate = it.pendingPurchaseUpdate
                        // A pending purchase update's product takes precedence over the purchase's
                        // own, with ? when neither has one.
                        val planName = pendingUpdate?.products?.firstOrNull() ?: it.products.firstOrNull() ?: "?"
                        "ATU for $planName"
                    }.toTypedArray()
                    MaterialAlertDialogBuilder(activity)
                        .setTitle("Manage Auto Top-Ups")
                        .setItems(options, AtuDialogClickListener(activity, purchases, 3))
                        .setNegativeButton("Close", null)
                        .show()
                }
            }
        }
    }
}
