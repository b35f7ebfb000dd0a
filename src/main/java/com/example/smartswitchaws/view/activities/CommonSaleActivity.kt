/*
 * Shows a subscription sales screen that preselects a plan from the "plan" intent extra, fills
 * plan prices from cached billing product details and runs Google Play Billing purchases. onCreate
 * builds the view binding by hand and styles the chosen plan. It also wires every tappable view to
 * a SaleClickListener code, connects a BillingClient and registers the activity as BillingState's
 * purchase listener. onResume then queries existing subscriptions, while launchPurchaseFlow and
 * acknowledgePurchase depend on the client built in onCreate. A completed purchase marks the user
 * premium in shared preferences and moves to HomeActivity, and navigatingToHome tells onPause
 * which analytics event a pause should log.
 */
package com.example.smartswitchaws.view.activities

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.ProductDetails
import androidx.core.view.ViewCompat
import analytics.EventLogger
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import androidx.core.app.ActivityOptionsCompat
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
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
import base.SaleActivityListener
import base.SaleClickListener
import app.billing.BillingState
import app.billing.PurchaseListener
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.app.App
import androidx.activity.enableEdgeToEdge
import androidx.viewbinding.ViewBindings
import com.android.billingclient.api.PendingPurchasesParams
import databinding.CommonSaleBinding
import helpers.BindingColors
import lifecycle.ActivityLifecycleHelper
import listeners.BillingConnectionListener
import spans.TermsClickableSpan
import utils.AnalyticsEvents
import utils.PrefsUtils
import utils.WindowStyler
import java.util.ArrayList

/**
 * Deprecation warnings are suppressed because the class calls Resources.getDrawable(int) and
 * overrides onBackPressed, both deprecated on current Android.
 */
