package app.tasks

import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity

/** Kind 1: the auto top-up of a product is active; tells the user at which balance it tops up. */
class ActivityTask(
    private val activity: ATUSubscriptionActivity,
    private val threshold: Int,
    private val kind: Int,
    private val productId: String,
) : Runnable {
    override fun run() {
        activity.setLoading(false)
        activity.showToast("Auto Top-Up active for $productId: tops up below $threshold coins")
    }
}
