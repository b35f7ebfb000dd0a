/*
 * Handles taps in the Auto Top-Up management dialogs, where kind picks both the action and the
 * payload's type. Any kind other than 0 to 2 expects a list of Purchase and opens a per-plan
 * dialog. That dialog's buttons create a kind 0 listener, which confirms cancellation, and a kind
 * 1 listener, which opens the Play Store subscription page; both carry the plan name. Confirming
 * in kind 0 creates kind 2, which looks up the stored token and hands cancellation to a background
 * task.
 */
package app.billing2

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AtuDialogClickListener(
    private val activity: ATUSubscriptionActivity,
    private val payload: Any?,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val productId = payload as String
                MaterialAlertDialogBuilder(activity)
                    .setTitle("Cancel Auto Top-Up?")
                    .setMessage("This will stop automatic coin purchases for $productId.")
                    .setPositiveButton("Yes, Cancel", AtuDialogClickListener(activity, productId, 2))
                    .setNegativeButton("No", null)
                    .show()
            }
            1 -> {
                val productId = payload as String
                val pkg = activity.packageName
                val deepLink = "https://play.google.com/store/account/subscriptions?sku=$productId&package=$pkg&skuType=autopay"
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
            }
            2 -> {
                val productId = payload as String
                activity.setLoading(true)
                // Kind 3 routes the Boolean result to AtuCancelRunnable on the UI thread, so each
                // failure path below reports false there rather than returning silently.
                val callback = SubscriptionCallback(activity, 3)
                val atuService = activity.stateHolder
                val ctx = AtuBillingManager.appContext
                if (ctx == null) {
                    callback(false)
                } else {
                    // The token is read under atu_token_ plus the product ID and defaults to
                    // empty, so a product with no stored token fails without contacting the
                    // backend.
                    val token = ctx.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                        .getString("atu_token_$productId", "")!!
                    if (token.isEmpty()) {
                        callback(false)
                    } else {
                        // Backend cancellation runs off the main thread
                        CoroutineScope(Dispatchers.IO).launch {
                            CancelAtuTask(atuService, token, ctx, productId, callback).run()
                        }
                    }
                }
            }
            else -> {
                val purchases = payload as List<Purchase>
                // which is the tapped row's index, and it lines up with purchases because the
                // dialog's rows are mapped from this same list in order.
                val purchase = purchases[which]
                val pendingUpdate = purchase.pendingPurchaseUpdate
                // A pending purchase update's product is preferred; with neither source, an empty
                // name is passed on to the cancel and manage actions.
                val planName = pendingUpdate?.products?.firstOrNull() ?: purchase.products.firstOrNull() ?: ""
                MaterialAlertDialogBuilder(activity)
                    .setTitle("Auto Top-Up for $planName")
                    .setPositiveButton("Cancel ATU", AtuDialogClickListener(activity, planName, 0))
                    .setNeutralButton("Manage in Play Store", AtuDialogClickListener(activity, planName, 1))
                    .setNegativeButton("Close", null)
                    .show()
            }
        }
    }
}
