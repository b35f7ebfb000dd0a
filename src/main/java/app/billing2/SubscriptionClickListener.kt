/*
 * Dispatches the ATU subscription screen's buttons by kind: consuming coins, choosing the 100- or
 * 500-coin product, buying it, setting up Auto Top-Up, waiting for billing, going back or showing
 * the balance. Coin balance and ATU state live in the my_prefs SharedPreferences, which several
 * branches read or write. Buying and ATU setup both need a selected product on the activity and
 * show a toast when it is missing.
 */
package app.billing2

import android.content.Context
import android.view.View
import androidx.core.content.edit
import app.dialogs.DialogActionListener
import app.ui.planselect.PlanSelectDialog
import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SubscriptionClickListener(
    private val activity: ATUSubscriptionActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val prefs = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

                var current = prefs.getInt("user_coins", 0)

                // subtract 150 and clamp to minimum 0
                val newCoins = (current - 150).coerceAtLeast(0)

                prefs.edit { putInt("user_coins", newCoins) }

                activity.showToast("Consumed 150 coins. New balance: $newCoins")
                // The new balance is passed on only when a product is selected; with none
                // selected, the coins are still consumed.
                activity.selectedProduct?.let { selected ->
                    AtuBillingManager.triggerAtuIfNeeded(
                        selected.productId,
                        newCoins,
                        activity.stateHolder
                    )
                }
            }

            6 -> {
                activity.runWhenBillingReady()
            }

            // Kind 5 requires both a selection and a buy offer, and the purchase flow is given
            // product.productDetails.
            5 -> {
                val product = activity.selectedProduct
                if (product == null) {
                    activity.showToast("Please select a product first")
                } else if (product.buyOfferDetails == null) {
                    activity.showToast("Buy option not available")
                } else {
                    AtuService.launchPurchaseFlow(activity, product.productDetails)
                }
            }

            3 -> activity.selectProduct(activity.coinProductId500)
            2 -> activity.selectProduct(activity.coinProductId100)
            4 -> {
                val selected = activity.selectedProduct
                if (selected == null) {
                    activity.showToast("Please select a product first")
                } else if (!selected.isAtuAvailable) {
                    activity.showToast("ATU is not available for this product in your region")
                } else {
                    // Prevent multiple ATUs: check if user already has active ATU
                    val ctx = AtuBillingManager.appContext
                    // Without an application context the existing-ATU check is skipped and setup
                    // continues.
                    if (ctx != null) {
                        val existingProduct = ctx.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                            .getString("atu_active_product", "")
                        // Setup is blocked only when a product is recorded as active, its
                        // atu_enabled_ flag is true, and it differs from the selection; an ATU for
                        // the same product passes through to the threshold sheet.
                        if (!existingProduct.isNullOrEmpty() && ctx.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("atu_enabled_$existingProduct", false) && existingProduct != selected.productId) {
                            MaterialAlertDialogBuilder(activity)
                                .setTitle("Active ATU exists")
                                .setMessage("You already have an active Auto Top-Up for $existingProduct. Cancel it before setting up a new one.")
                                .setPositiveButton("Manage", DialogActionListener(activity, 2))
                                .setNegativeButton("Cancel", null)
                                .show()
                            return
                        }
                    }
                    // Thresholds are chosen by literal product ID; for example, 500_coins offers
                    // 100, 200 and 300, and any other ID gets a single option with threshold 0.
                    val options = when (selected.productId) {
                        "100_coins" -> listOf(
                            ThresholdOption("Top up when balance < 20 coins", 20),
                            ThresholdOption("Top up when balance < 50 coins", 50),
                            ThresholdOption("Top up when balance < 100 coins", 100)
                        )
                        "500_coins" -> listOf(
                            ThresholdOption("Top up when balance < 100 coins", 100),
                            ThresholdOption("Top up when balance < 200 coins", 200),
                            ThresholdOption("Top up when balance < 300 coins", 300)
                        )
                        else -> listOf(ThresholdOption("Auto top-up immediately", 0))
                    }

                    // launchAtuFlow runs from the sheet's callback with the chosen option's
                    // thresholdValue, not when the sheet opens.
                    val sheet = PlanSelectDialog(
                        activity,
                        options
                    ) { option ->
                        activity.launchAtuFlow(selected, option.thresholdValue)
                    }

                    sheet.show()
                }
            }
            1 -> activity.onBackPressed()
            else -> activity.showBalanceDialog()
        }
    }
}
