/*
 * Shows a subscription paywall where the user picks a monthly, yearly or referral card and buys
 * the chosen plan through Play Billing. onCreate reads the launch extras and preselects a card
 * from the plan extra. It fills prices from the product details cached in BillingState and builds
 * a BillingClient whose update listener, like the purchase query in onResume, sends each purchase
 * to acknowledgePurchase. A successful acknowledgement calls onPurchaseCompleted, which stores the
 * premium flag and moves to HomeActivity. selectedPlanId links the card clicks to the continue
 * button, and isNavigatingAway, set by the startActivity override and cleared in onPause, decides
 * which exit event onPause logs.
 */
package com.example.smartswitchaws.view.activities

import analytics.EventLogger
import base.BaseActivity
import app.billing.BillingState
import app.billing.PurchaseListener
import databinding.PremiumScreenBinding
import lifecycle.ActivityLifecycleHelper
import spans.TermsClickableSpan
import utils.AnalyticsEvents
import utils.WindowStyler
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.animation.DecelerateInterpolator
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App

/**
 * Implements PurchaseListener so the shared BillingState can call back into this screen once
 * onCreate registers it there.
 */
class PremiumScreenLatest  : BaseActivity(), PurchaseListener {

    /**
     * Set to 1 by the monthly card and badge clicks and to 2 by the yearly card click.
     */
    private var selectedTab= 1
    /**
     * Product id that the continue button searches for in BillingState.productDetailsList; set
     * from the plan extra in onCreate and again by each card click.
     */
    var selectedPlanId = ""

    /**
     * True once this screen starts another activity through the one-argument startActivity
     * override or the first-open back path; onPause reads it to pick the logged event and then
     * resets it.
     */
    var isNavigatingAway = false
    /**
     * Holds the endless pulse started in onCreate so onDestroy can cancel it.
     */
    private var pulseAnimator: ObjectAnimator? = null

    private lateinit var binding: PremiumScreenBinding


    /**
     * Built in onCreate and dereferenced with !! in onResume, launchPurchaseFlow and
     * acknowledgePurchase, so none of those may run before onCreate.
     */
    private var billingClient: BillingClient? = null

    /**
     * Copied from launch extras in onCreate; a missing extra becomes the text "null" because it is
     * read through a string template, so it matches none of the values compared against later.
     */
    var opening:String=""
    var opening2:String=""
    var onboarding:String=""
    var user:String=""
    var plan:String=""

    companion object {
        const val INITIAL_MODE = 0


    }



    /**
     * These must equal the productId values in BillingState.productDetailsList, because productFor
     * and the continue button match on exact string equality.
     */
    val monthlyPlanId = "01_month"
    val sixMonthPlanId = "06_month"
    val yearlyPlanId = "01_year"
    var dialog: Dialog? = null

    val planList = ArrayList<Any>()

    private lateinit var animationOptions: ActivityOptionsCompat


    /**
     * Reached from acknowledgePurchase after Play accepts the acknowledgement; persists is_premium
     * before leaving so other screens reading my_prefs see the new state.
     */
    override fun onPurchaseCompleted() {

        val sharedPreferences6 = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val editor6 = sharedPreferences6.edit()
        editor6.putBoolean("is_premium", true)
        editor6.apply()
        val options6 =
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left)
        var eventLogger =
            EventLogger(this, 25)


        // The plan id is embedded in the event name, so a yearly purchase logs
        // "plan_purchased_01_year _v_89".
        eventLogger.logEvent("plan_purchased_$selectedPlanId _v_89","true")

