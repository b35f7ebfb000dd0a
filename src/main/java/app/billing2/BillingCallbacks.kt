/*
 * Handles Play Billing results and several unrelated framework callbacks in one class, and the
 * constructor's type code picks the behaviour where it matters. A purchase update goes through
 * onPurchasesUpdated. It acknowledges each completed purchase with a new instance of type 3 and
 * stores the purchase token and plan in WindowStyler. It then sets the premium flag and writes
 * is_premium, plus is_lifetime for the one-time product, to the my_prefs SharedPreferences.
 * PurchaseHandler.listener is told only while BillingHelper.session is set. Query responses keep
 * only the first purchase's token, and create uses the type code to choose a registrar factory.
 */
package app.billing2

import android.content.Context
import android.util.Log
import app.premium.PurchaseHandler
import utils.WindowStyler
import V4.O0_2
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.datatransport.Transformer
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.inject.Provider
import com.google.firebase.database.DatabaseRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import java.io.InputStream
import java.io.ObjectInputStream
import java.nio.charset.Charset

/**
 * type is fixed at construction and read only by onAcknowledgePurchaseResponse,
 * onQueryPurchasesResponse and create. The other overrides ignore it.
 */
class BillingCallbacks(private val type: Int) : AcknowledgePurchaseResponseListener, PurchasesResponseListener,
    PurchasesUpdatedListener, Transformer<Any?, Any?>, ComponentFactory<Any?>, com.vungle.ads.internal.util.h_2, Provider<Any> {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val TAG = BillingHelper.TAG
        // An exception from any step is caught below and only logged, so any purchases after the
        // failing one in the list are not handled.
        try {
            val responseCode = billingResult.responseCode
            when (responseCode) {
                BillingResponseCode.OK -> {
                    if (purchases != null) {
                        for (purchase in purchases) {
                            // Only PURCHASED entries are handled, so purchases in the pending or
                            // unspecified state pass through the loop untouched.
                            if (PurchaseState.PURCHASED == purchase.purchaseState) {
                                // A purchase that carries a pending update is skipped entirely: it
                                // is neither acknowledged nor granted here.
                                if (purchase.pendingPurchaseUpdate == null) {
                                    val extra = purchase.developerPayload
                                    // A purchase whose developer payload is non-empty is also
                                    // skipped, because nothing after this block acts on it.
                                    if (extra == null || extra.length == 0) {
                                        // Only the first product ID classifies the purchase. A
                                        // purchase with no products is skipped by the continue
                                        // below.
                                        val string = purchase.products.firstOrNull()
                                        if (string != null) {
                                            // The token is stored before the product check, so
                                            // even an unknown product overwrites the shared token.
                                            WindowStyler.purchaseToken = purchase.purchaseToken
                                            // The secondary client is preferred when it is set. If
                                            // both clients are null, no acknowledgement is sent,
                                            // but the plan is still granted below.
                                            if (!purchase.isAcknowledged) {
                                                val params = AcknowledgePurchaseParams.newBuilder()
                                                    .setPurchaseToken(purchase.purchaseToken)
                                                    .build()
                                                (BillingHelper.secondaryBillingClient ?: BillingHelper.billingClient)?.acknowledgePurchase(params, BillingCallbacks(3))
                                            }
                                            // Each known product maps to a planType: monthly to 0,
                                            // yearly to 1 and one_time_purchase to 2. Each one
                                            // marks premium in memory and in my_prefs before
                                            // notifying the listener.
                                            if (string == "monthly") {
                                                WindowStyler.planType = 0
                                                WindowStyler.isPremium.value = true
                                                BillingHelper.wrapperContext?.let { context ->
                                                    val sharedPreferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                                                    val editor = sharedPreferences.edit()
                                                    editor.putBoolean("is_premium", true)
                                                    editor.apply()
                                                }
                                                // PremiumPlanBottomSheet creates the session in
                                                // onViewCreated. Without a session, a purchase still
                                                // updates state but no listener is told.
                                                if (BillingHelper.session != null) {
                                                    PurchaseHandler.listener?.onPurchaseCompleted()
                                                }
                                                continue
                                            } else if (string == "yearly") {
                                                WindowStyler.planType = 1
                                                WindowStyler.isPremium.value = true
                                                BillingHelper.wrapperContext?.let { context ->
                                                    val sharedPreferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                                                    val editor = sharedPreferences.edit()
                                                    editor.putBoolean("is_premium", true)
                                                    editor.apply()
                                                }
                                                if (BillingHelper.session != null) {
                                                    PurchaseHandler.listener?.onPurchaseCompleted()
                                                }
                                                continue
                                            } else if (string == "one_time_purchase") {
                                                WindowStyler.planType = 2
                                                WindowStyler.isPremium.value = true
                                                // Set lifetime purchase flag
                                                BillingHelper.wrapperContext?.let { context ->
                                                    val sharedPreferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                                                    val editor = sharedPreferences.edit()
                                                    editor.putBoolean("is_premium", true)
                                                    editor.apply()

                                                    // A second editor on the same my_prefs file adds
                                                    // is_lifetime, which only the one-time product sets.
                                                    val sharedPreferences1 = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                                                    val editor1 = sharedPreferences1.edit()
                                                    editor1.putBoolean("is_lifetime", true)
                                                    editor1.apply()
                                                }
                                                if (BillingHelper.session != null) {
                                                    PurchaseHandler.listener?.onPurchaseCompleted()
                                                }
                                                continue
                                            }
                                            // An unknown product has already had its token stored
                                            // and possibly been acknowledged above, but it grants
                                            // no plan.
                                            Log.w(TAG, "Unknown product in SubscriptionClass1: $string")
                                        }
                                        continue
                                    }
                                }
                            }
                        }
                    } else {
                        // This branch is reached for an OK response with a null purchase list, so
                        // the code logged here is OK itself.
                        Log.e(TAG, "Purchase error: $responseCode")
                    }
                }

                // A cancellation is only logged, and premium state is left as it was.
                BillingResponseCode.USER_CANCELED -> {
                    Log.d(TAG, "Purchase cancelled")
                }

                else -> {
                    Log.e(TAG, "Purchase error: $responseCode")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "purchasesUpdatedListener exception: $e")
        }
    }

    /**
     * The BillingCallbacks(3) passed to acknowledgePurchase above receives this call. None of the
     * branches act on billingResult.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        when (type) {
            1 -> {
            }

            2 -> {
            }

            3 -> {
            }

            else -> {}
        }


    }

    /**
     * All three branches do the same thing. With at least one purchase, the first one's token
     * replaces WindowStyler.purchaseToken, and an empty list keeps the previous token.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        when (type) {
            1 -> {
                if (purchases.isNotEmpty()) {
                    WindowStyler.purchaseToken = purchases[0].purchaseToken
                }
            }

            4 -> {
                if (purchases.isNotEmpty()) {
                    WindowStyler.purchaseToken = purchases[0].purchaseToken
                }
            }

            else -> {
                if (purchases.size > 0) {
                    WindowStyler.purchaseToken = purchases[0].purchaseToken
                }
            }
        }
    }

    fun b(e: Exception?) {
        //do nothing
    }

    /**
     * The cast means a null or non-O0_2 input throws. The string returned by W4.a_2.a.d is encoded
     * as UTF-8 bytes.
     */
    override fun apply(t: Any?): Any? {
        val event = t as O0_2
        return W4.a_2.a.d(event).toByteArray(Charset.forName("UTF-8"))
    }

    /**
     * This always throws IllegalStateException, so this Provider never yields a value.
     */
    override fun get(): Any {
        throw IllegalStateException()
    }

    /**
     * Types 7, 11 and 12 pick specific registrar functions. Every other type code, including those
     * used for the billing callbacks, falls back to TransportRegistrar.a.
     */
    override fun create(container: ComponentContainer): Any? {
        return when (type) {
            7 -> {
                DatabaseRegistrar.a(container)

            }

            11 -> {
                TransportRegistrar.c(container)
            }

            12 -> {
                TransportRegistrar.b(container)
            }


            else -> {
                TransportRegistrar.a(container)
            }
        }
    }

    /**
     * The stream, even when null, is handed unchanged to i_2.a.
     */
    override fun provideObjectInputStream(inputStream: InputStream?): ObjectInputStream {
        return com.vungle.ads.internal.util.i_2.a(inputStream)
    }
}
