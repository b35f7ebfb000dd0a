/*
 * Holds the app-wide BillingClient: connect builds it with an empty purchase listener and pending
 * one-time purchases enabled, then starts the connection with a MultiDispatchListener as the setup
 * callback.
 */
package billingstore

import app.dispatch.MultiDispatchListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.example.smartswitchaws.app.App

/** The app-wide billing client that restores purchases at start (MultiDispatchListener's App branch). */
object BillingManager {
    /**
     * Reading it before connect throws.
     */
    lateinit var billingClient: BillingClient

    @JvmStatic
    fun connect(app: App) {
        billingClient = BillingClient.newBuilder(app)
            .setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient.startConnection(MultiDispatchListener(app, 2))
    }
}
