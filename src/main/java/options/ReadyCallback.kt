package options

import app.billing2.SubscriptionCallback
import com.android.billingclient.api.Purchase

/** Kind 13: billing could not connect, so the purchase list callback gets an empty list. */
class ReadyCallback(private val callback: SubscriptionCallback, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(error: Any?) = callback(emptyList<Purchase>())
}
