package app.billing2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import androidx.core.content.edit
import app.billing.BillingCallbacks1
import app.notify.BillingStore
import app.render.WindowStyler
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.example.smartswitchaws.app.App
import org.json.JSONObject
import java.io.OutputStreamWriter

object BillingHelper {
    private val TAG = "z"

    var yearlyPrice = ""
    var monthlyPrice = ""

    private val fallbackTag = "z"

    private var billingClient: BillingClient? = null
    private lateinit var appContext: Context
    private var secondaryBillingClient: BillingClient? = null
    private lateinit var wrapperContext: ContextWrapper
    fun createBillingClient(context: Context): BillingClient {
        appContext = context
        billingClient =
            BillingClient.newBuilder(context)
                .setListener(billingListener1)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
        return billingClient!!
    }
    private val billingListener: PurchasesUpdatedListener = BillingCallbacks3
    fun postJson(helper: BillingHelper, urlStr: String, json: String): String {
        return try {
            val conn = (java.net.URL(urlStr).openConnection() as java.net.HttpURLConnection).apply {
                requestMethod = "POST"; doOutput = true
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Accept", "application/json")
                connectTimeout = 20_000; readTimeout = 20_000
            }
            OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use { it.write(json) }
            val code = conn.responseCode
            val text = if (code in 200..299) conn.inputStream.bufferedReader().readText()
            else conn.errorStream?.bufferedReader()?.readText().orEmpty()
            if (code in 200..299) android.util.Log.d("ATUService", "POST $urlStr -> $code: $text")
            else android.util.Log.e("ATUService", "POST $urlStr -> $code: $text")
            conn.disconnect()
            if (code in 200..299) text
            else JSONObject().put("success", false).put("error", "HTTP $code: $text").toString()
        } catch (e: Exception) {
            android.util.Log.e("ATUService", "POST $urlStr exception: ${e.message}", e)
            JSONObject().put("success", false).put("error", e.message ?: "Network error").toString()
        }
    }
    fun createSecondaryBillingClient(wrapper: android.content.ContextWrapper): BillingClient {
        wrapperContext = wrapper

        secondaryBillingClient =
            BillingClient.newBuilder(wrapper)
                .setListener(billingListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
        return secondaryBillingClient!!
    }
    fun restoreActualPurchases(app: App, currentPurchases: List<Purchase>) {
        currentPurchases.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                && purchase.accountIdentifiers==null &&(purchase.developerPayload.isNullOrEmpty())
            ) {
                val productId = purchase.products.firstOrNull() ?: return@forEach
                WindowStyler.param2 = purchase.purchaseToken
                WindowStyler.paymentProvider.value = true

                app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit { putBoolean("is_premium",true) }
                when (productId) {
                    "monthly_actual" -> {
                        WindowStyler.style1 = 0; Log.d(TAG, "Restored Monthly")
                    }
                    "yearly_actual" -> {
                        WindowStyler.style1 = 1; Log.d(TAG, "Restored Yearly")
                    }
                    "one_time_purchase" -> {
                        WindowStyler.style1 = 2
                        app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit { putBoolean("is_lifetime",true) }

                        Log.d(TAG, "Restored Lifetime")
                    }
                }
            }
        }
    }
    fun restorePurchases(app: App, currentPurchases: List<Purchase>) {

        currentPurchases.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                && purchase.accountIdentifiers==null &&(purchase.developerPayload.isNullOrEmpty())
            ) {
                val productId = purchase.products.firstOrNull() ?: return@forEach
                WindowStyler.param2 = purchase.purchaseToken
                WindowStyler.paymentProvider.value = true
                app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit { putBoolean("is_premium",true) }

                when (productId) {
                    "monthly" -> {
                        WindowStyler.style1 = 0; Log.d(fallbackTag, "Restored Monthly")
                    }
                    "yearly" -> {
                        WindowStyler.style1 = 1; Log.d(fallbackTag, "Restored Yearly")
                    }
                    "one_time_purchase" -> {
                        WindowStyler.style1 = 2
                        app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit { putBoolean("is_lifetime",true) }

                        Log.d(fallbackTag, "Restored Lifetime")
                    }
                }
            }
        }
    }
    private lateinit var billingStore: BillingStore
    private fun toPeriodLabel(period: String): String {
        val matcher =
            Regex("P(?:(\\d+)D)?(?:(\\d+)W)?(?:(\\d+)M)?(?:(\\d+)Y)?").matchEntire(period)
                ?: return "Period"

        fun part(i: Int) = matcher.groupValues[i].toIntOrNull() ?: 0

        val days = part(1)
        val weeks = part(2)
        val months = part(3)
        val years = part(4)

        return when {
            days > 0   -> "$days-Day"
            weeks > 0  -> "$weeks-Week"
            months > 0 -> "$months-Month"
            years > 0  -> "$years-Year"
            else       -> "Period"
        }
    }
    private val billingListener1 = BillingCallbacks1
    private fun toPeriodName(period: String): String {
        val regex = Regex("P(?:(\\d+)D)?(?:(\\d+)W)?(?:(\\d+)M)?(?:(\\d+)Y)?")
        val match = regex.matchEntire(period) ?: return "Period"

        val d = match.groupValues[1].toIntOrNull() ?: 0
        val w = match.groupValues[2].toIntOrNull() ?: 0
        val m = match.groupValues[3].toIntOrNull() ?: 0
        val y = match.groupValues[4].toIntOrNull() ?: 0

        return when {
            d > 0 -> "$d-Day"
            w > 0 -> "$w-Week"
            m > 0 -> "$m-Month"
            y > 0 -> "$y-Year"
            else -> "Period"
        }
    }
    fun queryProducts(activity: Activity, callback: PurchaseCallback) {
        val client = createBillingClient(activity)
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(setupResult: BillingResult) {
                client.queryProductDetailsAsync(
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(
                            listOf(
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("yearly")
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("monthly")
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("one_time_purchase")
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("monthly_actual")
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("yearly_actual")
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build()
                            )
                        )
                        .build()
                ) { billingResult, productDetailsList ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                        !productDetailsList.isNullOrEmpty()
                    ) {
                        Log.d(TAG, "billingResult: $billingResult")
                        callback.onProductsFetched(ArrayList(productDetailsList))
                    } else {
                        callback.onError("Query failed: ${billingResult.debugMessage}")
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    fun launchPurchaseFlow(activity: Activity, productDetails: ProductDetails) {
        val offerToken = if (productDetails.productType == BillingClient.ProductType.SUBS) {
            productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: run {
                Log.e(TAG, "No offer token for ${productDetails.productId}")
                return
            }
        } else null

        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().apply {
            setProductDetails(productDetails)
            offerToken?.let { setOfferToken(it) }
        }

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(paramsBuilder.build()))
            .build()
         billingClient?.launchBillingFlow(activity, billingFlowParams)
    }

    fun buildPriceInfo(
        details: ProductDetails
    ): PricingUi2? {
        val offer = details.subscriptionOfferDetails
            ?.maxByOrNull { it.pricingPhases.pricingPhaseList.size } ?: return null

        val phases = offer.pricingPhases.pricingPhaseList
        if (phases.isEmpty()) return null

        val introPhase = phases.first()
        val mainPhase = phases.lastOrNull { it.recurrenceMode == 1 } ?: phases.last()

        val price = mainPhase.formattedPrice
        val billingPeriod = mainPhase.billingPeriod
        val period = when {
            billingPeriod.endsWith("D") -> "Day"
            billingPeriod.endsWith("W") -> "Week"
            billingPeriod.endsWith("M") -> "Month"
            billingPeriod.endsWith("Y") -> "Year"
            else -> "Period"
        }

        return when {
            introPhase.priceAmountMicros == 0L -> {
                val trialLength = toPeriodName(introPhase.billingPeriod) // e.g. "3-Day"
                val afterTrialPhase = phases.firstOrNull { it.priceAmountMicros > 0 } ?: mainPhase

                PricingUi2(
                    main = mainPhase.formattedPrice,
                    detail ="$trialLength Free Trial Then $price/$period Auto Charge",   validity = introPhase.billingCycleCount.toString(),
                    trialPrice = afterTrialPhase.formattedPrice
                )
            }
            introPhase.recurrenceMode == 2 -> {
                val trialLabel = toPeriodName(introPhase.billingPeriod)
                val isMonthly  = (details.productId == "monthly_actual")
                val trialPrice = introPhase.formattedPrice
                if (isMonthly) monthlyPrice = price else yearlyPrice = price
                PricingUi2(
                    main = price,
                    detail = "1-month trial at $trialPrice Then $price/$period Auto Charge",   validity = introPhase.billingCycleCount.toString(),
                    trialPrice = trialPrice
                )
            }
            else -> {
                PricingUi2(
                    main = price,
                    detail = null,
                    validity = null,
                    trialPrice = null
                )
            }
        }

    }

    fun launchUpgradeFlow(
        activity: Activity,
        productDetails: ProductDetails,
        previousPurchaseToken: String
    ) {
        val TAG = TAG
        val newOfferToken = productDetails.subscriptionOfferDetails
            ?.firstOrNull()?.offerToken
        if (newOfferToken == null) {
            Log.e(TAG, "No offer token")
            return
        }

        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().apply {
            setProductDetails(productDetails)
            setOfferToken(newOfferToken)
        }
        val builder = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
        builder.setOldPurchaseToken(previousPurchaseToken)
        builder.setSubscriptionReplacementMode(
            BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE
        )

        // Build the billing flow params with subscriptionUpdateParams set
        val billingParamsBuilder = BillingFlowParams.newBuilder()
        val listOfParams = listOf(paramsBuilder.build())
        billingParamsBuilder.setProductDetailsParamsList(listOfParams)
        billingParamsBuilder.setSubscriptionUpdateParams(builder.build())
        val billingFlowParams = billingParamsBuilder.build()

        billingClient?.let { client ->
            val result: BillingResult = client.launchBillingFlow(activity, billingFlowParams)
            Log.d(TAG, "upgradeSubscription: ${result.debugMessage}")
        }
    }

}
