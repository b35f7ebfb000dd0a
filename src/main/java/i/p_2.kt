/*
 * Forwards each product-details response to the wrapped listener on the main looper, posting
 * through a new Handler each time, so the billing callback returns before target runs.
 */
package i

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/** Hands a product-details result to [target] on the main thread. */
class p_2(private val target: ProductDetailsResponseListener, private val kind: Int) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(result: BillingResult, list: MutableList<ProductDetails>) {
        Handler(Looper.getMainLooper()).post { target.onProductDetailsResponse(result, list) }
    }
}
