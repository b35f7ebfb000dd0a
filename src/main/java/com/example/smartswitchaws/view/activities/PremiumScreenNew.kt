/*
 * Shows a subscription paywall offering monthly, six-month, yearly and referral plan cards, and
 * sends the user to HomeActivity once a purchase completes. onCreate inflates and checks the
 * layout, preselects a card from the "plan" extra, starts a pulsing continue button, wires click
 * listeners, and starts a BillingClient connection. It then registers itself in
 * BillingState.dataStore and fills the prices from BillingState.productDetailsList through
 * showPrices. The navigating flag is set by startActivity and the back handler, then read and
 * cleared by onPause to pick the analytics event. onResume, launchPurchase and consumePurchase all
 * use billingClient, which onCreate builds first.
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
import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import base.BaseActivity
import base.PremiumCallbacks
import base.PremiumClickListener
import app.callbacks.CallbackAdapter
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import app.billing.BillingState
import core.InsetsHandler
import app.billing.PurchaseListener
import androidx.activity.enableEdgeToEdge
import databinding.ActivityPremiumScreenNewBinding
import lifecycle.ActivityLifecycleHelper
import spans.TermsClickableSpan
import androidx.core.app.ActivityOptionsCompat
import androidx.viewbinding.ViewBindings
import utils.AnalyticsEvents
import utils.PrefsHelper
import utils.WindowStyler

class PremiumScreenNew : BaseActivity(), PurchaseListener {

    lateinit var binding: ActivityPremiumScreenNewBinding
    lateinit var dialog: Dialog

    /**
     * Assigned in onCreate with lazyOf, so the options are already built when stored; reading it
     * before onCreate throws because it is lateinit.
     */
    lateinit var animationOptions: Lazy<ActivityOptions>
    val offers = ArrayList<Any>()

    var billingClient: BillingClient? = null
    /**
     * Set to true by the one-argument startActivity override and by the first-time back branch;
     * onPause reads it to log "navigated" rather than "closed", then resets it.
     */
    var navigating: Boolean = false
    private var pulseAnimator: ObjectAnimator? = null
    /**
     * Holds one of the three plan IDs below, or an empty string when the referral card is
     * preselected; onPurchaseCompleted embeds it in the purchase event names.
     */
    var selectedPlan = ""

    var opening: String = ""
    var opening2: String = ""
    var onb: String = ""

    var userFrom: String = ""

    var user: String = ""

    var plan: String = ""

    /**
     * These IDs are matched against ProductDetails.productId by productFor, so they must equal the
     * store's product IDs exactly.
     */
    val monthlyPlanId = "01_month"
    val sixMonthPlanId = "06_month"
    val yearlyPlanId = "01_year"

    val enterAnim = R.anim.slide_in_right
    val exitAnim = R.anim.slide_out_left

    var step = 1

    companion object {
        /**
         * Used in showPrices as the size threshold for the monthly price: any non-empty list
         * passes size > 0.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Marks the user premium, logs the purchase, then opens HomeActivity and finishes this screen
     * so back cannot return to the paywall.
     */
    override fun onPurchaseCompleted() {

        val sharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putBoolean("is_premium", true)
        // apply writes the flag asynchronously, so the write does not block the move to
        // HomeActivity.
        editor.apply()

        val options = ActivityOptionsCompat.makeCustomAnimation(this, enterAnim, exitAnim)

        // The name includes a space before "_v_89"; with selectedPlan "06_month" the event is
        // "premium_plan_purchased_06_month _v_89".
        EventLogger(this, 25).logEvent(
            "premium_plan_purchased_${selectedPlan} _v_89",
            "true"
        )

        EventLogger(this, 25).logEvent(
            "new_premium_plan_purchased_${selectedPlan} _v_89",
            "true"
        )

        val intent = Intent(applicationContext, HomeActivity::class.java)
        // This two-argument call goes to Activity's own overload, not the one-argument override
        // below.
        startActivity(intent, options.toBundle())
        finish()

    }


    /**
     * Every launch through this overload counts as navigation, so the onPause that follows logs
     * premiumScreenNavigated instead of premiumScreenClosed.
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        Log.e("TESTTAG", "startActivity: Premium 2")
        navigating = true

    }


    /**
     * Each pause logs exactly one of two events. Clearing the flag afterwards means a later pause
     * with no navigation is logged as a close.
     */
    override fun onPause() {
        super.onPause()
        if (navigating) {
            Log.e("TESTTAG", "Navigating from PremiumScreen2")
            EventLogger(this, 25).logEvent(
                AnalyticsEvents.premiumScreenNavigated,
                "true "
            )

        } else {
            Log.e("TESTTAG", "Destroying PremiumScreen2")
            EventLogger(this, 25).logEvent(AnalyticsEvents.premiumScreenClosed, "true ")
        }
        navigating = false
    }

    override fun onDestroy() {
        // The pulse repeats forever and never ends on its own, so it is cancelled here before the
        // activity is torn down.
        pulseAnimator?.cancel()
        super.onDestroy()
    }

    /**
     * Queries the user's existing subscriptions on every resume, including the first one after
     * onCreate, and hands the result to PremiumCallbacks.
     */
    override fun onResume() {
        super.onResume()
        val params = QueryPurchasesParams.newBuilder()
        params.setProductType("subs")

        // Non-null because onCreate, which always runs before the first onResume, assigns the
        // client.
        billingClient!!.queryPurchasesAsync(
            params.build(), PremiumCallbacks(this)
        )
    }

    override fun onPurchaseFailed() {

    }


    override fun onBackPressed() {
        // On a first-time opening, back goes to the dashboard. Setting navigating makes the next
        // onPause log a navigation, not a close.
        if (opening == "isFirstTime") {

            startActivity(Intent(this, HomeActivity::class.java), ActivityOptionsCompat.makeCustomAnimation(this, enterAnim, exitAnim).toBundle())

            navigating = true
            EventLogger(this, 25).logEvent(
                AnalyticsEvents.premiumScreenBackPressed,
                "true "
            )
            finish()

        } else if (user == "toLocalTransfer" || user == "toPhoneCloneSendReceive") {
            // back navigation is ignored in these transfer flows
        } else {
            super.onBackPressed()
            // After the default back handling, a loading dialog still showing on HomeActivity is
            // dismissed so it does not stay over the screen the user returns to.
            if (HomeActivity.loadingDialog != null && HomeActivity.loadingDialog!!.isShowing) {
                HomeActivity.loadingDialog?.dismiss()
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent and without attaching; setContentView attaches the root later.
        val rootView = layoutInflater.inflate(2131558595, null, false)

        // Every view of the layout must exist; the first missing one aborts with its resource name
        fun requiredView(id: Int): View = ViewBindings.findChildViewById<View>(rootView, id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        val termsText = requiredView(2131361900) as TextView
        // Views whose result is discarded are still looked up, so a layout missing any of them
        // fails here with the resource name rather than later.
        requiredView(2131362041) as ImageView
        val continueButton = requiredView(2131362055) as ConstraintLayout
        val accentText = requiredView(2131362037) as TextView
        requiredView(2131362146) as ConstraintLayout
        requiredView(2131362453) as ImageView
        requiredView(2131362454) as ImageView
        requiredView(2131362455) as ImageView
        requiredView(2131362456) as ImageView
        requiredView(2131362529) as TextView
        val referralCard = requiredView(2131362547) as ConstraintLayout
        val monthlyCard = requiredView(2131362557) as ConstraintLayout
        requiredView(2131362584) as ConstraintLayout
        val sixMonthCard = requiredView(2131362565) as ConstraintLayout
        requiredView(2131362593) as LinearLayout
        requiredView(2131362594) as LinearLayout
        requiredView(2131362595) as LinearLayout
        val yearlyCard = requiredView(2131362596) as LinearLayout
        val optionButton = requiredView(2131362570) as ConstraintLayout
        requiredView(2131362868) as TextView
        requiredView(2131362997) as TextView
        val iconButton = requiredView(2131362999) as ImageView
        // The root itself must be a ConstraintLayout; the cast throws ClassCastException
        // otherwise.
        val root = rootView as ConstraintLayout
        val textButton = requiredView(2131363006) as TextView
        requiredView(2131363136) as TextView
        val monthlyNote = requiredView(2131363236) as TextView
        requiredView(2131363242) as TextView
        val sixMonthNote = requiredView(2131363247) as TextView
        val yearlyNote = requiredView(2131363248) as TextView
        val monthlyPrice = requiredView(2131363249) as TextView
        requiredView(2131363339) as TextView
        val sixMonthPrice = requiredView(2131363269) as TextView
        val yearlyPrice = requiredView(2131363270) as TextView
        val continueText = requiredView(2131363271) as TextView
        requiredView(2131363296) as TextView
        requiredView(2131363297) as TextView
        requiredView(2131363298) as TextView
        requiredView(2131363299) as TextView
        requiredView(2131363300) as TextView
        requiredView(2131363370) as ConstraintLayout
        requiredView(2131363502) as TextView
        val linkText = requiredView(2131363505) as TextView
        requiredView(2131363549) as TextView
        requiredView(2131363553) as TextView
        requiredView(2131363554) as TextView
        requiredView(2131363559) as ConstraintLayout
        val infoText = requiredView(2131363561) as TextView
        val separator = requiredView(2131363639)
        requiredView(2131363690) as TextView

        // The arguments are positional, so their order must match the binding constructor's
        // parameters.
        binding = ActivityPremiumScreenNewBinding(
            root, termsText, continueButton, accentText,
            referralCard, monthlyCard, sixMonthCard, yearlyCard,
            optionButton, iconButton, textButton, monthlyNote, sixMonthNote,
            yearlyNote, monthlyPrice, sixMonthPrice, yearlyPrice, continueText,
            linkText, infoText, separator
        )
        enableEdgeToEdge()
        setContentView(binding.root)

        // ViewCompat keeps one insets listener per view, so the InsetsHandler set on the next line
        // replaces this one.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, PremiumCallbacks(this))

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsHandler(24))

        animationOptions = lazyOf(ActivityOptions.makeCustomAnimation(this, enterAnim, exitAnim))

        ActivityLifecycleHelper.instance.register(this)


        Dialog(this)

        // Two separate open events are logged on every creation, including re-creation after a
        // configuration change.
        EventLogger(this, 25).logEvent(
            AnalyticsEvents.premiumScreenOpened,
            "true  "
        )

        EventLogger(this, 25).logEvent(AnalyticsEvents.premiumScreenShown, "true  ")

        val appTag = App.tag

        // Kotlin's toString on a null String? returns "null", so a missing extra becomes the text
        // "null", never an empty string; the checks below then fall through to their else
        // branches.
        user = (intent.getStringExtra("user") as String?).toString()

        opening = (intent.getStringExtra("opening") as String?).toString()
        Log.e("TESTTAG", "onCreate opening: $opening")

        opening2 = (intent.getStringExtra("opening2") as String?).toString()

        onb = (intent.getStringExtra("onb") as String?).toString()

        Log.e("TESTTAG", "onCreate opening2: $opening2")

        userFrom = (intent.getStringExtra("user_from") as String?).toString()
        Log.e("TESTTAG", "onCreate user_from: $userFrom")

        plan = (intent.getStringExtra("plan") as String?).toString()


        // Both entry flags are cleared each time the screen is created.
        PrefsHelper.putBoolean(this, "premium_from_top_icon", false)

        PrefsHelper.putBoolean(this, "premium_from_splash", false)

        // Scales the continue button between 100% and 105%. With REVERSE and 400 ms per pass, one
        // grow-and-shrink cycle takes 800 ms and repeats until onDestroy cancels it.
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f)
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.continueButton, scaleX, scaleY).apply {
            duration = 400
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = DecelerateInterpolator()
            start()
        }

        val language = PrefsHelper.getString(this, "lang")

        // A styling failure is ignored, so the screen stays usable with the default window
        // colours.
        try {
            WindowStyler.applyColors(this, R.color.currentbackground, R.color.currentbackground, true)
        } catch (e: Exception) {
        }

        // The "plan" extra chooses the highlighted card and selectedPlan. "monthly", "six_months",
        // "yearly" and "referral_card" each have a branch, and any other value, including "null",
        // falls to the monthly default. The yearly branch leaves accentText's colour unchanged.
        // The referral branch leaves sixMonthCard's background as the layout set it.
        if (plan == "monthly") {
            selectedPlan = monthlyPlanId
            binding.monthlyCard.background = resources.getDrawable(R.drawable.premium_app_background_empty)
            binding.sixMonthCard.background = resources.getDrawable(R.drawable.premium_screen_checkbox)
            binding.yearlyCard.background = resources.getDrawable(R.drawable.premium_screen_checkbox)
            binding.continueText.text = "Continue"
            binding.continueText.setTextColor(Color.parseColor("#FFFFFF"))
            binding.accentText.setTextColor(Color.parseColor("#158FAD"))
        } else if (plan == "six_months") {
            selectedPlan = sixMonthPlanId
            binding.sixMonthCard.background = resources.getDrawable(R.drawable.premium_app_background_empty)
            binding.monthlyCard.background = resources.getDrawable(R.drawable.premium_screen_checkbox)
            binding.yearlyCard.background = resources.getDrawable(R.drawable.premium_screen_checkbox)
            binding.continueText.text = "Continue"
            binding.continueText.setTextColor(Color.parseColor("#FFFFFF"))
            binding.accentText.setTextColor(Color.parseColor("#0063BF"))
        } else if (plan == "yearly") {
            selectedPlan = yearlyPlanId
            binding.yearlyCard.background = resources.getDrawable(R.drawable.premium_app_background_empty)
            binding.sixMonthCard.background = resources.getDrawable(R.drawable.premium_screen_checkbox)
            binding.monthlyCard.background = resources.getDrawable(R.drawable.premium_screen_checkbox)
            binding.continueText.text = "Continue"
            binding.continueText.setTextColor(Color.parseColor("#FFFFFF"))
        } else if (plan == "referral_card") {
            selectedPlan = ""
            binding.referralCard.background = resources.getDrawable(R.drawable.premium_app_background_empty)
            binding.yearlyCard.background = resources.getDrawable(R.drawable.premium_screen_checkbox)
            binding.monthlyCard.background = resources.getDrawable(R.drawable.premium_screen_checkbox)
            binding.continueText.text = "Continue"
            binding.continueText.setTextColor(Color.parseColor("#FFFFFF"))
            binding.accentText.setTextColor(Color.parseColor("#4073FF"))
        } else {
            selectedPlan = monthlyPlanId
            binding.monthlyCard.background = resources.getDrawable(R.drawable.premium_app_background_empty)
            binding.sixMonthCard.background = resources.getDrawable(R.drawable.premium_screen_checkbox)
            binding.yearlyCard.background = resources.getDrawable(R.drawable.premium_screen_checkbox)
            binding.continueText.text = "Continue"
            binding.continueText.setTextColor(Color.parseColor("#FFFFFF"))
            binding.accentText.setTextColor(Color.parseColor("#158FAD"))
        }

        try {
            val text = getString(R.string.premium_screen_tv_2_new)
            val spannable = SpannableString(text)
            // Only this word is searched for; the clickable range is measured from where it
            // starts.
            val lastFourWords = "Cancel"

            val startLastFourWords = spannable.indexOf(lastFourWords)

            // the clickable part covers 14 characters starting at "Cancel"
            val endLastFourWords = startLastFourWords + 14

            // Example: if "Cancel" starts at index 40 the span covers 40 to 54. If the text is
            // only 50 characters long no span is set, but the plain text is still shown.
            if (startLastFourWords != -1 && endLastFourWords <= spannable.length) {
                spannable.setSpan(
                    TermsClickableSpan(this, 8),
                    startLastFourWords,
                    endLastFourWords,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            binding.termsText.text = spannable
            // LinkMovementMethod is what lets the span receive taps; without it the span only
            // changes the look.
            binding.termsText.movementMethod = LinkMovementMethod.getInstance()
            binding.termsText.setTextColor(Color.WHITE)
        } catch (_: Exception) {
        }

        // Each clickable view gets its own PremiumClickListener instance with a distinct number.
        binding.linkText.setOnClickListener(PremiumClickListener(this, 5))

        binding.textButton.setOnClickListener(PremiumClickListener(this, 6))

        binding.iconButton.setOnClickListener(PremiumClickListener(this, 7))

        // Saved through EventLogger rather than through the my_prefs file used elsewhere in this
        // screen.
        EventLogger(applicationContext, 26).saveFlag(
            "removead_activity_open",
            true
        )

        // Pending purchases are enabled for one-time products. Purchase updates go to the
        // PremiumCallbacks listener, and the connection result goes to CallbackAdapter.
        val builder = BillingClient.newBuilder(this)
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        builder.setListener(PremiumCallbacks(this))
        val build = builder.build()
        this.billingClient = build
        // startConnection returns before connecting, so this client can still be unconnected when
        // onResume first queries purchases.
        build.startConnection(CallbackAdapter(this))

        binding.monthlyCard.setOnClickListener(PremiumClickListener(this, 8))

        binding.sixMonthCard.setOnClickListener(PremiumClickListener(this, 9))

        binding.yearlyCard.setOnClickListener(PremiumClickListener(this, 10))


        binding.referralCard.setOnClickListener(PremiumClickListener(this, 0))

        binding.continueButton.setOnClickListener(PremiumClickListener(this, 1))


        binding.optionButton.setOnClickListener(PremiumClickListener(this, 2))

        // Publishes this activity through shared state; it must be set before showPrices, which
        // reads the cached list in the same shared BillingState.
        BillingState.dataStore = this
        showPrices()
    }

    /** Shows each card's price; runs again when the screen's own product query answers. */
    fun showPrices() {
        // Each card reads its own product, looked up by product ID (productFor), so the order of
        // the cached list does not matter.
        if (BillingState.productDetailsList != null && !BillingState.productDetailsList!!.isEmpty()) {
            val productDetailsList = BillingState.productDetailsList
            if (productDetailsList != null) {

                // The three cards use different size thresholds: monthly needs at least 1 product,
                // yearly at least 2, six-month at least 3. Example: with 2 cached products the
                // monthly and yearly prices are shown and the six-month card keeps its layout
                // text.
                if (productDetailsList.size > DEFAULT_VALUE) {
                    // The price is the formattedPrice of the first pricing phase of the first
                    // offer; a missing product gives null, and the TextView then shows empty text.
                    val oneMonthPrice = productFor(monthlyPlanId)?.subscriptionOfferDetails
                        ?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice

                    binding.monthlyPrice.text = oneMonthPrice
                    binding.monthlyNote.text = ""

                    Log.e("TESTTAG", "onCreate0: $oneMonthPrice")
                    val oneMonthValue = productFor(monthlyPlanId)?.productId


                    val sharedPref = this.getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharedPref.edit()
                    // Stores the product ID under "oneMonth" and the price text under "oneMonth1";
                    // the price key gets an empty string when no price was found.
                    editor.putString(
                        "oneMonth", oneMonthValue
                    )
                    editor.apply()

                    var savedValue1 = ""
                    if (oneMonthPrice != null) {
                        savedValue1 = oneMonthPrice
                    }

                    val sharedPref1 = this.getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor1 = sharedPref1.edit()
                    editor1.putString(
                        "oneMonth1", savedValue1
                    )
                    editor1.apply()
                }



                if (productDetailsList.size > 2) {
                    val sixMonthPriceText = productFor(sixMonthPlanId)?.subscriptionOfferDetails
                        ?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice

                    (binding.sixMonthPrice as TextView).text = sixMonthPriceText
                    ( binding.sixMonthNote).text = ""
                    Log.e("TESTTAG", "onCreate1: $sixMonthPriceText")
                    val sixMonthValue = productFor(sixMonthPlanId)?.productId

                    val sharedPref = this.getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharedPref.edit()
                    // Same two keys as the monthly block, "sixMonth" for the ID and "sixMonth1"
                    // for the price.
                    editor.putString(
                        "sixMonth", sixMonthValue
                    )
                    editor.apply()

                    var savedValue2 = ""
                    if (sixMonthPriceText != null) {
                        savedValue2 = sixMonthPriceText
                    }
                    val sharedPref1 = this.getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor1 = sharedPref1.edit()
                    editor1.putString(
                        "sixMonth1", savedValue2
                    )

                    editor1.apply()
                }



                if (productDetailsList.size > 1) {
                    val oneYearPrice = productFor(yearlyPlanId)?.subscriptionOfferDetails
                        ?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice

                    (binding.yearlyPrice as TextView).text = oneYearPrice
                    (binding.yearlyNote ).text = ""

                    Log.e("TESTTAG", "onCreate2: $oneYearPrice")
                    val oneYearValue = productFor(yearlyPlanId)?.productId

                    val sharedPref = this.getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharedPref.edit()
                    // Only the yearly product ID is stored; unlike the other two plans, no price
                    // key is written.
                    editor.putString(
                        "oneYear", oneYearValue
                    )
                    editor.apply()

                }
            }
        }
    }


    /**
     * Returns the first cached product whose ID matches exactly, or null when the list is null or
     * has no such product.
     */
    fun productFor(id: String) = BillingState.productDetailsList?.firstOrNull { it.productId == id }

    /**
     * Buys one subscription product using its first offer. The purchase result does not come back
     * here; it arrives at the PurchasesUpdatedListener set on the client in onCreate.
     */
    fun launchPurchase(productDetails: ProductDetails) {
        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
        paramsBuilder.setProductDetails(productDetails)
        // Throws if the product has no offer, because the first offer is read unconditionally.
        paramsBuilder.setOfferToken(productDetails.subscriptionOfferDetails!![0].offerToken)
        val productDetailsParams = listOf(paramsBuilder.build())
        val flowParamsBuilder = BillingFlowParams.newBuilder()
        flowParamsBuilder.setProductDetailsParamsList(productDetailsParams)
        val flowParams = flowParamsBuilder.build()
        // Throws if called before onCreate has built the client.
        val client = billingClient!!
        client.launchBillingFlow(this, flowParams)
    }



    /**
     * Acknowledges the purchase rather than consuming it, using AcknowledgePurchaseParams, and the
     * acknowledgement result goes to a new PremiumCallbacks.
     */
    fun consumePurchase(purchase: Purchase) {
        val paramsBuilder = AcknowledgePurchaseParams.newBuilder()
        val token = purchase.purchaseToken
        // A null token stops here with an exception before any billing call is made.
        if (token == null) {
            throw IllegalArgumentException("Purchase token must be set")
        }
        paramsBuilder.setPurchaseToken(token)
        val client = billingClient!!
        client.acknowledgePurchase(paramsBuilder.build(), PremiumCallbacks(this))
    }

}
