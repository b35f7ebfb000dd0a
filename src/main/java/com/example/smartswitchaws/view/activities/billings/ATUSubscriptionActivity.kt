package com.example.smartswitchaws.view.activities.billings

import androidx.appcompat.app.AlertDialog
import F1.m_2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.billing2.AtuBillingManager
import app.billing2.AtuMessageRunnable
import app.billing2.AtuProduct
import app.billing2.BillingHelper
import app.billing2.SubscriptionCallback
import app.billing2.SubscriptionClickListener
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.HomeActivity
import connection.BillingSetupRunnable
import databinding.AtuBinding
import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.QueryPurchasesParams
import options.ReadyCallback
import providers.ProductInfo
import queries.QueryProductsAction
import utils.ActivityUtils

class ATUSubscriptionActivity : AppCompatActivity() {

    val binding: AtuBinding by ActivityUtils.lazy(ProductInfo(this, 12))
    @JvmField val logTag = "ATUSubscriptionActivity"

    // Product IDs
    val coinProductId100 = "100_coins"
    val coinProductId500 = "500_coins"

    var availableProducts: List<AtuProduct> = emptyList()
    var selectedProduct: AtuProduct? = null

    var retryCount = 0
    val stateHolder = BillingHelper()

    /**
     * Each phase kind keeps the last match. e == 2 sets the signup price, e == 1 sets the top-up
     * price, and other values are ignored. With phases [(e=2, a="$1.99"), (e=1, a="$4.99")] the
     * view shows "ATU: $1.99 signup · $4.99 per top-up". With no phases the signup stays "$0.00".
     */
    fun bindAtuPrice(offer: m_2, view: TextView) {

        //  Get pricing phases (guaranteed list)
        val phases = offer.f?.a ?: emptyList()

        var signupPrice = "$0.00"     // Default for free trial
        var topUpPrice = "N/A"        // Default if not in ATU

        for (phase in phases) {
            when (phase.e) {

                2 -> {
                    signupPrice = phase.a
                }

                1 -> {
                    topUpPrice = phase.a
                }
            }
        }

        //  If no top-up phase was found, fall back to the offer's price
        if (topUpPrice == "N/A") {
            // This is also reached when a phase's price is literally "N/A". A null offer.a keeps
            // "N/A".
            topUpPrice = offer.a ?: "N/A"
        }

        // Display final text
        val finalText = "ATU: $signupPrice signup \u00b7 $topUpPrice per top-up"
        view.text = finalText
        Log.d(logTag, "bindATUPrice: $finalText")
    }

    /**
     * A missing "user_coins" entry shows a balance of 0 coins. The dialog's only button is OK, and
     * it has no action.
     */
    fun showBalanceDialog() {
        val prefs = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        val coins = prefs.getInt("user_coins", 0)

        AlertDialog.Builder(this).apply {
            setTitle("Current Balance")
            setMessage("You have $coins coins")
            setPositiveButton("OK", null)
            create().show()
        }
    }

    /**
     * Back always reopens HomeActivity and finishes this screen after the default handling has
     * run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val i = Intent(this, HomeActivity::class.java)
        startActivity(i)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // --- Click listeners ---
        binding.backButton.setOnClickListener(SubscriptionClickListener(this, 1))
        binding.coins100Button.setOnClickListener(SubscriptionClickListener(this, 2))
        binding.coins500Button.setOnClickListener(SubscriptionClickListener(this, 3))
        binding.buyNowButton.setOnClickListener(SubscriptionClickListener(this, 4))
        binding.getPriceButton.setOnClickListener(SubscriptionClickListener(this, 5))
        binding.closeButton.setOnClickListener(SubscriptionClickListener(this, 6))
        binding.balanceButton.setOnClickListener(SubscriptionClickListener(this, 7))
        binding.purchaseButton.setOnClickListener(SubscriptionClickListener(this, 0))

        // Show progress while loading products/connection
        setLoading(true)

        // --- Initialize ATUBillingManager state ---
        Log.d(logTag, "Initializing ATUBillingManager...")
        // Both fields are overwritten on every onCreate, so the shared manager always points at
        // the latest instance of this screen.
        AtuBillingManager.appContext = applicationContext
        AtuBillingManager.activity = this

        // A new client is built on each onCreate and replaces whatever client the manager held
        // before.
        AtuBillingManager.billingClient = BillingClient.newBuilder(this).apply {
            // Listen to purchase updates
            setListener(AtuBillingManager.lock)
            enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        }.build()

        val productIds = listOf(coinProductId100, coinProductId500)
        Log.d(logTag, "Querying ATU products: ${productIds.joinToString()}")

        // Query product details, connecting first if needed
        val onProductsLoaded = SubscriptionCallback(this, 0)
        val onError = SubscriptionCallback(this, 2)
        val queryTask = QueryProductsAction(productIds, onProductsLoaded, onError, 4)
        // When the client is ready the query runs at once. The return keeps the query from also
        // being passed to startConnection with the setup runnable.
        if (AtuBillingManager.billingClient.isReady) {
            queryTask.invoke()
            return
        }
        // Otherwise the query is deferred through BillingSetupRunnable, with onError as its
        // failure path.
        AtuBillingManager.billingClient.startConnection(BillingSetupRunnable(2, onError, queryTask))
    }

    override fun onDestroy() {
        // A screen opened since holds the manager now, with its own client.
        if (AtuBillingManager.activity === this) {
            AtuBillingManager.activity = null
            AtuBillingManager.billingClient.endConnection()
        }
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()

        // The billing client may not have been created yet
        val client = try {
            AtuBillingManager.billingClient
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        // "inapp" purchases are queried on every resume, but only when the client exists and is
        // ready. No setup is started from here.
        if (client != null && client.isReady) {
            val params = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
            AtuBillingManager.billingClient.queryPurchasesAsync(params, BillingListener(28))
        }
    }

    /**
     * Posting to the UI thread lets this be called from callbacks that run off the main thread.
     */
    fun showErrorOnUi(error: String) {
        runOnUiThread(AtuMessageRunnable(this, error, 1))
    }