        // Uses the two-argument startActivity, which the one-argument override does not intercept,
        // so isNavigatingAway is not set here.
        startActivity(
            Intent(applicationContext, HomeActivity::class.java).putExtra("from", "success"),
            options6.toBundle()
        )
        // Finishing removes the paywall from the back stack, so back from HomeActivity does not
        // return to it.
        finish()

    }

    fun getBinding(): PremiumScreenBinding {
        return binding

    }
    val enterAnim = R.anim.slide_in_right
    val exitAnim = R.anim.slide_out_left



    /**
     * Branch order matters: the first-open check wins over the user checks, which win over the
     * second-time check; only when none match does the default back behaviour run.
     */
    override fun onBackPressed() {

        if (opening.equals("isFirstTime"))
        {
            val options4 = ActivityOptionsCompat.makeCustomAnimation(this, enterAnim, exitAnim)
            // Set by hand because the two-argument startActivity below skips the override that
            // normally sets this flag; onPause then logs a navigation instead of a destroy.
            isNavigatingAway = true
            var eventLogger = EventLogger(this, 25)
            eventLogger.logEvent(AnalyticsEvents.backFromFirstOpen,"true ")

            val homeIntent = Intent(this, HomeActivity::class.java)
            startActivity(homeIntent, options4.toBundle())
            finish()
        }
        else if (user == "toLocalTransfer" || user == "toPhoneCloneSendReceive") {
            return
        } else if (user == "lang") {

            val homeIntent = Intent(this, HomeActivity::class.java)
            startActivity(homeIntent, animationOptions.toBundle())
            finish()

        }
        else if (opening2.equals("secondTime"))
        {
            val homeIntent = Intent(this, HomeActivity::class.java)
            startActivity(homeIntent, animationOptions.toBundle())
            finish()

        }
        else {
            // Default back finishes this activity, after which any loading dialog still showing on
            // HomeActivity is dismissed.
            super.onBackPressed()

            if (HomeActivity.loadingDialog?.isShowing == true) {
                HomeActivity.loadingDialog?.dismiss()
            }
        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before any getBinding() call, since it is a lateinit field.
        PremiumScreenBinding.inflate(layoutInflater).also { binding = it }
        enableEdgeToEdge()
        setContentView(getBinding().root)

        ViewCompat.setOnApplyWindowInsetsListener(getBinding().root) { _, insetsCompat ->
            val systemBars = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
            getBinding().root.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insetsCompat
        }


        // Pads the root by the system bar insets so content stays clear of the status and
        // navigation bars after enableEdgeToEdge.
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Shared by the lang and second-time back paths; built once here with the slide-in and
        // slide-out animations.
        animationOptions = ActivityOptionsCompat.makeCustomAnimation(this, enterAnim, exitAnim)
        ActivityLifecycleHelper.instance.register(this)

        Dialog(this)

        EventLogger(this, 25).logEvent(AnalyticsEvents.premiumShown,"true  ")

        val word = App.word

        // Each extra is read through a template, so an absent extra yields "null" rather than null
        // and the later comparisons simply fail.
        val from2 = "${intent.getStringExtra("user")}"
        user = from2

        val from3 = "${intent.getStringExtra("opening")}"
        opening = from3

        val from4 = "${intent.getStringExtra("opening2")}"
        opening2 = from4

        var from5 = "${intent.getStringExtra("onb")}"
        onboarding = from5

        intent.getStringExtra("user_from")

        plan = "${intent.getStringExtra("plan")}"



        val sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE)
        sharedPreferences.getBoolean("premium_from_top_icon", false)
        val sharedPreferences2 = getSharedPreferences("my_prefs", MODE_PRIVATE)
        sharedPreferences2.getBoolean("premium_from_splash", false)

        // Create scale X and scale Y
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f)
        // Pulses the continue button between 100% and 105% size, 400 ms each way, repeating
        // forever with reverse mode so it grows and shrinks smoothly.
        val scaleAnim = ObjectAnimator.ofPropertyValuesHolder(getBinding().continueButton, scaleX, scaleY)
        scaleAnim.duration = 400
        scaleAnim.repeatCount = ObjectAnimator.INFINITE
        scaleAnim.repeatMode = ObjectAnimator.REVERSE
        scaleAnim.interpolator = DecelerateInterpolator()
        scaleAnim.start()
        pulseAnimator = scaleAnim

        // A failure while colouring the system bars is ignored so the paywall still opens.
        try {

            WindowStyler.applyBarColors(this, R.color.white,R.color.white, true)
        } catch (_: Exception) {
        }

        // The plan extra picks the preselected card: "monthly", "yearly" and "referral_card" each
        // have a branch, and anything else, including a missing extra, falls to the yearly
        // default.
        if (plan == "monthly") {
            selectedPlanId = monthlyPlanId
            getBinding().monthlyCard.background = resources.getDrawable(R.drawable.price_plan_back)
            getBinding().monthlyCardBadge.background = resources.getDrawable(R.drawable.selected_price_back_monthly)
            getBinding().yearlyCard.background = resources.getDrawable(R.drawable.unselected_price_back)
            getBinding().monthlyRadio.setImageResource(R.drawable.blue_round)
            getBinding().yearlyRadio.setImageResource(R.drawable.white_round)
            applyMonthlyTheme()
            getBinding().continueText.text = "Continue With Monthly"

        } else if (plan == "yearly") {
            selectedPlanId = yearlyPlanId
            getBinding().yearlyCard.background = resources.getDrawable(R.drawable.price_plan_back)
            getBinding().monthlyCard.background = resources.getDrawable(R.drawable.unselected_price_back)
            getBinding().monthlyRadio.setImageResource(R.drawable.white_round)
            getBinding().yearlyRadio.setImageResource(R.drawable.blue_round)
            applyYearlyTheme()
            getBinding().continueText.text = "Continue With Yearly"

        } else if (plan == "referral_card") {
            selectedPlanId = ""

            getBinding().referralCard.background = resources.getDrawable(R.drawable.selected_price_back_reward)
            getBinding().yearlyCard.background = resources.getDrawable(R.drawable.unselected_price_back1)
            getBinding().monthlyCard.background = resources.getDrawable(R.drawable.selected_price_back_yellow)
            getBinding().continueText.text = "Continue Reward"
            getBinding().continueText.setTextColor("#FFFFFF".toColorInt())
            getBinding().continueButton.background=resources.getDrawable(R.drawable.contibue_button_white)
            applyReferralTheme()

        } else {
            selectedPlanId = yearlyPlanId
            getBinding().monthlyCard.background = resources.getDrawable(R.drawable.unselected_price_back)
            getBinding().yearlyCard.background = resources.getDrawable(R.drawable.price_plan_back)
            getBinding().monthlyRadio.setImageResource(R.drawable.white_round)
            getBinding().yearlyRadio.setImageResource(R.drawable.blue_round)
            applyYearlyTheme()
            getBinding().continueText.text = "Continue with Yearly"
        }

        try {

            val fullText = getString(R.string.title_primium)

            val spannable = SpannableString(fullText)

            // The span covers the fourteen characters of "Cancel anytime" starting at the first
            // "Cancel"; if "Cancel" is at index 20 the span is 20 to 34, and the length check
            // keeps it inside the text.
            val start = fullText.indexOf("Cancel")
            val end = start + "Cancel anytime".length
            if (start != -1 && end <= spannable.length) {
                val clickableSpan = TermsClickableSpan(
                    this,
                    7
                )
                spannable.setSpan(
                    clickableSpan,
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }


            getBinding().cancelInfoText.text = spannable
            // LinkMovementMethod is needed for the clickable span to receive taps.
            getBinding().cancelInfoText.movementMethod = LinkMovementMethod.getInstance()
            getBinding().cancelInfoText.setTextColor(Color.BLACK)

        } catch (_: Exception) {
        }




        // Unlike the system back handling, this button always finishes without any of the branch
        // checks.
        getBinding().backButton.setOnClickListener {
            finish()

        }


        // Opened through the one-argument startActivity, so the override marks isNavigatingAway
        // and the following onPause logs a navigation, not a destroy.
        getBinding().privacyText.setOnClickListener {


            val browserIntent =
                Intent(Intent.ACTION_VIEW, "https://www.company.example/privacy-policy/".toUri())
            startActivity(browserIntent)

        }

        getBinding().termsText.setOnClickListener {

            val browserIntent =
                Intent(Intent.ACTION_VIEW, "https://www.company.example/terms-of-services/".toUri())
            startActivity(browserIntent)

        }

        // Both dialog buttons have empty handlers and only dismiss the dialog.
        getBinding().cancelAnytimeText.setOnClickListener {

            val builder = AlertDialog.Builder(this)
            builder.setTitle("Cancel Anytime")
            builder.setMessage(R.string.cancel_anytime)
            builder.setPositiveButton(
                "OK"
            ) { _, _ -> }


            builder.setNegativeButton(
                "Cancel"
            ) { _, _ -> }
            builder.show()

        }


        var eventLogger7 = EventLogger(applicationContext, 26)
        eventLogger7.logFlag("removead_activity_open",true)


        // Every purchase update with an OK result and a non-null list is handed to
        // acknowledgePurchase, which ignores anything not yet in the PURCHASED state.
        billingClient = BillingClient.newBuilder(this)
            .setListener { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (purchase in purchases) {
                        acknowledgePurchase(purchase)
                    }
                }
            }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        // Both connection callbacks are empty, so a finished setup or a disconnect changes nothing
        // on screen.
        billingClient!!.startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                }

                override fun onBillingServiceDisconnected() {
                }
            })


        // Selecting monthly sets the id the continue button will buy and swaps the card
        // backgrounds, radio icons and button text to the monthly look.
        getBinding().monthlyCard.setOnClickListener {

            var eventLogger6 = EventLogger(applicationContext, 25)
            eventLogger6.logEvent(AnalyticsEvents.premiumShown,"true 🔥")


            eventLogger6.logEvent(AnalyticsEvents.monthlyPlanSelected,"true 🔥")
            selectedPlanId = monthlyPlanId
            applyMonthlyTheme()
            getBinding().monthlyCard.background =
                resources.getDrawable(R.drawable.price_plan_back)
            getBinding().monthlyCardBadge.background =
                resources.getDrawable(R.drawable.selected_price_back_monthly)
            getBinding().yearlyCard.background =
                resources.getDrawable(R.drawable.unselected_price_back)
            getBinding().monthBuyText.setTextColor(resources.getColor(R.color.black))

            selectedTab = 1
            getBinding().referralCard.background = resources.getDrawable(R.drawable.unselected_price_back1)
            getBinding().monthlyRadio.setImageResource(R.drawable.blue_round)
            getBinding().yearlyRadio.setImageResource(R.drawable.white_round)

            getBinding().continueText.text = "Continue With Monthly"

        }

        // The badge on the monthly card repeats the monthly card click, so tapping either selects
        // the same plan.
        getBinding().monthlyCardBadge.setOnClickListener {

            var eventLogger6 = EventLogger(applicationContext, 25)
            eventLogger6.logEvent(AnalyticsEvents.premiumShown,"true 🔥")

            eventLogger6.logEvent(AnalyticsEvents.monthlyPlanSelected,"true 🔥")
            selectedPlanId = monthlyPlanId
            applyMonthlyTheme()
            getBinding().monthlyCard.background =
                resources.getDrawable(R.drawable.price_plan_back)
            getBinding().monthlyCardBadge.background =
                resources.getDrawable(R.drawable.selected_price_back_monthly)
            getBinding().yearlyCard.background =
                resources.getDrawable(R.drawable.unselected_price_back)
            getBinding().monthBuyText.setTextColor(resources.getColor(R.color.black))

            selectedTab = 1
            getBinding().referralCard.background = resources.getDrawable(R.drawable.unselected_price_back1)
            getBinding().monthlyRadio.setImageResource(R.drawable.blue_round)
            getBinding().yearlyRadio.setImageResource(R.drawable.white_round)

            getBinding().continueText.text = "Continue With Monthly"

        }

        // Selecting yearly mirrors the monthly handler, with the yearly card highlighted and the
        // referral card reset.
        getBinding().yearlyCard.setOnClickListener {
            var eventLogger6 = EventLogger(applicationContext, 25)
            eventLogger6.logEvent(AnalyticsEvents.yearlyPlanClicked,"true")

            eventLogger6.logEvent(AnalyticsEvents.yearlyPlanSelected,"true")

            selectedPlanId = yearlyPlanId
            applyYearlyTheme()
            getBinding().yearlyCard.background =
                resources.getDrawable(R.drawable.price_plan_back)
            getBinding().monthlyCard.background =
                resources.getDrawable(R.drawable.unselected_price_back)

            selectedTab = 2
            getBinding().referralCard.background = resources.getDrawable(R.drawable.unselected_price_back1)

            getBinding().monthlyRadio.setImageResource(R.drawable.white_round)
            getBinding().yearlyRadio.setImageResource(R.drawable.blue_round)

            getBinding().continueText.text = "Continue With Yearly"

        }

        // Selecting the referral card clears selectedPlanId and restyles the cards without
        // touching the radio icons.
        getBinding().referralCard.setOnClickListener {
            var eventLogger6 = EventLogger(applicationContext, 25)
            eventLogger6.logEvent(AnalyticsEvents.referralPlanSelected,"true")
            selectedPlanId = ""
            applyReferralTheme()
            getBinding().continueText.background=resources.getDrawable(R.drawable.contibue_button_white)
            getBinding().referralCard.background=resources.getDrawable(R.drawable.selected_price_back_reward)
            getBinding().monthlyCard.background=resources.getDrawable(R.drawable.selected_price_back_yellow)
            getBinding().yearlyCard.background=resources.getDrawable(R.drawable.unselected_price_back1)


        }

        getBinding().continueButton.setOnClickListener {

            var eventLogger6 = EventLogger(applicationContext, 25)
            eventLogger6.logEvent(AnalyticsEvents.continueClicked,"true")
            // Find the selected plan based on selectedPlanId
            val productDetails =
                BillingState.productDetailsList?.firstOrNull { it.productId == selectedPlanId }

            if (productDetails != null) {
                launchPurchaseFlow(productDetails)
            }

        }



        getBinding().closeButton.setOnClickListener {

            var eventLogger = EventLogger(applicationContext, 25)
            eventLogger.logEvent(AnalyticsEvents.closeClicked,"true")
            // For the local-transfer caller, close shows an interstitial and returns without
            // finishing; every other caller just finishes.
            if (user == "toLocalTransfer") return@setOnClickListener app.screens.AdSlot.showInterstitial(this, app.dispatch.MultiDispatchListener(this, 19))
            finish()
        }



        // Registers this screen as the shared purchase listener before prices are read.
        BillingState.purchaseListener = this
        val productList = BillingState.productDetailsList

        // Prices are filled only from an already loaded, non-empty product list; otherwise the
        // price views keep their layout text.
        if (productList != null && productList.isNotEmpty()) {

            if (productList.size > 0) {
                // Each price is the formatted price of the first pricing phase of the first offer,
                // and null if the product is absent from the list.
                val offerDetails = productFor(monthlyPlanId)?.subscriptionOfferDetails

                val pricingList = offerDetails?.get(0)?.pricingPhases?.pricingPhaseList

                val productPrice = pricingList?.get(0)?.formattedPrice

                getBinding().monthPriceText.text = productPrice
                getBinding().monthBuyText.text = ""

                Log.e("TESTTAG", "onCreate0: $productPrice")
                val product1D = productFor(monthlyPlanId)?.productId

                // Stores the monthly product id and its price text in my_prefs under oneMonth and
                // oneMonth1; a missing price is stored as an empty string.
                val sharedPreferences6 = getSharedPreferences("my_prefs", MODE_PRIVATE)
                val editor6 = sharedPreferences6.edit()
                editor6.putString("oneMonth", product1D)
                editor6.apply()


                val product1stringD=productPrice ?: ""
                val sharedPreferences666 = getSharedPreferences("my_prefs", MODE_PRIVATE)
                val editor666 = sharedPreferences666.edit()
                editor666.putString("oneMonth1", product1stringD)
                editor666.apply()

            }

            // The six-month block runs only when at least three products are loaded.
            if (productList.size > 2) {

                val offerDetails = productFor(sixMonthPlanId)?.subscriptionOfferDetails

                val pricingList = offerDetails?.get(0)?.pricingPhases?.pricingPhaseList

                val productPrice = pricingList?.get(0)?.formattedPrice

                getBinding().halfYearPriceText.text = productPrice
                getBinding().halfYearBuyText.text = ""

                Log.e("TESTTAG", "onCreate1: $productPrice")

                // Stores the six-month product id and price text under sixMonth and sixMonth1.
                val product1D = productFor(sixMonthPlanId)?.productId
                val sharedPreferences6 = getSharedPreferences("my_prefs", MODE_PRIVATE)
                val editor6 = sharedPreferences6.edit()
                editor6.putString("sixMonth", product1D)
                editor6.apply()


                val product1stringD=productPrice ?: ""
                val sharedPreferences666 = getSharedPreferences("my_prefs", MODE_PRIVATE)
                val editor666 = sharedPreferences666.edit()
                editor666.putString("sixMonth1", product1stringD)
                editor666.apply()

            }

            // The yearly block runs when at least two products are loaded, and also drives the
            // per-month and total labels.
            if (productList.size > 1) {

                val offerDetails = productFor(yearlyPlanId)?.subscriptionOfferDetails

                val pricingList = offerDetails?.get(0)?.pricingPhases?.pricingPhaseList

                val productPrice = pricingList?.get(0)?.formattedPrice

                Log.d("TAGEE", "onCreate:$productPrice ")
                // Maps Arabic-Indic digits and the Arabic decimal separator to ASCII and drops commas
                val cleanedPrice = if (productPrice != null) {
                    productPrice.flatMap { ch ->
                        when (ch) {
                            ',' -> emptyList<Char>()
                            '\u066b' -> listOf('.')
                            '\u0660' -> listOf('0')
                            '\u0661' -> listOf('1')
                            '\u0662' -> listOf('2')
                            '\u0663' -> listOf('3')
                            '\u0664' -> listOf('4')
                            '\u0665' -> listOf('5')
                            '\u0666' -> listOf('6')
                            '\u0667' -> listOf('7')
                            '\u0668' -> listOf('8')
                            '\u0669' -> listOf('9')
                            else -> listOf(ch)
                        }
                    }.joinToString("")
                }
                else ""

                val cleanedPriceIn = cleanedPrice
                // After cleaning, every character other than digits and dots is dropped, so
                // "1,199.00" becomes "1199.00" and then the whole part 1199.
                val numericString = cleanedPriceIn.replace(Regex("[^\\d.]"), "")
                val numericValue =
                    numericString.substringBefore('.').toIntOrNull() ?: 0
                // Integer division truncates the monthly figure: 1199 / 12 gives 99, and a price
                // that cannot be parsed gives 0.
                val priceDividedBy12 = numericValue / 12

                getBinding().yearPriceText.text = productPrice


                // The line break puts "Per Month" under the number, and startIndex locates that
                // suffix so it alone is styled.
                val text = "$priceDividedBy12 \nPer Month"

                val spannable = SpannableString(text)

                val targetText = "Per Month"
                val startIndex = text.indexOf(targetText)
                val endIndex = startIndex + targetText.length

                val grayColor = ContextCompat.getColor(this,R.color.gray)
                spannable.setSpan(
                    ForegroundColorSpan(grayColor),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                // Set text size for "Per Month"
                val textSizeSp = 10f
                // Converts 10 sp to pixels for the current display so the suffix scales with the
                // user's font size.
                val textSizePx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSizeSp, resources.displayMetrics
                ).toInt()

                spannable.setSpan(
                    AbsoluteSizeSpan(textSizePx),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                getBinding().perMonthPrice.text = spannable

                // The total label shows the store-formatted yearly price unchanged, not the
                // cleaned number.
                getBinding().yearlyTotalText.text = "Just $productPrice Per Year"


                getBinding().yearBuyText.text = ""

                Log.e("TESTTAG", "onCreate2: $productPrice")
                // Only the yearly product id is stored in my_prefs, under oneYear.
                val product1D = productFor(yearlyPlanId)?.productId


                val sharedPreferences6 = getSharedPreferences("my_prefs", MODE_PRIVATE)
                val editor6 = sharedPreferences6.edit()
                editor6.putString("oneYear", product1D)
                editor6.apply()

            }

        }


    }



    /**
     * A failed purchase leaves the screen unchanged.
     */
    override fun onPurchaseFailed() {}


    /**
     * Each pause logs one of two events and then resets the flag, so a later pause is judged on
     * its own navigation.
     */
    override fun onPause() {
        super.onPause()

        if (isNavigatingAway) {
            Log.e("TESTTAG","Navigating from PremiumScreen2")
            var eventLogger = EventLogger(this, 25)
            eventLogger.logEvent(AnalyticsEvents.premiumNavigatedAway,"true ")

        } else {
            Log.e("TESTTAG", "Destroying PremiumScreen2")

            var eventLogger = EventLogger(this, 25)
            eventLogger.logEvent(AnalyticsEvents.premiumDestroyed,"true ")

        }
        isNavigatingAway = false
    }

    override fun onDestroy() {
        // Cancels the endless pulse so it does not keep animating the button after the activity is
        // gone.
        pulseAnimator?.cancel()
        super.onDestroy()
    }


    /**
     * On every resume, owned subscriptions are queried and each unacknowledged one is
     * acknowledged, which can complete a purchase that finished while the screen was paused.
     */
    override fun onResume() {
        super.onResume()
        val queryParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        billingClient!!.queryPurchasesAsync(queryParams) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (purchase in purchases) {
                    if (!purchase.isAcknowledged) {
                        acknowledgePurchase(purchase)
                    }
                }
            }
        }
    }



    /**
     * Sets the title and every price and label text black for the monthly card selection.
     */
    fun applyMonthlyTheme() {


        val currentColor = ("#000000").toColorInt()
        getBinding().titleText.setTextColor(currentColor) // title
        getBinding().monthBuyText.setTextColor("#000000".toColorInt()) // month_buy text
        getBinding().monthPriceText.setTextColor("#000000".toColorInt()) // month_price
        getBinding().halfYearBuyText.setTextColor("#000000".toColorInt()) // half_year_buy
        getBinding().halfYearPriceText.setTextColor("#000000".toColorInt()) // half_year_price
        getBinding().yearBuyText.setTextColor("#000000".toColorInt()) // year_buy
        getBinding().yearPriceText.setTextColor("#000000".toColorInt()) // year_price
        getBinding().pricePerMonthText.setTextColor("#000000".toColorInt()) // pricePerMonth
        getBinding().perMonthText.setTextColor("#000000".toColorInt()) // perMonth
        getBinding().bestValueText.setTextColor("#000000".toColorInt()) // bestValue

    }


    /**
     * Same as the monthly theme except the year buy and price texts turn white to sit on the
     * highlighted yearly card.
     */
    fun applyYearlyTheme() {


        val currentColor = ("#000000").toColorInt()
        getBinding().titleText.setTextColor(currentColor)


        getBinding().monthBuyText.setTextColor("#000000".toColorInt())
        getBinding().monthPriceText.setTextColor("#000000".toColorInt())
        getBinding().halfYearBuyText.setTextColor("#000000".toColorInt())
        getBinding().halfYearPriceText.setTextColor("#000000".toColorInt())
        getBinding().yearBuyText.setTextColor("#FFFFFF".toColorInt())
        getBinding().yearPriceText.setTextColor("#FFFFFF".toColorInt())

        getBinding().pricePerMonthText.setTextColor("#000000".toColorInt())
        getBinding().perMonthText.setTextColor("#000000".toColorInt())
        getBinding().bestValueText.setTextColor("#000000".toColorInt())


    }


    /**
     * Resets the title and the price and label texts used by the referral selection.
     */
    fun applyReferralTheme() {


        getBinding().halfYearBuyText.setTextColor("#000000".toColorInt())
        getBinding().halfYearPriceText.setTextColor("#000000".toColorInt())
        getBinding().bestValueText.setTextColor("#FFFFFF".toColorInt())
        getBinding().monthBuyText.setTextColor("#000000".toColorInt())
        getBinding().monthPriceText.setTextColor("#000000".toColorInt())
        getBinding().titleText.setTextColor("#000000".toColorInt())
        getBinding().yearBuyText.setTextColor("#000000".toColorInt())
        getBinding().yearPriceText.setTextColor("#000000".toColorInt())

        getBinding().perMonthText.setTextColor("#000000".toColorInt())
        getBinding().pricePerMonthText.setTextColor("#000000".toColorInt())
        getBinding().bestValueText.setTextColor("#000000".toColorInt())


    }


    /**
     * Returns the first cached product with exactly this id, or null when the list is not loaded
     * or has no match.
     */
    fun productFor(id: String) = BillingState.productDetailsList?.firstOrNull { it.productId == id }

    /**
     * Assumes the product has subscription offers: it uses the first offer's token, and the !!
     * throws if the offer list is null.
     */
    fun launchPurchaseFlow(productDetails: ProductDetails) {
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(productDetails.subscriptionOfferDetails!![0].offerToken)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        // The result arrives later through the BillingClient listener built in onCreate, not
        // through this call.
        billingClient!!.launchBillingFlow(this, billingFlowParams)
    }

    /**
     * Only one-argument starts pass through here; the two-argument calls elsewhere bypass it and
     * do not set the flag.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        Log.e("TESTTAG", "startActivity: Premium 2")
        isNavigatingAway = true
    }

    /**
     * Shared by the purchase update listener and the resume query; only PURCHASED purchases are
     * acknowledged, so pending ones return here without effect.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }
        // A purchase with a null token throws IllegalArgumentException instead of being
        // acknowledged.
        val purchaseToken = purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")

        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        // Only an OK acknowledgement triggers onPurchaseCompleted; any other response code leaves
        // the user on the paywall.
        billingClient!!.acknowledgePurchase(params) { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                onPurchaseCompleted()
            }
        }
    }



}
