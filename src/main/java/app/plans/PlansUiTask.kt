package app.plans

import android.app.Activity
import android.view.View
import com.android.billingclient.api.ProductDetails
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity

/** Kind 15: the plans screen's products arrived; they become its plan list and their prices show. */
class PlansUiTask(private val kind: Int, private val products: ArrayList<*>?, private val activity: Activity) : Runnable {
    override fun run() {
        val screen = activity as SubscriptionPlansActivity
        screen.planList.clear()
        products?.filterIsInstance<ProductDetails>()?.let { screen.planList.addAll(it) }
        screen.isLoaded = true
        screen.binding.progressBar.visibility = View.GONE
        SubscriptionPlansActivity.applyPrices(screen)
    }
}
