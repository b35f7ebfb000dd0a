/*
 * Logs analytics events to Logcat under the tag "Analytics" and stores boolean flags in the
 * private "my_prefs" preferences. It can also act as a no-argument callback that hides a
 * shimmering ad placeholder, or as a product-details listener for the home screen. invoke needs
 * the ShimmerFrameLayout constructor, and onProductDetailsResponse needs the product-ref
 * constructor.
 */
package analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.HomeActivity
import com.facebook.shimmer.ShimmerFrameLayout
import kotlin.jvm.internal.Ref

/** App analytics (kind 25, events to the log) and flags (kind 26, "my_prefs"); kind 27 hands the
 *  loaded products to HomeActivity.purchaseMonthlyPlan; kind 28 is the offer dialog's native-ad failure. */
class EventLogger private constructor(
    private val context: Context?,
    private val kind: Int,
    private val view: ShimmerFrameLayout? = null,
    private val products: Ref.ObjectRef<ArrayList<ProductDetails>>? = null,
    private val home: HomeActivity? = null
) : () -> Unit, ProductDetailsResponseListener {
    constructor(context: Context, kind: Int) : this(context, kind, null)
    constructor(kind: Int, adLayout: ShimmerFrameLayout, home: HomeActivity) : this(home, kind, adLayout, null, home)
    constructor(kind: Int, products: Ref.ObjectRef<ArrayList<ProductDetails>>, home: HomeActivity) :
            this(home, kind, null, products, home)

    fun logEvent(name: String, value: String) {
        Log.i("Analytics", "$name=$value")
    }

    fun setData(name: String, value: String) = logEvent(name, value)

    fun logEvent(origin: String, name: String, params: Bundle) {
        Log.i("Analytics", "$origin/$name $params")
    }

    fun saveFlag(key: String, value: Boolean) {
        // Written with apply, so the flag is saved asynchronously; every public constructor
        // supplies a non-null context.
        context!!.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }

    /**
     * setBoolean, logFlag and saveBoolean are aliases that all write through saveFlag.
     */
    fun setBoolean(key: String, value: Boolean) = saveFlag(key, value)

    fun logFlag(key: String, value: Boolean) = saveFlag(key, value)

    fun saveBoolean(key: String, value: Boolean) = saveFlag(key, value)

    val sharedPreferences get() = context?.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

    /**
     * Native ad failure handler that stops and hides the placeholder, then reveals the cancel
     * button found through the root view.
     */
    override fun invoke() {
        view!!.stopShimmer()
        view.visibility = View.GONE
        view.rootView.findViewById<View>(R.id.cancel_)?.visibility = View.VISIBLE
    }

    override fun onProductDetailsResponse(result: BillingResult, list: MutableList<ProductDetails>) {
        // Without a product ref, as with the other constructors, the response is ignored.
        val ref = products ?: return
        home!!.runOnUiThread {
            // The products are appended to whatever the ref already holds.
            ref.element.addAll(list)
            HomeActivity.purchaseMonthlyPlan(ref, home)
        }
    }

    companion object {
        @JvmField var instance: EventLogger? = null
        @JvmField var appContext: Context? = null

        @JvmStatic
        fun logEvent(context: Context, name: String) = EventLogger(context, 25).logEvent(name, "true")
    }
}
