/*
 * Shows a sale screen for premium subscription plans: it reads launch extras, styles the plan
 * card, starts a pulsing animation on the continue button and opens a Play Billing connection.
 * Product details come from the shared BillingState.productDetailsList, are looked up by id
 * through productFor, and their prices are shown on screen and saved to the "my_prefs"
 * preferences. billingClient is built in onCreate and is dereferenced with !! in onResume,
 * launchPurchaseFlow and acknowledgePurchase, so onCreate must run first. The navigatingAway flag
 * is set when leaving through startActivity or the first-time back path, and onPause reads and
 * clears it to choose which analytics event to log.
 */
package com.example.smartswitchaws.view.activities

import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.ProductDetails
import androidx.core.view.ViewCompat
import analytics.EventLogger
import app.billing.BillingListener
import app.billing.BillingState
import app.billing.PurchaseListener
import com.example.smartswitchaws.R
import androidx.activity.enableEdgeToEdge
import databinding.NewYearSaleBinding
import handlers.BaseActivity
import app.ui.handlers.ClickListener
import handlers.PurchaseCallback
import helpers.ActivityLifecycleHelper
import spans.TermsClickableSpan
import androidx.core.app.ActivityOptionsCompat
import utils.AnalyticsEvents
import utils.WindowStyler
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.animation.DecelerateInterpolator
import com.android.billingclient.api.Purchase

