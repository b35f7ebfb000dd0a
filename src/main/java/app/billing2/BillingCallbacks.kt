package app.billing2

import android.content.Context
import android.util.Log
import app.premium.PurchaseHandler
import app.state.WindowStyler
import V4.O0_2
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.firebase.database.DatabaseRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import java.io.InputStream
import java.io.ObjectInputStream
import java.nio.charset.Charset

class BillingCallbacks(private val type: Int) : AcknowledgePurchaseResponseListener, PurchasesResponseListener,
    PurchasesUpdatedListener, t3.e_2, M4.d_2, com.vungle.ads.internal.util.h_2, l4.A_2, t4.g_2, t3.g_2 {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val TAG = BillingHelper.TAG
        try {
            val responseCode = billingResult.responseCode
            when (responseCode) {
                BillingResponseCode.OK -> {
                    if (purchases != null) {
                        for (purchase in purchases) {
                            if (PurchaseState.PURCHASED == purchase.d()) {
                                if (purchase.a() == null) {
                                    val extra = purchase.b()
                                    if (extra == null || extra.length == 0) {
                                        val string = r7.i_2.U(purchase.c()) as String?
                                        if (string != null) {
                                            WindowStyler.purchaseToken = purchase.purchaseToken
                                            if (!purchase.f()) {
                                                val params = AcknowledgePurchaseParams.newBuilder()
                                                    .setPurchaseToken(purchase.purchaseToken)
                                                    .build()
                                                BillingHelper.billingClient.acknowledgePurchase(params, BillingCallbacks(3))
                                            }
                                            if (string == "monthly") {
                                                WindowStyler.planType = 0
                                                WindowStyler.premiumState.k(true)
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
                                            } else if (string == "yearly") {
                                                WindowStyler.planType = 1
                                                WindowStyler.premiumState.k(true)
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
                                                WindowStyler.premiumState.k(true)
                                                // Set lifetime purchase flag
                                                BillingHelper.wrapperContext?.let { context ->
                                                    val sharedPreferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                                                    val editor = sharedPreferences.edit()
                                                    editor.putBoolean("is_premium", true)
                                                    editor.apply()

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
                                            Log.w(TAG, "Unknown product in SubscriptionClass1: $string")
                                        }
                                        continue
                                    }
                                }
                            }
                        }
                    } else {
                        Log.e(TAG, "Purchase error: $responseCode")
                    }
                }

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

    override fun b(e: Exception?) {
        //do nothing
    }

    override fun apply(t: Any?): Any? {
        val event = t as O0_2
        return W4.a_2.a.d(event).toByteArray(Charset.forName("UTF-8"))
    }

    override fun get(): Any {
        throw IllegalStateException()
    }

    override fun o(container: D5.c_2): Any? {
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

    override fun provideObjectInputStream(inputStream: InputStream?): ObjectInputStream {
        return com.vungle.ads.internal.util.i_2.a(inputStream)
    }
}
