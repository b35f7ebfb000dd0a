package connection

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/** Kind 2: runs the task once billing is connected, or hands the failure to onError. */
class BillingSetupRunnable(
    private val kind: Int,
    private val onError: (Any?) -> Unit,
    private val task: () -> Any?,
) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) task()
        else onError(result.debugMessage.ifEmpty { "Billing response ${result.responseCode}" })
    }

    override fun onBillingServiceDisconnected() {}
}