@Suppress("DEPRECATION")
class CommonSaleActivity : BaseActivity(),
    PurchaseListener {
    /**
     * Built by hand in onCreate from views looked up one by one in the inflated layout, not
     * through an inflate helper.
     */
    private lateinit var binding: CommonSaleBinding

    var billingClient: BillingClient? = null

    /**
     * Product id of the highlighted plan, one of the three id constants below, or empty in the
     * referral_card case; onPurchaseCompleted embeds it in its analytics key.
     */
    var selectedPlan: String = ""
    /**
     * Read from the "opening" extra; only the exact text "isFirstTime" changes what the back
     * button does.
     */
    private var opening: String = ""
    private var opening2: String = ""
    private var onboarding: String = ""
    private var user_from: String = ""
    var dialog: Dialog? = null

    /**
     * Set when this screen starts another activity, and read by onPause to choose between the
     * navigated-away and closed events.
     */
    private var navigatingToHome = false
    /**
     * Kept so onDestroy can cancel the endlessly repeating pulse on the subscribe button.
     */
    private var pulseAnimator: ObjectAnimator? = null
    /**
     * Raw "plan" extra. It selects one of the five styling branches in onCreate, and any
     * unrecognised value, including "null", takes the default branch.
     */
    private var plan: String = ""

    init {
        // Constructed but not kept.
        Handler()
    }

    /**
     * Product ids matched against ProductDetails.productId when prices are filled in onCreate.
     */
    private val MonthlyPlan: String = "01_month"
    private val SixMonth: String = "06_month"
    private val YearlyPlan: String = "01_year"
    private val productList = ArrayList<Any?>()
    private var change = 1

    companion object {
        const val DEFAULT_PLAN_INDEX = 0
    }

    /**
     * Reached through BillingState.purchaseListener. apply() updates the in-memory preferences at
     * once and writes to disk later, so HomeActivity reading my_prefs sees is_premium as true
     * right away.
     */
    override fun onPurchaseCompleted() {
        val sharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putBoolean("is_premium", true)
        editor.apply()
        val options = ActivityOptionsCompat.makeCustomAnimation(this@CommonSaleActivity, 2130772026, 2130772029)
        val senderInapp = EventLogger(this@CommonSaleActivity, 25)
        // The key keeps a space before "_v_89": for selectedPlan "01_year" it is
        // "plan_purchased_01_year _v_89", and in the referral case it is "plan_purchased_ _v_89".
        senderInapp.setData("plan_purchased_$selectedPlan _v_89", "true")

        startActivity(
            Intent(applicationContext, HomeActivity::class.java),
            options.toBundle()
        )
        // finish removes the sale screen from the back stack, so going back from HomeActivity does
        // not return here.
        finish()
    }

    /**
     * Failures leave the screen, selectedPlan and preferences untouched.
     */
    override fun onPurchaseFailed() {
    }

    /**
     * binding is lateinit, so this throws UninitializedPropertyAccessException if it is called
     * before onCreate assigns it; the style methods depend on that order too.
     */
    fun getBinding(): CommonSaleBinding {
        return binding
    }

    /**
     * A first-time opening goes straight to HomeActivity instead of the previous screen. Every
     * other opening pops normally and then hides HomeActivity's shared loading dialog if it is
     * showing.
     */
    override fun onBackPressed() {
        if (opening == "isFirstTime") {
            val options =
                ActivityOptionsCompat.makeCustomAnimation(this@CommonSaleActivity, 2130772026, 2130772029)
            // Set by hand because the two-argument startActivity below does not pass through the
            // one-argument override, and onPause needs the flag to log the navigated-away event.
            navigatingToHome = true

            val senderBack = EventLogger(this, 25)
            senderBack.setData(AnalyticsEvents.premiumBackFirstTime, "true ")
            startActivity(
                Intent(this, HomeActivity::class.java),
                options.toBundle()
            )
            finish()
        } else {
            super.onBackPressed()
            // The ?. together with == true makes a null dialog count as not showing, so nothing is
            // dismissed.
            if (HomeActivity.loadingDialog?.isShowing == true) {
                HomeActivity.loadingDialog?.dismiss()
            }
        }
    }

    /**
     * Looks up a child view by id and casts it to T. A missing id throws NullPointerException
     * naming the resource, so a layout that lacks any listed view fails in onCreate rather than at
     * first use.
     */
    private inline fun <reified T : View> findRequiredView(root: View, id: Int): T {
        return ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(id)
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent and attachToRoot false; setContentView attaches the root
        // later.
        val view = layoutInflater.inflate(2131558601, null, false)
        // Every view of the layout must be present, checked in this order.
        val textView1 = findRequiredView<TextView>(view, 2131361900)
        val imageView1 = findRequiredView<ImageView>(view, 2131362041)
        val constraintLayout1 = findRequiredView<ConstraintLayout>(view, 2131362055)
        val textView2 = findRequiredView<TextView>(view, 2131362037)
        // Results that are not kept serve only as presence checks; these views are not passed to
        // the binding.
        findRequiredView<ImageView>(view, 2131362437)
        findRequiredView<ImageView>(view, 2131362453)
        findRequiredView<ImageView>(view, 2131362454)
        findRequiredView<ImageView>(view, 2131362455)
        findRequiredView<ImageView>(view, 2131362456)
        findRequiredView<TextView>(view, 2131362529)
        findRequiredView<ConstraintLayout>(view, 2131362572)
        val constraintLayout2 = findRequiredView<ConstraintLayout>(view, 2131362557)
        findRequiredView<ConstraintLayout>(view, 2131362584)
        val constraintLayout3 = findRequiredView<ConstraintLayout>(view, 2131362565)
        findRequiredView<LinearLayout>(view, 2131362593)
        findRequiredView<LinearLayout>(view, 2131362594)
        findRequiredView<LinearLayout>(view, 2131362595)
        val linearLayout1 = findRequiredView<LinearLayout>(view, 2131362597)
        val constraintLayout4 = findRequiredView<ConstraintLayout>(view, 2131362570)
        findRequiredView<TextView>(view, 2131362868)
        findRequiredView<TextView>(view, 2131362997)
        // The root must be a ConstraintLayout; any other root type throws ClassCastException here.
        val rootLayout = view as ConstraintLayout
        val textView3 = findRequiredView<TextView>(view, 2131363006)
        findRequiredView<TextView>(view, 2131363136)
        val textView4 = findRequiredView<TextView>(view, 2131363236)
        findRequiredView<TextView>(view, 2131363242)
        val textView5 = findRequiredView<TextView>(view, 2131363247)
        val textView6 = findRequiredView<TextView>(view, 2131363248)
        val textView7 = findRequiredView<TextView>(view, 2131363249)
        findRequiredView<ImageView>(view, 2131363339)
        val textView8 = findRequiredView<TextView>(view, 2131363269)
        val textView9 = findRequiredView<TextView>(view, 2131363270)
        val textView10 = findRequiredView<TextView>(view, 2131363271)
        val textView11 = findRequiredView<TextView>(view, 2131363296)
        val textView12 = findRequiredView<TextView>(view, 2131363297)
        val textView13 = findRequiredView<TextView>(view, 2131363298)
        findRequiredView<ConstraintLayout>(view, 2131363370)
        findRequiredView<TextView>(view, 2131363503)
        val textView14 = findRequiredView<TextView>(view, 2131363505)
        findRequiredView<ConstraintLayout>(view, 2131363524)
        findRequiredView<TextView>(view, 2131363534)
        findRequiredView<ConstraintLayout>(view, 2131363559)
        findRequiredView<TextView>(view, 2131363570)
        val lineView = findRequiredView<View>(view, 2131363639)
        findRequiredView<TextView>(view, 2131363690)
        // Arguments are positional, so their order must match CommonSaleBinding's constructor;
        // swapping two views of the same type would still compile but bind the wrong view.
        binding = CommonSaleBinding(
            rootLayout, textView1, imageView1, constraintLayout1,
            textView2, constraintLayout2, constraintLayout3, linearLayout1,
            constraintLayout4, textView3, textView4, textView5, textView6,
            textView7, textView8, textView9, textView10, textView11,
            textView12, textView13, textView14, lineView
        )
        // Edge-to-edge is enabled before the content is set, and the listener below receives the
        // window insets for the root.
        enableEdgeToEdge()
        setContentView(getBinding().root)
        ViewCompat.setOnApplyWindowInsetsListener(
            getBinding().root,
            SaleActivityListener(this@CommonSaleActivity)
        )
        ActivityLifecycleHelper.instance.attach(this@CommonSaleActivity)
        Dialog(this)
        val sender = EventLogger(this, 25)
        sender.setData(AnalyticsEvents.premiumScreenOpen, "true  ")
        // Each extra goes through Kotlin's nullable toString, so an absent extra becomes the
        // four-letter text "null" rather than null.
        opening = (intent.getStringExtra("opening") as String?).toString()
        Log.e("TESTTAG", "onCreate opening: $opening")
        opening2 = (intent.getStringExtra("opening2") as String?).toString()
        onboarding = (intent.getStringExtra("onb") as String?).toString()
        Log.e("TESTTAG", "onCreate opening2: $opening2")
        user_from = (intent.getStringExtra("user_from") as String?).toString()
        Log.e("TESTTAG", "onCreate user_from: $user_from")
        plan = (intent.getStringExtra("plan") as String?).toString()
        PrefsUtils.getBoolean(this, "premium_from_top_icon", false)
        PrefsUtils.getBoolean(this, "premium_from_splash", false)

        // The button scales from 1.0 to 1.05 over 400 ms and then reverses, so one grow-and-shrink
        // cycle takes 800 ms and the size never exceeds 5% above normal.
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.05f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.05f)
        val animator =
            ObjectAnimator.ofPropertyValuesHolder(getBinding().subscribeButton, scaleX, scaleY)
        animator.duration = 400
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.interpolator = DecelerateInterpolator()
        animator.start()
        pulseAnimator = animator
        val sometext = App.selectedLanguage
        PrefsUtils.getString(this, "lang")
        // Any exception from styling the system bars is swallowed, so a failure leaves the default
        // bar colors and onCreate continues.
        try {
            WindowStyler.styleSystemBars(
                this@CommonSaleActivity,
                2131099791,
                2131099791,
                true
            )
        } catch (e: Exception) {
        }

        // Each named plan highlights its row, sets selectedPlan and colors the subscribe and offer
        // views. referral_card selects no product, and any other value, including "null",
        // preselects yearly with its own subscribe text and background.
        if (plan == "monthly") {
            selectedPlan = MonthlyPlan
            getBinding().monthlyIndicator.background =
                getResources().getDrawable(2131231708)
            getBinding().sixMonthIndicator.background =
                getResources().getDrawable(2131231874)
            styleMonthlyPlan()
            (getBinding().subscribeText as TextView).text = getString(2132017167)

            // Nested setColor calls run innermost first, and each returns an object whose named
            // view feeds the outer call. Here subscribeText gets "#FFFFFF", then offerButton gets
            // "#158FAD", and the outer result's subscribeButton receives the background.
            BindingColors.setColor(
                "#158FAD",
                BindingColors.setColor(
                    "#FFFFFF",
                    getBinding().subscribeText as TextView,
                    this@CommonSaleActivity
                ).offerButton as TextView,
                this@CommonSaleActivity
            ).subscribeButton.background =
                getResources().getDrawable(2131231004)
            (getBinding().offerButton as TextView).background =
                getResources().getDrawable(2131231717)
        } else if (plan == "six_months") {
            // This branch mirrors the monthly one with the two indicator backgrounds reversed;
            // "#0063BF" is the same highlight color styleSixMonthPlan applies to the six-month
            // texts.
            selectedPlan = SixMonth

            getBinding().sixMonthIndicator.background =
                getResources().getDrawable(2131231709)
            getBinding().monthlyIndicator.background =
                getResources().getDrawable(2131231873)
            styleSixMonthPlan()
            (getBinding().subscribeText as TextView).text = getString(2132017168)

            BindingColors.setColor(
                "#0063BF",
                BindingColors.setColor(
                    "#FFFFFF",
                    getBinding().subscribeText as TextView,
                    this@CommonSaleActivity
                ).offerButton as TextView,
                this@CommonSaleActivity
            ).subscribeButton.background =
                getResources().getDrawable(2131231715)
            (getBinding().offerButton as TextView).background =
                getResources().getDrawable(2131231718)
        } else if (plan == "yearly") {
            selectedPlan = YearlyPlan

            // GONE hides the monthly indicator entirely, so the background set on it two
            // statements below shows only if it is made visible again.
            getBinding().monthlyIndicator.visibility = View.GONE
            getBinding().sixMonthIndicator.background =
                getResources().getDrawable(2131231874)
            getBinding().monthlyIndicator.background =
                getResources().getDrawable(2131231873)
            // Unlike the monthly and six-month branches, this one leaves subscribeText with its
            // inflated text.
            styleYearlyPlan()

            BindingColors.setColor(
                "#800000",
                BindingColors.setColor(
                    "#FFFFFF",
                    getBinding().subscribeText as TextView,
                    this@CommonSaleActivity
                ).offerButton as TextView,
                this@CommonSaleActivity
            ).subscribeButton.background =
                getResources().getDrawable(2131231750)
            (getBinding().offerButton as TextView).background =
                getResources().getDrawable(2131231719)
        } else if (plan == "referral_card") {
            // An empty selectedPlan names no product, and no style method runs in this branch, so
            // the price texts are colored inline below.
            selectedPlan = ""

            getBinding().monthlyIndicator.background =
                getResources().getDrawable(2131231873)
            (getBinding().subscribeText as TextView).text = "Continue"

            BindingColors.setColor(
                "#4073FF",
                BindingColors.setColor(
                    "#FFFFFF",
                    getBinding().subscribeText as TextView,
                    this@CommonSaleActivity
                ).offerButton as TextView,
                this@CommonSaleActivity
            ).subscribeButton.background =
                getResources().getDrawable(2131231134)
            (getBinding().offerButton as TextView).background =
                getResources().getDrawable(2131231716)
            // Taken together: sixMonthOldPrice gets black, then sixMonthPrice, monthlyOldPrice,
            // monthlyPrice and monthlyTitle get "#000000", and yearlyOldPrice gets "#FFCE00".
            val parsedColor3 = Color.parseColor("#000000")
            (getBinding().sixMonthOldPrice as TextView).setTextColor(parsedColor3)
            val parsedColor4 = Color.parseColor("#FFCE00")
            (BindingColors.setColor(
                "#000000",
                BindingColors.setColor(
                    "#000000",
                    BindingColors.setColor(
                        "#000000",
                        BindingColors.setColor(
                            "#000000",
                            getBinding().sixMonthPrice as TextView,
                            this@CommonSaleActivity
                        ).monthlyOldPrice as TextView,
                        this@CommonSaleActivity
                    ).monthlyPrice as TextView,
                    this@CommonSaleActivity
                ).monthlyTitle as TextView,
                this@CommonSaleActivity
            ).yearlyOldPrice as TextView).setTextColor(
                parsedColor4
            )
            // yearlyPrice and yearlyTitle get "#FFCE00", the same yearly colors that all three
            // style methods use.
            val parsedColor5 = Color.parseColor("#FFCE00")
            (BindingColors.setColor(
                "#FFCE00",
                getBinding().yearlyPrice as TextView,
                this@CommonSaleActivity
            ).yearlyTitle as TextView).setTextColor(
                parsedColor5
            )
        } else {
            (BindingColors.setColor(
                "#800000",
                BindingColors.setColor(
                    "#FFFFFF",
                    getBinding().subscribeText as TextView,
                    this@CommonSaleActivity
                ).offerButton as TextView,
                this@CommonSaleActivity
            ).subscribeText as TextView).text = getString(2132017169)

            getBinding().monthlyIndicator.background =
                getResources().getDrawable(2131231873)
            getBinding().sixMonthIndicator.background =
                getResources().getDrawable(2131231874)

            getBinding().subscribeButton.background =
                getResources().getDrawable(2131231005)

            (getBinding().offerButton as TextView).background =
                getResources().getDrawable(2131231719)
            // With no recognised plan extra, the yearly product is preselected, matching the
            // yearly branch's id and styling but keeping the monthly indicator visible.
            selectedPlan = YearlyPlan
            styleYearlyPlan()
        }

        // Any exception while building the span, such as Resources.NotFoundException for the
        // string, leaves termsText with its layout text and no link.
        try {
            val text = getString(2132017829)
            val spannable = SpannableString(text)

            val searchText = "Cancel"
            // indexOf returns -1 when the word is absent. If "Cancel" starts at index 20 in a
            // 30-character text, end is 34, which exceeds the length, so no span is set and the
            // plain text is still shown.
            val start = text.indexOf(searchText)
            // The link covers the 14 characters starting at "Cancel".
            val end = start + 14

            if (start != -1 && end <= spannable.length) {
                val clickableSpan = TermsClickableSpan(
                    this@CommonSaleActivity,
                    1
                )

                spannable.setSpan(
                    clickableSpan,
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            getBinding().termsText.text = spannable
            // LinkMovementMethod routes taps to the clickable span; without it the span would
            // render but ignore clicks.
            getBinding().termsText.movementMethod =
                LinkMovementMethod.getInstance()
            getBinding().termsText.setTextColor(-1)

        } catch (_: Exception) {
        }

        // Each tappable view gets a SaleClickListener with its own integer code: 5, 6 and 7 here,
        // and 8, 9, 10, 0 and 1 below. The code is the only argument that differs between these
        // handlers.
        getBinding().closeButton.setOnClickListener(SaleClickListener(this, 5))
        (getBinding().termsOfUseText as TextView).setOnClickListener(SaleClickListener(this, 6))
        (getBinding().privacyText as TextView).setOnClickListener(SaleClickListener(this, 7))

        // Uses a separate EventLogger mode (26) with setBoolean, apart from the mode-25 events
        // logged elsewhere in this class.
        EventLogger(applicationContext, 26).setBoolean("removead_activity_open", true)

        val billingClientBuilder = BillingClient.newBuilder(this)
        // The billing library refuses to build a client unless pending purchases are enabled, so
        // this call must come before build.
        billingClientBuilder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        // Purchase updates from launchBillingFlow arrive at this listener, not as a return value
        // of launchPurchaseFlow.
        billingClientBuilder.setListener(SaleActivityListener(this))

        // The client is kept in a field because onResume, launchPurchaseFlow and
        // acknowledgePurchase all use it with !!. It must be built here, before any of them run.
        val billingClient = billingClientBuilder.build()
        this.billingClient = billingClient
        // startConnection returns at once; the connection result arrives later at
        // BillingConnectionListener.
        billingClient.startConnection(BillingConnectionListener(this, 20))

        getBinding().monthlyIndicator.setOnClickListener(SaleClickListener(this, 8))
        getBinding().sixMonthIndicator.setOnClickListener(SaleClickListener(this, 9))
        getBinding().yearlyOption.setOnClickListener(SaleClickListener(this, 10))
        getBinding().subscribeButton.setOnClickListener(SaleClickListener(this, 0))
        (getBinding().offerButton as TextView).setOnClickListener(SaleClickListener(this, 1))
        // Registers this activity so BillingState can call onPurchaseCompleted and
        // onPurchaseFailed; the shared field keeps a reference to this activity.
        BillingState.purchaseListener = this
        // Each row shows the product with its own id, wherever it stands in the list.
        if (!(BillingState.productDetailsList?.isEmpty()
                ?: true) && BillingState.productDetailsList != null
        ) {
            // Reached only when the shared list is non-null and non-empty; a null list takes the
            // ?: true path, so price filling is skipped and the layout texts stay.
            val currentProductList = BillingState.productDetailsList
            if (currentProductList != null) {
                // firstOrNull returns the earliest match, so with a duplicated product id the
                // first entry wins; an absent id leaves that row as inflated.
                fun byId(id: String) = currentProductList.firstOrNull { it.productId == id }
                val monthly = byId(MonthlyPlan)
                if (monthly != null) {
                    // The shown price is the first pricing phase of the first offer. A null offer
                    // or phase list yields null, which displays as empty text and is stored below
                    // as "".
                    val formattedPrice =
                        monthly.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice

                    (getBinding().monthlyPrice as TextView).text = formattedPrice
                    (getBinding().monthlyOldPrice as TextView).text = ""
                    Log.e("TESTTAG", "onCreate0: $formattedPrice")
                    // The monthly title goes under "oneMonth" and its price under "oneMonth1" in
                    // my_prefs, each written through its own editor and apply.
                    val sharePref = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharePref.edit()
                    val oneMonth =
                        monthly.title
                    editor.putString("oneMonth", oneMonth)
                    editor.apply()
                    val sharePref2 = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor2 = sharePref2.edit()

                    editor2.putString("oneMonth1", formattedPrice ?: "")
                    editor2.apply()
                }

                val sixMonth = byId(SixMonth)
                if (sixMonth != null) {
                    val formattedPrice =
                        sixMonth.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice

                    (getBinding().sixMonthPrice as TextView).text = formattedPrice
                    (getBinding().sixMonthOldPrice as TextView).text = ""
                    Log.e("TESTTAG", "onCreate1: $formattedPrice")
                    val sharePref = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharePref.edit()
                    // Same pattern for six months: the title goes under "sixMonth" and the price
                    // under "sixMonth1".
                    editor.putString("sixMonth", sixMonth.title)
                    editor.apply()
                    val sharePref2 = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor2 = sharePref2.edit()

                    editor2.putString("sixMonth1", formattedPrice ?: "")
                    editor2.apply()
                }

                val yearly = byId(YearlyPlan)
                if (yearly != null) {
                    val formattedPrice =
                        yearly.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice

                    (getBinding().yearlyPrice as TextView).text = formattedPrice
                    (getBinding().yearlyOldPrice as TextView).text = ""
                    Log.e("TESTTAG", "onCreate2: $formattedPrice")
                    val sharePref = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharePref.edit()
                    // For the yearly plan only the title is stored, under "oneYear"; no yearly
                    // price key is written.
                    val oneYear =
                        yearly.title
                    editor.putString("oneYear", oneYear)
                    editor.apply()
                }
            }
        }
    }

    /**
     * navigatingToHome holds for the pause that follows it, and is cleared after that pause's
     * event.
     */
    override fun onPause() {
        // Runs on every pause, including ones after which the activity resumes, such as while the
        // billing sheet is in front, so the closed event can be logged more than once per visit.
        super.onPause()
        if (navigatingToHome) {
            Log.e("TESTTAG", "Navigating from PremiumScreen2")
            val senderSS = EventLogger(this, 25)
            senderSS.setData(AnalyticsEvents.premiumNavigatedAway, "true ")
        } else {
            Log.e("TESTTAG", "Destroying PremiumScreen2")
            val senderS = EventLogger(this, 25)
            senderS.setData(AnalyticsEvents.premiumScreenClosed, "true ")
        }
        navigatingToHome = false
    }

    override fun onDestroy() {
        // The animator repeats forever, so it is cancelled here to stop it from running on the
        // button after the activity is gone.
        pulseAnimator?.cancel()
        super.onDestroy()
    }

    /**
     * Every resume, including the first one right after onCreate, asks asynchronously for the
     * user's subscription purchases, and the results go to SaleActivityListener.
     */
    override fun onResume() {
        super.onResume()
        val client = billingClient!!
        val queryParamsBuilder = QueryPurchasesParams.newBuilder()
        // "subs" is the value of BillingClient.ProductType.SUBS, so one-time products are not
        // included in this query.
        queryParamsBuilder.setProductType("subs")
        client.queryPurchasesAsync(
            queryParamsBuilder.build(),
            SaleActivityListener(this@CommonSaleActivity)
        )
    }

    /**
     * Highlights the monthly row: the monthly title and prices turn white, the six-month texts
     * black and the yearly texts "#FFCE00". It reads the binding, so it must run after onCreate
     * has set it.
     */
    fun styleMonthlyPlan() {
        val parsedColor3 = Color.parseColor("#FFFFFF")
        (getBinding().monthlyTitle as TextView).setTextColor(parsedColor3)
        val parsedColor4 = Color.parseColor("#000000")
        (BindingColors.setColor(
            "#FFFFFF",
            BindingColors.setColor(
                "#FFFFFF",
                getBinding().monthlyOldPrice as TextView,
                this@CommonSaleActivity
            ).monthlyPrice as TextView,
            this@CommonSaleActivity
        ).sixMonthOldPrice as TextView).setTextColor(parsedColor4)

        val parsedColor5 = Color.parseColor("#FFCE00")
        (BindingColors.setColor(
            "#000000",
            getBinding().sixMonthPrice as TextView,
            this@CommonSaleActivity
        ).yearlyOldPrice as TextView).setTextColor(
            parsedColor5
        )
        val parsedColor6 = Color.parseColor("#FFCE00")
        (BindingColors.setColor(
            "#000000",
            BindingColors.setColor(
                "#FFCE00",
                getBinding().yearlyPrice as TextView,
                this@CommonSaleActivity
            ).sixMonthTitle as TextView,
            this@CommonSaleActivity
        ).yearlyTitle as TextView).setTextColor(
            parsedColor6
        )
    }

    /**
     * Highlights the six-month row: the monthly texts turn black, the six-month title and prices
     * "#0063BF", and the yearly texts "#FFCE00".
     */
    fun styleSixMonthPlan() {
        val parsedColor3 = Color.parseColor("#000000")
        (getBinding().monthlyTitle as TextView).setTextColor(parsedColor3)
        val parsedColor4 = Color.parseColor("#0063BF")
        (BindingColors.setColor(
            "#000000",
            BindingColors.setColor(
                "#000000",
                getBinding().monthlyOldPrice as TextView,
                this@CommonSaleActivity
            ).monthlyPrice as TextView,
            this@CommonSaleActivity
        ).sixMonthOldPrice as TextView).setTextColor(parsedColor4)

        val parsedColor5 = Color.parseColor("#FFCE00")
        (BindingColors.setColor(
            "#0063BF",
            getBinding().sixMonthPrice as TextView,
            this@CommonSaleActivity
        ).yearlyOldPrice as TextView).setTextColor(
            parsedColor5
        )
        val parsedColor6 = Color.parseColor("#FFCE00")
        (BindingColors.setColor(
            "#0063BF",
            BindingColors.setColor(
                "#FFCE00",
                getBinding().yearlyPrice as TextView,
                this@CommonSaleActivity
            ).sixMonthTitle as TextView,
            this@CommonSaleActivity
        ).yearlyTitle as TextView).setTextColor(
            parsedColor6
        )
    }

    /**
     * Highlights the yearly row: the monthly and six-month texts turn black, and the yearly texts
     * "#FFCE00". Because all three style methods give the yearly texts "#FFCE00", changing the
     * selection never recolors them.
     */
    fun styleYearlyPlan() {
        val parsedColor3 = Color.parseColor("#000000")
        (getBinding().monthlyTitle as TextView).setTextColor(parsedColor3)
        val parsedColor4 = Color.parseColor("#FFCE00")
        (BindingColors.setColor(
            "#000000",
            BindingColors.setColor(
                "#000000",
                BindingColors.setColor(
                    "#000000",
                    BindingColors.setColor(
                        "#000000",
                        getBinding().monthlyOldPrice as TextView,
                        this@CommonSaleActivity
                    ).monthlyPrice as TextView,
                    this@CommonSaleActivity
                ).sixMonthOldPrice as TextView,
                this@CommonSaleActivity
            ).sixMonthPrice as TextView,
            this@CommonSaleActivity
        ).yearlyOldPrice as TextView).setTextColor(
            parsedColor4
        )

        val parsedColor6 = Color.parseColor("#FFCE00")
        (BindingColors.setColor(
            "#000000",
            BindingColors.setColor(
                "#FFCE00",
                getBinding().yearlyPrice as TextView,
                this@CommonSaleActivity
            ).sixMonthTitle as TextView,
            this@CommonSaleActivity
        ).yearlyTitle as TextView).setTextColor(
            parsedColor6
        )
    }

    /**
     * Builds a single-product flow with the first offer's token. A product without subscription
     * offers makes !! throw NullPointerException, and an empty offer list makes [0] throw
     * IndexOutOfBoundsException. The returned BillingResult is ignored, since the purchase outcome
     * arrives through the listener set in onCreate.
     */
    fun launchPurchaseFlow(productDetails: ProductDetails) {
        val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
        productDetailsParamsBuilder.setProductDetails(productDetails)
        productDetailsParamsBuilder.setOfferToken(productDetails.subscriptionOfferDetails!![0].offerToken)
        val productDetailsParams = productDetailsParamsBuilder.build()

        val productDetailsParamsList = listOf(
            productDetailsParams
        )
        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
        billingFlowParamsBuilder.setProductDetailsParamsList(productDetailsParamsList)
        val billingFlowParams = billingFlowParamsBuilder.build()
        val billingClient = billingClient!!
        billingClient.launchBillingFlow(this, billingFlowParams)
    }

    /**
     * Only one-argument calls reach this override; calls that pass an options bundle, as in
     * onPurchaseCompleted and onBackPressed, go around it. The flag is set after super, so the
     * onPause that follows logs the navigated-away event.
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        Log.e("TESTTAG", "startActivity: Premium 2")
        navigatingToHome = true
    }

    /**
     * A null token throws IllegalArgumentException before the client is used. Otherwise the
     * acknowledgement is sent asynchronously, and its result is delivered to SaleActivityListener.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        val purchaseToken = purchase.purchaseToken ?: throw IllegalArgumentException(
            "Purchase token must be set"
        )
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()

        acknowledgePurchaseParams.setPurchaseToken(purchaseToken)

        val billingClient = billingClient!!
        billingClient.acknowledgePurchase(acknowledgePurchaseParams.build(), SaleActivityListener(this@CommonSaleActivity))
    }
}
