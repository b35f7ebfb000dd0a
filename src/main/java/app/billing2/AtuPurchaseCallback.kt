package app.billing2

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import app.tasks.ActivityTask
import app.util.Preconditions
import com.android.billingclient.api.Purchase
import F1.b_2
import F1.j

class AtuPurchaseCallback(
    val purchase: Purchase,
    val productId: String
) : b_2 {

    constructor(productId: String, purchase: Purchase) : this(purchase, productId)

    override fun a(result: j, token: String) {
        if (result.a == 0) {
            Log.d("ATUBillingManager", "ATU OTP consumed")
            val ctx = AtuAppState.appContext
            if (ctx != null) {
                Preconditions.markPurchased(ctx, productId)
                // grant coins for coin products
                val coinsToAdd = when (productId) {
                    "100_coins" -> 100
                    "500_coins" -> 500
                    else -> 0
                }
                if (coinsToAdd > 0) {
                    val prefs = ctx.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                    val current = prefs.getInt("user_coins", 0)
                    val newTotal = current + coinsToAdd
                    prefs.edit { putInt("user_coins", newTotal) }
                    Log.d("ATUBillingManager", "Granted $coinsToAdd coins for $productId. New balance: $newTotal")
                }
            }
            AtuAppState.activity?.let {
                it.runOnUiThread(
                    AtuMessageRunnable(
                        it,
                        productId,
                        4
                    )
                )
            }
        } else {
            Log.e("ATUBillingManager", "Failed to consume ATU OTP: ${result.c}")
            AtuAppState.activity?.let {
                it.runOnUiThread(
                    AtuMessageRunnable(
                        it,
                        "Consume failed: ${result.c}",
                        3
                    )
                )
            }
        }
    }

    override fun c(result: j) {
        if (result.a == 0) {
            Log.d("ATUBillingManager", "ATU signup acknowledged (client-side)")
            AtuAppState.persistAtu(purchase, productId)
            AtuAppState.activity?.let {
                it.runOnUiThread(
                    ActivityTask(
                        it,
                        AtuAppState.getThreshold(productId),
                        1,
                        productId
                    )
                )
            }
        } else {
            Log.e("ATUBillingManager", "Failed to acknowledge ATU: ${result.c}")
            AtuAppState.activity?.showErrorOnUi("Acknowledge failed: ${result.c}")
        }
    }
}
