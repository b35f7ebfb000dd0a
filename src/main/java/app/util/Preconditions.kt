package app.util

import analytics.EventLogger
import android.content.Context

object Preconditions {
    /** Logs the purchase event that the paywall screens log for a bought plan. */
    fun markPurchased(context: Context, productId: String) =
        EventLogger(context, 25).logEvent("plan_purchased_$productId _v_89", "true")
}