    /**
     * An unknown ID, including any ID requested before products load, leaves the previous
     * selection and button states untouched.
     */
    fun selectProduct(productId: String) {
        // Match product from currently available list
        val selected = availableProducts.find { it.productId == productId }

        if (selected == null) {
            Log.w(logTag, "selectProduct: $productId not found in availableProducts (size=${availableProducts.size})")
            showToast("Product not loaded yet. Please wait or check your connection.")
            return
        }

        // Track selected product for purchase flow
        selectedProduct = selected
        Log.d(logTag, "Selected product: $productId isATU=${selected.isATUAvailable}")

        // Toggle button backgrounds to show selection
        if (productId == coinProductId100) {
            binding.coins100Button.setBackgroundResource(R.drawable.button_background)
            binding.coins500Button.setBackgroundResource(R.drawable.button_background_withoutsolid)
        } else if (productId == coinProductId500) {
            binding.coins100Button.setBackgroundResource(R.drawable.button_background_withoutsolid)
            binding.coins500Button.setBackgroundResource(R.drawable.button_background)
        }

        // Enable Buy Now unconditionally (no A/B gating)
        binding.buyNowButton.isEnabled = true

        // Enable "Get Price" only when product details are present
        val hasDetails = selected.productDetails != null
        // Buy Now is enabled above even when this stays false.
        binding.getPriceButton.isEnabled = hasDetails

        // Informational toast if not ATU eligible (A/B indicator only)
        if (!selected.isATUAvailable) {
            showToast("ATU not available for this product in your region (A/B test may apply)")
        }
    }

    /**
     * Turning loading off enables both buttons whether or not a product is selected. selectProduct
     * later limits Get Price to products that have details.
     */
    fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.buyNowButton.isEnabled = !loading
        binding.getPriceButton.isEnabled = !loading
    }

    /**
     * This uses the same connect-or-run pattern as onCreate, with ReadyCallback wrapping onReady
     * as the failure path.
     */
    fun runWhenBillingReady() {
        val onReady = SubscriptionCallback(this, 1)
        val task = ProductInfo(onReady, 11)
        val onFailure = ReadyCallback(onReady, 13)

        if (!AtuBillingManager.billingClient.isReady) {
            // Start connection if not ready
            AtuBillingManager.billingClient.startConnection(BillingSetupRunnable(2, onFailure, task))
        } else {
            // Run immediately if already ready
            task.invoke()
        }
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /** Stores the chosen top-up threshold, then starts the purchase of the product's ATU offer. */
    fun launchAtuFlow(product: AtuProduct, balanceLimit: Int) {
        getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
            .putInt("atu_threshold_${product.productId}", balanceLimit).apply()
        val details = QueryProductsAction.subscriptionDetails[product.productId] ?: product.productDetails
        val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken
        if (offerToken == null) {
            showToast("ATU is not available for this product in your region")
            return
        }
        setLoading(true)
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details).setOfferToken(offerToken).build()
        val result = AtuBillingManager.billingClient.launchBillingFlow(
            this, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams)).build()
        )
        if (result.responseCode != BillingClient.BillingResponseCode.OK) showErrorOnUi(result.debugMessage)
    }

    companion object {
        const val defaultCode = 0
    }
}
