/*
 * Routes callbacks from Play Billing, Firebase tasks, window insets, tab layouts and activity
 * results through one class, and the constructor's kind picks the behaviour inside each override.
 * Purchase callbacks split into two paths. One hands purchases that carry a developer payload or a
 * pending update to AtuBillingManager. The other acknowledges plain plan purchases, records the
 * plan in PremiumState and the "my_prefs" file, and notifies SubscriptionClass1's listener. Query
 * results refresh premium through BillingState, store one token, or feed AtuBillingManager;
 * BillingState.context must be set before a kind 1 query returns, while other shared objects are
 * read with safe calls and skipped when null.
 */
package app.billing

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.android.billingclient.api.*
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.edit
import app.acknowledge.TokenAcknowledgeListener
import app.billing2.AtuBillingManager
import app.billing2.AtuMessageRunnable
import app.billing2.BillingCallbacks
import app.billing2.SubscriptionClass1
import app.premium.PremiumState
import app.tasks.ActivityRunnable
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.sessions.FirebaseSessionsRegistrar

/**
 * One instance serves one role: each override matches kind against fixed codes, and any value
 * without its own branch falls to the else branch, so a single kind value can also reach unrelated
 * callbacks.
 */
class BillingListener(val kind: Int) : PurchasesUpdatedListener, ProductDetailsResponseListener, ComponentFactory<Any>, OnFailureListener, OnApplyWindowInsetsListener,
    OnCompleteListener<Void>, TabLayoutMediator.TabConfigurationStrategy, ActivityResultCallback<ActivityResult>, PurchasesResponseListener {
    /**
     * Success and failure are only logged with the task under one tag, and nothing else reacts to
     * the result.
     */
    override fun onComplete(task: Task<Void>) {
        val tagReview = "TESTTAG"

        if (task.isSuccessful) {
            Log.e(tagReview, "launchReview if task: $task")
        } else {

            Log.e(tagReview, "launchReview else task: $task")
        }
    }

    override fun onFailure(exception: Exception) {
        // Kinds 5 and 6 pick their own message; every other kind, including values meant for other
        // callbacks, reports a failed user-entry creation.
        when (kind) {
            5 -> {
                Log.e("RealtimeDB", "Failed to retrieve data: ${exception.message}")
            }

            6 -> {
                Log.e("RealtimeDB", "Failed to update rewards: ${exception.message}")
            }

            else -> {
                Log.e("RealtimeDB", "Failed to create new user entry: ${exception.message}")
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        // The launch result is not used
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetails: MutableList<ProductDetails>
    ) {
        // Orders results by each product's index in productIds, and the new list replaces the old
        // one. For example, a response [06_month, 01_month] gives indices 2 and 0 and becomes
        // [01_month, 06_month]. An id missing from productIds has index -1 and sorts first.
        BillingState.productDetailsList =
            productDetails.sortedBy { BillingState.productIds.indexOf(it.productId) }.toCollection(ArrayList())
        Log.d("GPlayBuySubscription", "Product Details: $productDetails")
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        // Kind 1 rebuilds premium state from owned purchases, kind 15 only captures a token, and
        // any other kind forwards owned purchases to AtuBillingManager.
        when (kind) {
            1 -> {
                Log.e("GPlayBuySubscription", "checkPurchaseState: $purchases")
                // With no owned purchase, is_premium is cleared; context is force-unwrapped here,
                // so BillingState.context must already be set.
                if (purchases.isEmpty()) {
                    val prefs = BillingState.context!!.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                    prefs.edit { putBoolean("is_premium", false) }
                }
                for (purchase in purchases) {

                    // Only state 1 (purchased) is handled, so pending or unspecified purchases
                    // leave the stored flag as it was.
                    when (purchase.purchaseState) {
                        1 -> {
                            // In this branch premium is granted only for purchases that are
                            // already acknowledged; an unacknowledged one is only sent for
                            // acknowledgement, and what follows is up to TokenAcknowledgeListener.
                            if (!purchase.isAcknowledged) {
                                val token = purchase.purchaseToken
                                Log.e("GPlayBuySubscription", "acknowledgment")
                                // Acknowledge the purchase
                                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
                                BillingState.billingClient?.acknowledgePurchase(
                                    acknowledgePurchaseParams,
                                    TokenAcknowledgeListener(token)
                                )
                            } else {
                                // Already acknowledged: grant premium to the user
                                val token = purchase.purchaseToken
                                BillingState.activatePremium(
                                    token
                                )
                            }
                        }

                    }
                }
            }

            15 -> {
                // Keeps the first purchase's token only: any further purchases are ignored, and an
                // empty list leaves the earlier token in place.
                if (purchases.size > 0) {
                    val purchase = purchases[0]
                    val token = purchase.purchaseToken
                    PremiumState.purchaseToken = token
                }
            }

            else -> {
                // Only response code 0 (OK) is processed here; any other code leaves the list
                // unread.
                if (billingResult.responseCode == 0) {
                    for (purchase in purchases) {
                        if (purchase.purchaseState == 1) {
                            // A purchase with a pending update goes to handlePurchase and skips
                            // the payload check, so it never reaches triggerOtp in the same pass.
                            if (purchase.pendingPurchaseUpdate != null) {
                                AtuBillingManager.handlePurchase(purchase)
                                continue
                            }
                            val reference = purchase.developerPayload
                            // A purchased item with no developer payload is left alone on this
                            // path.
                            if (!reference.isNullOrEmpty()) {
                                AtuBillingManager.triggerOtp(purchase)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // Kind 27 serves AtuBillingManager's purchase flow and the else branch serves
        // SubscriptionClass1's. Both run inside try, so a thrown exception is handled here instead
        // of escaping into the billing library's callback.
        when (kind) {
            27 -> {
                try {
                    val result = billingResult.responseCode

                    // Code 0 with a null list skips the loop and falls to the last else, where it
                    // is reported as an error with the debug message.
                    if (result == 0 && purchases != null) {
                        for (purchase in purchases) {
                            when (purchase.purchaseState) {

                                1 -> { // PURCHASED
                                    val secondaryId = purchase.pendingPurchaseUpdate

                                    // Routing matches the query path: pending updates come first,
                                    // then purchases with a payload go to triggerOtp, and the rest
                                    // are only logged.
                                    if (secondaryId != null) {
                                        AtuBillingManager.handlePurchase(purchase)
                                    } else {
                                        val reference = purchase.developerPayload
                                        if (!reference.isNullOrEmpty()) {
                                            AtuBillingManager.triggerOtp(purchase)
                                        } else {
                                            Log.d(
                                                "ATUBillingManager",
                                                "Non-ATU purchase in ATUBillingManager — ignoring: ${purchase.products}"
                                            )
                                        }
                                    }
                                }


                                2 -> { // PENDING
                                    // A purchase with no products gives an empty productId, and an
                                    // empty orderId is logged as null.
                                    val productId = purchase.products.firstOrNull() ?: ""
                                    val orderId = purchase.orderId
                                        .takeUnless { TextUtils.isEmpty(it) }

                                    Log.d("ATUBillingManager", "Purchase PENDING: $orderId product: $productId")

                                    // The pending notice runs on the current activity's UI thread;
                                    // with no activity set, nothing is shown.
                                    AtuBillingManager.activity?.let {
                                        it.runOnUiThread(
                                            ActivityRunnable(it, productId, purchase.purchaseToken, 4)
                                        )
                                    }
                                }

                                else -> {
                                    // Any other states (UNSPECIFIED or new values)
                                    Log.w(
                                        "ATUBillingManager",
                                        "Unhandled purchase state: ${purchase.purchaseState}"
                                    )
                                }
                            }
                        }
                    } else if (result == 1) {
                        // Code 1 means the user cancelled the flow, which shows a fixed message.
                        AtuBillingManager.activity?.showErrorOnUi("User cancelled")
                    } else {
                        Log.e("ATUBillingManager", "Purchase error: ${billingResult.debugMessage}")
                        AtuBillingManager.activity?.showErrorOnUi(billingResult.debugMessage)
                    }

                } catch (e: Exception) {
                    Log.e("ATUBillingManager", "PurchasesUpdatedListener exception: $e")
                    // Any exception from this branch is shown on the UI thread, with fallback text
                    // when the exception has no message.
                    AtuBillingManager.activity?.let {
                        it.runOnUiThread(
                            AtuMessageRunnable(it, e.message ?: "Unknown error", 2)
                        )
                    }
                }
            }


            else -> {
                try {
                    val billingResponseCode = billingResult.responseCode
                    if (billingResponseCode == 0 && purchases != null) {
                        for (purchase in purchases) {
                            // Only purchased items without a pending update are handled; pending
                            // purchases and purchases with updates are skipped.
                            if (purchase.purchaseState == 1 && purchase.pendingPurchaseUpdate == null) {
                                // Purchases with a reference are handled by AtuBillingManager
                                val reference = purchase.developerPayload
                                if (!reference.isNullOrEmpty()) {
                                    // continue moves to the next purchase, so one payload purchase
                                    // in the list does not stop plan purchases after it.
                                    continue
                                }
                                // Only the first product id decides the plan. A purchase with no
                                // products is skipped before its token is stored.
                                val product = purchase.products.firstOrNull() ?: continue
                                // The token is stored for every matched purchase, whether or not
                                // it still needs acknowledging; with several purchases the last
                                // one wins.
                                PremiumState.purchaseToken = purchase.purchaseToken

                                // acknowledgePurchase reports its result asynchronously to
                                // BillingCallbacks(0), so the plan below is granted without
                                // waiting for it. A null SubscriptionClass1.billingClient skips
                                // acknowledgement.
                                if (!purchase.isAcknowledged) {
                                    val billingClient = SubscriptionClass1.billingClient
                                    val token = purchase.purchaseToken
                                        ?: throw IllegalArgumentException("Purchase token must be set")
                                    // Acknowledge the purchase
                                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
                                    billingClient?.acknowledgePurchase(
                                        acknowledgePurchaseParams,
                                        BillingCallbacks(0)
                                    )
                                }

                                // Each known product sets planType (monthly_actual 0,
                                // yearly_actual 1, one_time_purchase 2), posts true to isPremium,
                                // writes is_premium and notifies the listener. An unknown id keeps
                                // the token and acknowledgement from above but grants nothing.
                                when (product) {
                                    "yearly_actual" -> {
                                        PremiumState.planType = 1
                                        PremiumState.isPremium.postValue(true)
                                        SubscriptionClass1.context?.getSharedPreferences(
                                            "my_prefs",
                                            Context.MODE_PRIVATE
                                        )?.edit { putBoolean("is_premium", true) }

                                        SubscriptionClass1.connectionListener?.onProductPurchased(product)
                                    }

                                    "one_time_purchase" -> {
                                        PremiumState.planType = 2
                                        PremiumState.isPremium.postValue(true)
                                        // The lifetime purchase also sets is_lifetime in a second
                                        // edit of the same file. Both writes are skipped when no
                                        // context is set, though planType and isPremium have
                                        // already changed.
                                        SubscriptionClass1.context?.let { context ->
                                            context.getSharedPreferences(
                                                "my_prefs",
                                                Context.MODE_PRIVATE
                                            ).edit { putBoolean("is_premium", true) }
                                            context.getSharedPreferences(
                                                "my_prefs",
                                                Context.MODE_PRIVATE
                                            ).edit { putBoolean("is_lifetime", true) }
                                        }

                                        SubscriptionClass1.connectionListener?.onProductPurchased(product)
                                    }

                                    "monthly_actual" -> {
                                        PremiumState.planType = 0
                                        PremiumState.isPremium.postValue(true)
                                        SubscriptionClass1.context?.getSharedPreferences(
                                            "my_prefs",
                                            Context.MODE_PRIVATE
                                        )?.edit { putBoolean("is_premium", true) }

                                        SubscriptionClass1.connectionListener?.onProductPurchased(product)
                                    }

                                    else -> {
                                        Log.w(
                                            "z",
                                            "Unknown product in SubscriptionClass1: $product"
                                        )
                                    }
                                }
                            }
                        }
                    } else if (billingResponseCode == 1) {
                        // Cancellation is only logged; unlike other error codes it does not call
                        // onPurchaseFailed.
                        Log.d("z", "Purchase cancelled")
                    } else {
                        Log.e("z", "Purchase error: $billingResponseCode")
                        SubscriptionClass1.connectionListener?.onPurchaseFailed()
                    }
                } catch (e: Exception) {
                    // An exception stops the remaining purchases in the loop and is only logged;
                    // onPurchaseFailed is not called.
                    Log.e("z", "purchasesUpdatedListener exception: $e")
                }

            }
        }
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // 519 is the system bars inset type mask
        val systemBars = when (kind) {
            14 -> {
                insets.getInsets(519)
            }

            21 -> {
                insets.getInsets(519)
            }

            22 -> {
                insets.getInsets(519)
            }

            23 -> {
                insets.getInsets(519)
            }

            24 -> {
                insets.getInsets(519)
            }

            else -> {
                insets.getInsets(519)
            }
        }
        // Every kind reads the same mask, so the view is padded by the system bars on all four
        // sides whatever its role. This replaces any earlier padding, and the insets are returned
        // as received.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    override fun onConfigureTab(holder: TabLayout.Tab, position: Int) {
        // Kind 18 labels the tabs upload and download, and any other kind uses sender and
        // receiver, all lowercased; positions beyond 1 get null text.
        val strRole = when (kind) {
            18 -> when (position) {
                0 -> "Upload".lowercase()
                1 -> "Download".lowercase()
                else -> null
            }

            else -> when (position) {
                0 -> "Sender".lowercase()
                1 -> "Receiver".lowercase()
                else -> null
            }
        }
        holder.text = strRole
    }

    override fun create(container: ComponentContainer): Any {
        // Kind 3 builds the component through FirebaseSessionsRegistrar.b, and every other kind
        // through a.
        return when (kind) {
            3 -> {
                FirebaseSessionsRegistrar.b(container)
            }

            else -> {
                FirebaseSessionsRegistrar.a(container)
            }
        }
    }

}
