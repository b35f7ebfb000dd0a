/*
 * A no-argument function whose result depends on kind: 12 and 14 return a freshly inflated
 * binding, and any other kind starts an asynchronous purchase query and returns at once.
 */
package providers

import android.app.Activity
import app.billing2.AtuBillingManager
import app.billing2.SubscriptionCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import databinding.AtuBinding
import databinding.PlansBinding

/** Kind 12 inflates the coins screen's binding, 14 the plans screen's; kind 11 lists the bought
 *  (active) ATU purchases for the callback. */
class ProductInfo private constructor(
    private val activity: Activity?,
    private val callback: SubscriptionCallback?,
    private val kind: Int,
) : () -> Any? {
    /**
     * Kinds 12 and 14 need this constructor, since they read the activity.
     */
    constructor(activity: Activity, kind: Int) : this(activity, null, kind)
    /**
     * Query kinds need this constructor, since the result goes to the callback.
     */
    constructor(callback: SubscriptionCallback, kind: Int) : this(null, callback, kind)

    override fun invoke(): Any? = when (kind) {
        12 -> AtuBinding.inflate(activity!!.layoutInflater)
        14 -> PlansBinding.inflate(activity!!.layoutInflater)
        else -> {
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            // Only PURCHASED entries are passed on, so pending ones are left out; a non-OK
            // response sends an empty list.
            AtuBillingManager.billingClient.queryPurchasesAsync(params) { result, purchases ->
                callback!!(if (result.responseCode == BillingClient.BillingResponseCode.OK)
                    purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED } else emptyList())
            }
        }
    }
}
