/*
 * Manages Google Play Billing for the app. It keeps a main and a secondary BillingClient in
 * companion-object fields, queries subscription and one-time product details, and launches
 * purchase and upgrade flows. It also turns owned purchases into premium flags in WindowStyler and
 * the "my_prefs" shared preferences. A client must exist and be connected before queries or flows
 * run: whenReady wraps each action so it runs only after setup returns OK. The same object builds
 * price text from pricing phases and sends JSON POST requests whose host atuUrl can rewrite.
 */
package app.billing2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import androidx.core.content.edit
import app.billing.BillingCallbacks1
import app.notify.BillingStore
import app.session.BillingSession
import analytics.EventLogger
import app.billing.BillingListener
import app.billing.PurchaseListener
import app.render.WindowStyler
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.example.smartswitchaws.app.App
import org.json.JSONObject
import java.io.OutputStreamWriter

/**
 * The instance only forwards postJson to the companion overload, so all billing state lives in the
 * companion and is shared across the whole process.
 */
class BillingHelper {
    fun postJson(url: String, body: String): String = postJson(this, url, body)

companion object {
    val TAG = "z"

    // Set only by buildPriceInfo, and only for a product whose first pricing phase is a paid intro
    // with recurrence mode 2. Until then both stay empty.
    var yearlyPrice = ""
    var monthlyPrice = ""

    private val fallbackTag = "z"

    // The main client is replaced on every createBillingClient call, and its purchase updates go
    // to BillingCallbacks1.
    var billingClient: BillingClient? = null
    private lateinit var appContext: Context
    // This second client's purchase updates go to BillingCallbacks3 through billingListener.
    // buyNew creates it on first use and reuses it afterwards.
    var secondaryBillingClient: BillingClient? = null
    var wrapperContext: ContextWrapper? = null
    // Builds and stores a new client with pending one-time purchases enabled. The client is not
    // connected yet, so callers must call startConnection before querying, as queryProducts and
    // loadData do.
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
    // Sends json as a UTF-8 POST body and returns the raw response text for any 2xx code. Any
    // other HTTP code, and any exception thrown inside the try, is turned into a JSON string with
    // success false and an error message, so network and HTTP failures reach the caller as text.
    fun postJson(helper: BillingHelper, urlStr: String, json: String): String {
        // Shadowing the parameter makes every later use, including the log lines, see the
        // rewritten URL rather than the one passed in.
        @Suppress("NAME_SHADOWING") val urlStr = atuUrl(urlStr)
        return try {
            val conn = (java.net.URL(urlStr).openConnection() as java.net.HttpURLConnection).apply {
                requestMethod = "POST"; doOutput = true
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Accept", "application/json")
                // Connecting and reading each get 20 seconds; a timeout is thrown as an exception
                // and ends in the catch block.
                connectTimeout = 20_000; readTimeout = 20_000
            }
            // Closing the writer through use closes the request body, so the request is complete
            // before responseCode is read.
            OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use { it.write(json) }
            val code = conn.responseCode
            // Error bodies come from errorStream, which can be null; orEmpty turns that into empty
            // text. Example: a 404 with body "nope" becomes {"success":false,"error":"HTTP 404:
            // nope"}.
            val text = if (code in 200..299) conn.inputStream.bufferedReader().use { it.readText() }
            else conn.errorStream?.bufferedReader()?.use { it.readText() }.orEmpty()
            if (code in 200..299) android.util.Log.d("ATUService", "POST $urlStr -> $code: $text")
            else android.util.Log.e("ATUService", "POST $urlStr -> $code: $text")
            conn.disconnect()
            if (code in 200..299) text
            else JSONObject().put("success", false).put("error", "HTTP $code: $text").toString()
        } catch (e: Exception) {
            android.util.Log.e("ATUService", "POST $urlStr exception: ${e.message}", e)
            // An exception without a message gives the error text "Network error".
            JSONObject().put("success", false).put("error", e.message ?: "Network error").toString()
        }
    }
    // Same setup as createBillingClient, but the client is stored as the secondary one and wired
    // to billingListener, with the wrapper kept in wrapperContext.
    fun createSecondaryBillingClient(wrapper: android.content.ContextWrapper): BillingClient {
        wrapperContext = wrapper

        secondaryBillingClient =
            BillingClient.newBuilder(wrapper)
                .setListener(billingListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
        return secondaryBillingClient!!
    }
    // Grants premium for each settled purchase of the "_actual" subscriptions or the lifetime
    // product. A purchase counts only if it is PURCHASED, has no pending update and has an empty
    // developer payload. It then stores the token, sets paymentProvider, writes is_premium and
    // records the plan in style1: 0 for monthly, 1 for yearly, 2 for lifetime, which also writes
    // is_lifetime. When several purchases match, the last one in the list decides the token and
    // style1.
    fun restoreActualPurchases(app: App, currentPurchases: List<Purchase>) {
        currentPurchases.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                && purchase.pendingPurchaseUpdate==null &&(purchase.developerPayload.isNullOrEmpty())
            ) {
                // Only the first product id of a purchase is checked, and a purchase with no
                // products is skipped.
                val productId = purchase.products.firstOrNull() ?: return@forEach
                if (productId !in listOf("monthly_actual", "yearly_actual", "one_time_purchase")) return@forEach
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
    // Works like restoreActualPurchases but for the plain "monthly" and "yearly" ids, logging
    // under fallbackTag. Neither method clears flags, so an empty list leaves earlier premium
    // state as it was.
    fun restorePurchases(app: App, currentPurchases: List<Purchase>) {

        currentPurchases.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                && purchase.pendingPurchaseUpdate==null &&(purchase.developerPayload.isNullOrEmpty())
            ) {
                val productId = purchase.products.firstOrNull() ?: return@forEach
                if (productId !in listOf("monthly", "yearly", "one_time_purchase")) return@forEach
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
    // Reads an ISO 8601 period with the units in D, W, M, Y order and names the first non-zero
    // unit. Example: "P3D" gives "3-Day" and "P1Y" gives "1-Year". Text that does not match, or
    // "P" alone, gives "Period".
    private fun toPeriodLabel(period: String): String {
        val matcher =
            Regex("P(?:(\\d+)D)?(?:(\\d+)W)?(?:(\\d+)M)?(?:(\\d+)Y)?").matchEntire(period)
                ?: return "Period"

        // An optional group that did not match yields an empty string, which toIntOrNull maps to
        // 0.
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
    // Uses the same parsing and result as toPeriodLabel; this is the version buildPriceInfo calls
    // for trial lengths.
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
    // Creates and connects a fresh main client, then sends two detail queries: four subscription
    // ids and one in-app id. The results are merged into found. The callback gets onProductsLoaded
    // with the merged list once both queries have answered, or onDismissed if setup failed or
    // neither query returned details.
    fun queryProducts(activity: Activity, callback: PurchaseCallback?) {
        val client = createBillingClient(activity)
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(setupResult: BillingResult) {
                if (setupResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "Billing setup failed: ${setupResult.debugMessage}")
                    callback?.onDismissed()
                    return
                }
                val found = ArrayList<ProductDetails>()
                // Counts the queries still outstanding. The decrement and the final check happen
                // inside synchronized(found), so only the answer that brings the count to 0
                // triggers the callback.
                var left = 2
                for (products in listOf(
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
                                    .setProductId("monthly_actual")
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("yearly_actual")
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build()
                            ), listOf(
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("one_time_purchase")
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            )))
                client.queryProductDetailsAsync(
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(
                            products
                        )
                        .build()
                ) { billingResult, productDetailsList ->
                    synchronized(found) {
                    // A failed or empty query is only logged, and its products are simply missing
                    // from the result. Example: two subscriptions found and a failed in-app query
                    // still end in onProductsLoaded with two items.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                        !productDetailsList.isNullOrEmpty()
                    ) {
                        Log.d(TAG, "billingResult: $billingResult")
                        found.addAll(productDetailsList)
                    } else {
                        Log.e(TAG, "Query failed: ${billingResult.debugMessage}")
                    }
                    if (--left == 0) if (found.isNotEmpty()) callback?.onProductsLoaded(found) else callback?.onDismissed()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    // A subscription needs an offer token: the first offer is used, and without one nothing is
    // launched. In-app products go without a token. The client defaults to the main one, buyNew
    // passes the secondary one, and a null client launches nothing.
    fun launchPurchaseFlow(activity: Activity, productDetails: ProductDetails, client: BillingClient? = billingClient) {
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
         client?.launchBillingFlow(activity, billingFlowParams)
    }

    // Picks the subscription offer with the most pricing phases. It returns null for products
    // without subscription offers. The first phase is treated as the intro phase. The main phase
    // is the last one with recurrence mode 1, or failing that the last phase.
    fun buildPriceInfo(
        details: ProductDetails
    ): PricingUi? {
        val offer = details.subscriptionOfferDetails
            ?.maxByOrNull { it.pricingPhases.pricingPhaseList.size } ?: return null

        val phases = offer.pricingPhases.pricingPhaseList
        if (phases.isEmpty()) return null

        val introPhase = phases.first()
        val mainPhase = phases.lastOrNull { it.recurrenceMode == 1 } ?: phases.last()

        val price = mainPhase.formattedPrice
        val billingPeriod = mainPhase.billingPeriod
        // Only the unit letter is read, so "P3M" gives "Month" and the count is dropped from this
        // label.
        val period = when {
            billingPeriod.endsWith("D") -> "Day"
            billingPeriod.endsWith("W") -> "Week"
            billingPeriod.endsWith("M") -> "Month"
            billingPeriod.endsWith("Y") -> "Year"
            else -> "Period"
        }

        return when {
            // A first phase priced at 0 is a free trial. Example: phases P3D at 0, then P1M at
            // $4.99 repeating, give "3-Day Free Trial Then $4.99/Month Auto Charge". validity is
            // the trial's cycle count, and trialPrice is the first phase priced above 0.
            introPhase.priceAmountMicros == 0L -> {
                val trialLength = toPeriodName(introPhase.billingPeriod) // e.g. "3-Day"
                val afterTrialPhase = phases.firstOrNull { it.priceAmountMicros > 0 } ?: mainPhase

                PricingUi2(
                    main = mainPhase.formattedPrice,
                    detail ="$trialLength Free Trial Then $price/$period Auto Charge",   validity = introPhase.billingCycleCount.toString(),
                    trialPrice = afterTrialPhase.formattedPrice
                )
            }
            // A paid intro repeated a fixed number of cycles. The main price is also stored in
            // monthlyPrice when the id is "monthly_actual", and in yearlyPrice for any other id.
            introPhase.recurrenceMode == 2 -> {
                val trialLabel = toPeriodName(introPhase.billingPeriod)
                val isMonthly  = (details.productId == "monthly_actual")
                val trialPrice = introPhase.formattedPrice
                if (isMonthly) monthlyPrice = price else yearlyPrice = price
                PricingUi2(
                    main = price,
                    detail = "$trialLabel trial at $trialPrice Then $price/$period Auto Charge",   validity = introPhase.billingCycleCount.toString(),
                    trialPrice = trialPrice
                )
            }
            else -> {
                // Any other first phase shows only the main price, with no detail, validity or
                // trial price.
                PricingUi2(
                    main = price,
                    detail = null,
                    validity = null,
                    trialPrice = null
                )
            }
        }

    }

    // Replaces the subscription behind previousPurchaseToken with the first offer of
    // productDetails, using the CHARGE_FULL_PRICE replacement mode. It always uses the main
    // client, and does nothing if that client is null or the product has no offer.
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
            // The launch result is only logged; the purchase outcome arrives through the main
            // client's purchase listener.
            Log.d(TAG, "upgradeSubscription: ${result.debugMessage}")
        }
    }


    var session: BillingSession? = null
    var connectionListener: PurchaseListener? = null
    var eventLogger: EventLogger? = null
    // billingClientStateListener reads this when the connection finishes to reach the App. If it
    // is unset at that moment, restoring purchases is skipped.
    var context: Context? = null
    val purchasesUpdatedListener: PurchasesUpdatedListener get() = billingListener1

    /** Base URL ("http://host:port") standing in for the ATU servers (functions.example, api.example); empty keeps them. */
    var atuServer: String = System.getProperty("atu.server") ?: ""
    fun atuUrl(url: String) = if (atuServer.isEmpty()) url else atuServer.trimEnd('/') + java.net.URL(url).path

    // Runs block only if setup returns OK. A failed setup is just logged, and a disconnect does
    // nothing, so the block is dropped rather than retried.
    private fun whenReady(block: () -> Unit) = object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) block() else Log.e(TAG, "Billing setup failed: ${result.debugMessage}")
        }
        override fun onBillingServiceDisconnected() {}
    }

    /** Restores the purchases of both plan families and of the premium screens' plans when the start screen's client connects. */
    val billingClientStateListener: BillingClientStateListener = whenReady {
        // This runs only after a successful connection of the main client. billingClient and
        // context are read at that moment, not when the listener was built.
        billingClient?.let { app.billing.BillingState.stateFlow.queryProducts(it) }
        val app = context?.applicationContext as? App
        val client = billingClient
        // Without an App context or a client, neither purchase query is sent.
        if (app != null && client != null) {
            val subs = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            // One subscriptions query answers the premium screens' plans and both plan families.
            val subsListeners = listOf<PurchasesResponseListener>(BillingListener(1), AppPurchaseListener(app, 0), AppPurchaseListener(app, 2))
            // The three listeners receive the same result and purchase list in turn, so they can
            // each process the same owned subscriptions.
            client.queryPurchasesAsync(subs) { result, purchases -> subsListeners.forEach { it.onQueryPurchasesResponse(result, purchases) } }
            // In-app purchases are queried separately and go to a single listener.
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), AppPurchaseListener(app, 1))
        }
    }

    // Reuses the existing main client even if it is not connected, which is why callers check
    // isReady before querying.
    fun getBillingClient(activity: Activity): BillingClient = billingClient ?: createBillingClient(activity)

    fun loadData(activity: Activity, listener: ProductDetailsResponseListener) {
        val client = getBillingClient(activity)
        val query = { queryDetails(client, listOf("monthly", "yearly"), BillingClient.ProductType.SUBS, listener) }
        // If setup fails, whenReady only logs it and listener is never called.
        if (client.isReady) query() else client.startConnection(whenReady(query))
    }

    // Builds one Product entry per id, all of the same type, and hands the response straight to
    // listener.
    private fun queryDetails(client: BillingClient, ids: List<String>, type: String, listener: ProductDetailsResponseListener) =
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }).build(), listener)

    fun purchaseMonthlyNew(activity: Activity) = buyNew(activity, "monthly", BillingClient.ProductType.SUBS)

    fun purchaseOneTimeNew(activity: Activity) = buyNew(activity, "one_time_purchase", BillingClient.ProductType.INAPP)

    /** Buys on the secondary client, whose purchases reach BillingCallbacks and PurchaseHandler.listener. */
    private fun buyNew(activity: Activity, productId: String, type: String) {
        // The secondary client is built from the first activity passed in and reused for later
        // purchases.
        val client = secondaryBillingClient ?: createSecondaryBillingClient(activity)
        val buy = {
            queryDetails(client, listOf(productId), type) { result, list ->
                val details = list.firstOrNull()
                // Only the first returned details object is used. The flow is launched through
                // runOnUiThread, so it runs on the activity's UI thread whichever thread delivers
                // the details.
                if (details == null) Log.e(TAG, "Product not found: $productId ${result.debugMessage}")
                else activity.runOnUiThread { launchPurchaseFlow(activity, details, client) }
            }
        }
        // Queries immediately when the client is connected, otherwise after a successful
        // connection, as loadData does.
        if (client.isReady) buy() else client.startConnection(whenReady(buy))
    }
}
}