class NewYearSaleActivity : BaseActivity(), PurchaseListener {
    /**
     * Marks the user as premium in "my_prefs", logs an event whose name embeds the chosen plan,
     * then opens HomeActivity with a slide animation. With selectedPlanId "01_year" the event name
     * is "plan_purchased_01_year _v_89"; the space before "_v_89" is part of the string.
     */
    override fun onPurchaseCompleted() {
        val prefs = getSharedPreferences("my_prefs", MODE_PRIVATE)

        // Save the premium status
        val editor = prefs.edit()
        editor.putBoolean("is_premium", true) // Update the premium status
        editor.apply()
        val options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left)
        EventLogger(this, 25).logEvent(
            "plan_purchased_$selectedPlanId _v_89",
            "true"
        )
        // This call passes an options bundle, so it resolves to the two-argument startActivity,
        // not the one-argument override further down.
        startActivity(
            Intent(applicationContext, HomeActivity::class.java),
            options.toBundle()
        )
        // Finishing removes the sale screen, so pressing back from HomeActivity does not return
        // here.
        finish()
    }

    /**
     * Nothing happens on failure, so the user stays on the sale screen and can try again.
     */
    override fun onPurchaseFailed() {
    }

    lateinit var binding: NewYearSaleBinding
    /**
     * Set in onCreate and used only to build the purchase event name; both plan branches set it to
     * the yearly id.
     */
    var selectedPlanId: String = ""
    private var pulseAnimator: ObjectAnimator? = null

    /**
     * These launch extras are filled in onCreate; a missing extra becomes the four-letter text
     * "null", not an empty string, because toString is called on a nullable String.
     */
    var openingSource: String = ""
    var secondaryOpening: String = ""
    var onboardingFlag: String = ""
    var userFrom: String = ""
    var planType: String = ""
    var dialog: Dialog? = null
    var billingClient: BillingClient? = null
    /**
     * These ids are compared with ProductDetails.productId in productFor, so they must match the
     * product ids in BillingState.productDetailsList.
     */
    val monthlyPlanId = "01_month"
    val sixMonthPlanId = "06_month"
    val yearlyPlanId = "01_year"

    init {
        Handler()
    }

    companion object {
        val initialIndex = 0
    }

    val productList = ArrayList<Any>()
    var selectedIndex = 1

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewYearSaleBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, BillingListener(21))
        ActivityLifecycleHelper.attach(this)

        Dialog(this)
        EventLogger(this, 25).logEvent(AnalyticsEvents.PREMIUM_SCREEN_OPENED, "true  ")

        openingSource = (intent.getStringExtra("opening") as String?).toString()
        Log.e("TESTTAG", "onCreate opening: $openingSource")
        secondaryOpening = (intent.getStringExtra("opening2") as String?).toString()
        onboardingFlag = (intent.getStringExtra("onb") as String?).toString()
        Log.e("TESTTAG", "onCreate opening2: $secondaryOpening")
        userFrom = (intent.getStringExtra("user_from") as String?).toString()
        Log.e("TESTTAG", "onCreate user_from: $userFrom")

        planType = (intent.getStringExtra("plan") as String?).toString()


        getSharedPreferences("my_prefs", MODE_PRIVATE)
            .getBoolean("premium_from_top_icon", false)


        getSharedPreferences("my_prefs", MODE_PRIVATE)
            .getBoolean("premium_from_splash", false)

        //animate
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.05f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.05f)
        val pulseAnimation =
            ObjectAnimator.ofPropertyValuesHolder(binding.continueButton, scaleX, scaleY)
        // Each pass scales the button from 1.0 to 1.05 over 400 ms; REVERSE with INFINITE repeats
        // makes it grow and shrink without end, which is why the animator is kept in a field for
        // onDestroy.
        pulseAnimation.duration = 400
        pulseAnimation.repeatCount = ObjectAnimator.INFINITE
        pulseAnimation.repeatMode = ObjectAnimator.REVERSE
        pulseAnimation.interpolator = DecelerateInterpolator()
        pulseAnimation.start()
        pulseAnimator = pulseAnimation


        try {
            // Any failure while colouring the system bars is swallowed, so the screen still opens
            // with the default colours.
            WindowStyler.setSystemBarColors(this, R.color.white, R.color.white, true)
        } catch (e: Exception) {
            // Ignore
        }

        // Both branches pick the yearly product and apply the same backgrounds; only the else
        // branch replaces the title with the lifetime string. Any plan value except "yearly",
        // including "null" from a missing extra, takes the else branch.
        if (planType == "yearly") {
            selectedPlanId = yearlyPlanId
            binding.planCard.setBackgroundDrawable(
                resources.getDrawable(R.drawable.bottom_bar_bg)
            )
            setWhiteTextColors()

            binding.planTitleText.setTextColor(Color.parseColor("#FFFFFF"))

            binding.offerButton.setTextColor(Color.parseColor("#800000"))

            binding.continueButton.setBackgroundDrawable(resources.getDrawable(R.drawable.button_one_bg))
            binding.offerButton.setBackgroundDrawable(resources.getDrawable(R.drawable.button_two_bg))
        } else {
            binding.planTitleText.setTextColor(Color.parseColor("#FFFFFF"))
            binding.offerButton.setTextColor(Color.parseColor("#800000"))
            binding.planTitleText.text = getString(R.string.lifetime)
            binding.planCard.setBackgroundDrawable(
                resources.getDrawable(R.drawable.bottom_bar_bg)
            )
            binding.continueButton.setBackgroundDrawable(resources.getDrawable(R.drawable.button_one_bg))
            binding.offerButton.setBackgroundDrawable(resources.getDrawable(R.drawable.button_two_bg))
            selectedPlanId = yearlyPlanId
            setWhiteTextColors()
        }

        try {
            val text =
                SpannableString(getString(R.string.premium_desc_new))

            // Make the "Cancel" phrase clickable
            val termsStart = text.indexOf("Cancel")
            // The span covers 14 characters from the start of "Cancel"; if "Cancel" sits at index
            // 20 the span is 20 to 34. The check below skips the span when the phrase is absent or
            // 14 characters would run past the end of the text.
            val termsEnd = termsStart + 14

            if (termsStart != -1 && termsEnd <= text.length) {
                text.setSpan(
                    TermsClickableSpan(this, 4), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            binding.termsText.text = text
            // LinkMovementMethod is what lets the clickable span receive taps.
            binding.termsText.movementMethod = LinkMovementMethod.getInstance()
            binding.termsText.setTextColor(Color.WHITE) // Set text color

        } catch (e: Exception) {
            // Handle exception if needed
        }
        binding.closeButton.setOnClickListener(ClickListener(this, 3))
        binding.topActionText.setOnClickListener(ClickListener(this, 4))
        binding.bottomActionText.setOnClickListener(ClickListener(this, 5))
        val firebaseAnalytics = EventLogger(applicationContext, 26)
        firebaseAnalytics.logFlag("removead_activity_open", true)

        val builder = BillingClient.newBuilder(this)
        // Pending purchases must be enabled for one-time products before build(); the listener set
        // here receives purchase updates, and startConnection gets its own callback instance.
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        builder.setListener(PurchaseCallback(this))
        billingClient = builder.build()
        billingClient!!.startConnection(PurchaseCallback(this))
        binding.planCard.setOnClickListener(ClickListener(this, 6))
        binding.continueButton.setOnClickListener(ClickListener(this, 7))
        binding.offerButton.setOnClickListener(ClickListener(this, 8))
        // Stores this activity in the shared BillingState object.
        BillingState.dataStore = this

        // The size checks only count the items, while the lookups go by id, so an id absent from
        // the list just yields null values. With two products, the monthly and yearly blocks run
        // and the six-month block is skipped because it needs more than two.
        if (BillingState.productDetailsList != null && BillingState.productDetailsList!!.isNotEmpty()) {
            val productDetailsList = BillingState.productDetailsList
            if (productDetailsList != null) {
                if (productDetailsList.size > 0) {
                    // Retrieve the first pricing phase (if available)
                    val offerDetails = productFor(monthlyPlanId)?.subscriptionOfferDetails
                    // The price comes from the first offer's first pricing phase; a null anywhere
                    // in the chain gives a null price, which is saved as "" below.
                    val price = offerDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                    Log.e("TESTTAG", "onCreate0: $price")

                    val title1 = productFor(monthlyPlanId)?.productId
                    val sharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharedPref.edit()
                    // The product id is saved under one key and its price under a key with a
                    // trailing "1"; the six-month block uses the same pattern.
                    editor.putString("oneMonth", title1)
                    editor.apply()
                    val title11 = price ?: ""
                    val priceSharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val priceEditor = priceSharedPref.edit()
                    priceEditor.putString("oneMonth1", title11)
                    priceEditor.apply()
                }
                if (productDetailsList.size > 2) {
                    val offerDetails = productFor(sixMonthPlanId)?.subscriptionOfferDetails
                    val price = offerDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                    Log.e("TESTTAG", "onCreate1: $price")

                    val title2 = productFor(sixMonthPlanId)?.productId
                    val sharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharedPref.edit()
                    editor.putString("sixMonth", title2)
                    editor.apply()
                    val title21 = price ?: ""
                    val priceSharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val priceEditor = priceSharedPref.edit()
                    priceEditor.putString("sixMonth1", title21)
                    priceEditor.apply()
                }
                if (productDetailsList.size > 1) {
                    val offerDetails = productFor(yearlyPlanId)?.subscriptionOfferDetails
                    val price = offerDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                    // The yearly price is shown directly and the subtitle cleared; for this plan
                    // only the id is saved, not the price.
                    binding.priceText.text = price
                    binding.priceSubtitleText.text = ""
                    Log.e("TESTTAG", "onCreate2: $price")

                    val title3 = productFor(yearlyPlanId)?.productId
                    val sharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharedPref.edit()
                    editor.putString("oneYear", title3)
                    editor.apply()
                }
            }
        }
    }

    var navigatingAway: Boolean = false
    /**
     * A pause counts as navigating away only if the flag was set before it; any other pause, such
     * as closing or backgrounding the screen, logs the closed event.
     */
    override fun onPause() {
        super.onPause()
        // Check if the navigation away flag is true
        if (navigatingAway) {
            // Code to execute when navigating from the PremiumScreen2 activity
            Log.e("TESTTAG", "Navigating from PremiumScreen2")
            EventLogger(
                this,
                25
            ).logEvent(
                AnalyticsEvents.PREMIUM_SCREEN_NAVIGATED,
                "true "
            )
        } else {
            // The activity is being closed without navigating to another activity
            // Code to execute when destroying the PremiumScreen2 activity
            Log.e("TESTTAG", "Destroying PremiumScreen2")
            EventLogger(
                this,
                25
            ).logEvent(
                AnalyticsEvents.PREMIUM_SCREEN_CLOSED,
                "true "
            )
        }
        // Resetting here means each pause reports only what happened since the last one.
        navigatingAway = false
    }

    override fun onDestroy() {
        // Cancelling stops the infinite pulse, which would otherwise keep animating the button of
        // a destroyed screen.
        pulseAnimator?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // When opened with "isFirstTime", back goes to HomeActivity instead of the previous
        // screen, and the flag makes the following onPause log a navigation rather than a close.
        if (openingSource == "isFirstTime") {
            val options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left)
            navigatingAway = true
            EventLogger(
                this,
                25
            ).logEvent(
                AnalyticsEvents.PREMIUM_BACK_PRESSED,
                "true "
            )
            startActivity(
                Intent(this, HomeActivity::class.java),
                options.toBundle()
            )
            finish()
        }
        else{
            super.onBackPressed()
            // On the normal back path, a loading dialog still showing on HomeActivity is
            // dismissed.
            if (HomeActivity.loadingDialog != null && HomeActivity.loadingDialog?.isShowing==true) {
                HomeActivity.loadingDialog?.dismiss()
            }
        }

    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        Log.e("TESTTAG", "startActivity: Premium 2")
        // Only one-argument startActivity calls set the flag; calls in this class that pass an
        // options bundle use the other overload and do not come through here.
        navigatingAway = true
    }

    //set color white
    fun setWhiteTextColors() {
        // Called from both plan branches in onCreate so the price and plan texts read in white on
        // the plan card background.
        binding.priceSubtitleText.setTextColor(Color.parseColor("#FFFFFF"))
        binding.priceText.setTextColor(Color.parseColor("#FFFFFF"))
        binding.planDetailText.setTextColor(Color.parseColor("#FFFFFF"))
    }

    override fun onResume() {
        super.onResume()

        val listener = PurchaseCallback(this)

        // Queries existing subscriptions ("subs") each time the screen comes to the front; the
        // results go to a new PurchaseCallback for this activity.
        val params = QueryPurchasesParams.newBuilder()
        params.setProductType("subs")
        billingClient!!.queryPurchasesAsync(params.build(), listener)
    }

    /**
     * Returns the first product whose id matches, or null when the shared list is null or holds no
     * match.
     */
    fun productFor(id: String) = BillingState.productDetailsList?.firstOrNull { it.productId == id }

    fun launchPurchaseFlow(productDetails: ProductDetails) {
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().apply {
                setProductDetails(productDetails)
                // Always uses the first subscription offer's token; the !! throws if the product
                // has no subscription offer details.
                setOfferToken(productDetails.subscriptionOfferDetails!![0].offerToken)
            }.build()
        )

        // Launch the purchase flow
        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
        billingFlowParamsBuilder.setProductDetailsParamsList(productDetailsParamsList)
        val billingFlowParams = billingFlowParamsBuilder.build()

        // Only one product is placed in the flow; its outcome arrives through the listener set on
        // the builder in onCreate.
        billingClient!!.launchBillingFlow(this, billingFlowParams)
    }

    fun acknowledgePurchase(purchase: Purchase) {
        // Throws IllegalArgumentException when the purchase has no token; otherwise the
        // acknowledgement result is delivered to a new PurchaseCallback for this activity.
        val purchaseToken = purchase.purchaseToken
            ?: throw IllegalArgumentException("Purchase token must be set")
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
        acknowledgePurchaseParams.setPurchaseToken(purchaseToken)
        billingClient!!.acknowledgePurchase(
            acknowledgePurchaseParams.build(),
            PurchaseCallback(this)
        )
    }
}
