/*
 * Shows a subscription screen with three plan cards (monthly, six months, yearly), fills their
 * prices from the product details cached in BillingState, and opens HomeActivity once a purchase
 * completes. onCreate binds the layout and reads the "opening" and "plan" intent extras, which
 * choose the starting card and the close control. It also connects a BillingClient and registers
 * this activity as BillingState's purchase listener. onResume then queries owned subscriptions
 * through that client, so onCreate must have run first. Results arrive through
 * onPurchaseCompleted, which stores "is_premium" in "my_prefs", or onPurchaseFailed, and
 * acknowledgePurchase confirms a token with the same client.
 */
package com.example.smartswitchaws.cloudstorage

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryPurchasesParams
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import analytics.EventLogger
import androidx.core.view.WindowCompat
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import base.BaseActivity
import app.billing.BillingState
import app.billing.PurchaseListener
import com.android.billingclient.api.Purchase
import androidx.viewbinding.ViewBindings
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.HomeActivity
import databinding.PurchaseBinding
import helpers.ActivityLifecycleHelper
import app.dispatch.MultiDispatchListener
import prefs.PrefsHelper
import app.purchase.ActionClickableSpan
import app.purchase.PurchaseBillingListener
import app.purchase.PurchaseOptionClickListener
import tasks.UiTask
import utils.ToastUtils

/**
 * Implements PurchaseListener so the shared BillingState can call back into this screen when a
 * purchase succeeds or fails.
 */
class PurchaseStorageActivity : BaseActivity(),PurchaseListener {
    lateinit var binding: PurchaseBinding
    lateinit var dialogPrivacy: Dialog

    private var handler = Handler()
    companion object {
        // Used as index 0: it picks the first product, its first subscription offer and its first
        // pricing phase, and it is the lower bound of the monthly size check.
        const val DEFAULT_VALUE = 0
    }
    /**
     * Built in onCreate and then dereferenced with !! in onResume and acknowledgePurchase, so both
     * depend on onCreate having run.
     */
    var billingClient: BillingClient? = null

    var state = 1
    var retryCount = 0
    /**
     * Holds the "opening" extra. "isFirstTime" and "secondTime" change the close controls, and
     * "isFirstTime" also changes back behaviour.
     */
    var openingSource: String = ""
    /**
     * Holds the "plan" extra. "monthly", "six_months" or "yearly" picks the starting card, and any
     * other value falls back to monthly.
     */
    var plan: String = ""

    /**
     * Called once a purchase succeeds. Writes the premium flag with apply(), which saves
     * asynchronously, then replaces this screen with HomeActivity using a slide transition.
     */
    override fun onPurchaseCompleted() {
        val sharedPreferences: SharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putBoolean("is_premium", true)
        editor.apply()

        val options= ActivityOptionsCompat.makeCustomAnimation(
            this@PurchaseStorageActivity,
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )

        startActivity(Intent(applicationContext, HomeActivity::class.java), options.toBundle())
        // finish() removes this screen from the back stack, so back from HomeActivity does not
        // return here.
        finish()
    }

    /**
     * Only shows a toast. The screen stays open and no stored state is changed.
     */
    override fun onPurchaseFailed() {
        ToastUtils.showToast(this, "Subscription Failed")

    }

    val pendingItems = ArrayList<ProductDetails>()
    /**
     * When opened with "isFirstTime", back goes forward to HomeActivity and finishes this screen
     * instead of popping it. Otherwise normal back runs and any loading dialog held by
     * HomeActivity is dismissed.
     */
    override fun onBackPressed() {
        if (openingSource == "isFirstTime"){
            val options= ActivityOptionsCompat.makeCustomAnimation(
                this@PurchaseStorageActivity,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            startActivity(Intent(this,HomeActivity::class.java),options.toBundle())
            finish()
        }else{
            super.onBackPressed()
            // The static dialog is checked for null and for isShowing before dismiss, because it
            // may not exist or may already be closed.
            if (HomeActivity.loadingDialog != null){
                if (HomeActivity.loadingDialog!!.isShowing){
                    HomeActivity.loadingDialog?.dismiss()
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent. The lookups below check each required child and keep only
        // some for the binding.
        val rootView = layoutInflater.inflate(R.layout.activity_get_premium, null, false)

        // Every view below is required by the layout; a missing one fails with its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // findChildViewById returns null when the ID is absent, and the nullable cast passes that
        // null through. The elvis then calls missingView, which throws with the resource name.
        val cancelButton = ViewBindings.findChildViewById<View>(rootView, R.id.cancelButton) as TextView? ?: missingView(R.id.cancelButton)
        val closeButton = ViewBindings.findChildViewById<View>(rootView, R.id.closeButton) as ImageView? ?: missingView(R.id.closeButton)
        val footerText = ViewBindings.findChildViewById<View>(rootView, R.id.footerText) as TextView? ?: missingView(R.id.footerText)
        val headingText = ViewBindings.findChildViewById<View>(rootView, R.id.headingText) as TextView? ?: missingView(R.id.headingText)
        // Lookups whose results are discarded still run, so a layout lacking any of these views
        // fails here with that view's name.
        ViewBindings.findChildViewById<View>(rootView, R.id.descriptionText) as TextView? ?: missingView(R.id.descriptionText)
        ViewBindings.findChildViewById<View>(rootView, R.id.headerLayout) as ConstraintLayout? ?: missingView(R.id.headerLayout)
        ViewBindings.findChildViewById<View>(rootView, R.id.firstFeatureIcon) as ImageView? ?: missingView(R.id.firstFeatureIcon)
        ViewBindings.findChildViewById<View>(rootView, R.id.secondFeatureIcon) as ImageView? ?: missingView(R.id.secondFeatureIcon)
        ViewBindings.findChildViewById<View>(rootView, R.id.thirdFeatureIcon) as ImageView? ?: missingView(R.id.thirdFeatureIcon)
        ViewBindings.findChildViewById<View>(rootView, R.id.fourthFeatureIcon) as ImageView? ?: missingView(R.id.fourthFeatureIcon)
        ViewBindings.findChildViewById<View>(rootView, R.id.choosePlanText) as TextView? ?: missingView(R.id.choosePlanText)
        ViewBindings.findChildViewById<View>(rootView, R.id.plansLayout) as ConstraintLayout? ?: missingView(R.id.plansLayout)
        val monthlyCard = ViewBindings.findChildViewById<View>(rootView, R.id.monthlyCard) as ConstraintLayout? ?: missingView(R.id.monthlyCard)
        ViewBindings.findChildViewById<View>(rootView, R.id.monthlyDetailsLayout) as ConstraintLayout? ?: missingView(R.id.monthlyDetailsLayout)
        val sixMonthsCard = ViewBindings.findChildViewById<View>(rootView, R.id.sixMonthsCard) as ConstraintLayout? ?: missingView(R.id.sixMonthsCard)
        ViewBindings.findChildViewById<View>(rootView, R.id.sixMonthsDetailsLayout) as ConstraintLayout? ?: missingView(R.id.sixMonthsDetailsLayout)
        ViewBindings.findChildViewById<View>(rootView, R.id.monthlyPriceLayout) as LinearLayout? ?: missingView(R.id.monthlyPriceLayout)
        ViewBindings.findChildViewById<View>(rootView, R.id.sixMonthsPriceLayout) as LinearLayout? ?: missingView(R.id.sixMonthsPriceLayout)
        ViewBindings.findChildViewById<View>(rootView, R.id.yearlyPriceLayout) as LinearLayout? ?: missingView(R.id.yearlyPriceLayout)
        val yearlyCard = ViewBindings.findChildViewById<View>(rootView, R.id.yearlyCard) as ConstraintLayout? ?: missingView(R.id.yearlyCard)
        ViewBindings.findChildViewById<View>(rootView, R.id.saveBadgeText) as TextView? ?: missingView(R.id.saveBadgeText)
        ViewBindings.findChildViewById<View>(rootView, R.id.popularBadgeText) as TextView? ?: missingView(R.id.popularBadgeText)
        ViewBindings.findChildViewById<View>(rootView, R.id.scrollView) as ScrollView? ?: missingView(R.id.scrollView)
        ViewBindings.findChildViewById<View>(rootView, R.id.subtitleText) as TextView? ?: missingView(R.id.subtitleText)
        ViewBindings.findChildViewById<View>(rootView, R.id.firstFeatureText) as TextView? ?: missingView(R.id.firstFeatureText)
        ViewBindings.findChildViewById<View>(rootView, R.id.secondFeatureText) as TextView? ?: missingView(R.id.secondFeatureText)
        ViewBindings.findChildViewById<View>(rootView, R.id.thirdFeatureText) as TextView? ?: missingView(R.id.thirdFeatureText)
        ViewBindings.findChildViewById<View>(rootView, R.id.fourthFeatureText) as TextView? ?: missingView(R.id.fourthFeatureText)
        ViewBindings.findChildViewById<View>(rootView, R.id.monthlyLabel) as TextView? ?: missingView(R.id.monthlyLabel)
        ViewBindings.findChildViewById<View>(rootView, R.id.sixMonthsLabel) as TextView? ?: missingView(R.id.sixMonthsLabel)
        ViewBindings.findChildViewById<View>(rootView, R.id.yearlyLabel) as TextView? ?: missingView(R.id.yearlyLabel)
        ViewBindings.findChildViewById<View>(rootView, R.id.perMonthText) as TextView? ?: missingView(R.id.perMonthText)
        val monthlyPrice = ViewBindings.findChildViewById<View>(rootView, R.id.monthlyPrice) as TextView? ?: missingView(R.id.monthlyPrice)
        val sixMonthsPrice = ViewBindings.findChildViewById<View>(rootView, R.id.sixMonthsPrice) as TextView? ?: missingView(R.id.sixMonthsPrice)
        val yearlyPrice = ViewBindings.findChildViewById<View>(rootView, R.id.yearlyPrice) as TextView? ?: missingView(R.id.yearlyPrice)
        val privacyText = ViewBindings.findChildViewById<View>(rootView, R.id.privacyText) as TextView? ?: missingView(R.id.privacyText)
        val monthlyPriceValue = ViewBindings.findChildViewById<View>(rootView, R.id.monthlyPriceValue) as TextView? ?: missingView(R.id.monthlyPriceValue)
        val sixMonthsPriceValue = ViewBindings.findChildViewById<View>(rootView, R.id.sixMonthsPriceValue) as TextView? ?: missingView(R.id.sixMonthsPriceValue)
        val yearlyPriceValue = ViewBindings.findChildViewById<View>(rootView, R.id.yearlyPriceValue) as TextView? ?: missingView(R.id.yearlyPriceValue)
        val monthlyTitle = ViewBindings.findChildViewById<View>(rootView, R.id.monthlyTitle) as TextView? ?: missingView(R.id.monthlyTitle)
        val sixMonthsTitle = ViewBindings.findChildViewById<View>(rootView, R.id.sixMonthsTitle) as TextView? ?: missingView(R.id.sixMonthsTitle)
        val yearlyTitle = ViewBindings.findChildViewById<View>(rootView, R.id.yearlyTitle) as TextView? ?: missingView(R.id.yearlyTitle)
        ViewBindings.findChildViewById<View>(rootView, R.id.renewalText) as TextView? ?: missingView(R.id.renewalText)
        ViewBindings.findChildViewById<View>(rootView, R.id.termsText) as TextView? ?: missingView(R.id.termsText)
        val planTitle = ViewBindings.findChildViewById<View>(rootView, R.id.planTitle) as TextView? ?: missingView(R.id.planTitle)
        ViewBindings.findChildViewById<View>(rootView, R.id.secureText) as TextView? ?: missingView(R.id.secureText)
        ViewBindings.findChildViewById<View>(rootView, R.id.supportText) as TextView? ?: missingView(R.id.supportText)
        ViewBindings.findChildViewById<View>(rootView, R.id.cancelAnytimeText) as TextView? ?: missingView(R.id.cancelAnytimeText)
        val restoreButton = ViewBindings.findChildViewById<View>(rootView, R.id.restoreButton) as TextView? ?: missingView(R.id.restoreButton)
        ViewBindings.findChildViewById<View>(rootView, R.id.noteText) as TextView? ?: missingView(R.id.noteText)

        // The binding gets the root plus the views referenced later in this class. The cast to
        // ConstraintLayout throws ClassCastException if the layout root is another type.
        binding = PurchaseBinding(
            rootView as ConstraintLayout, cancelButton, closeButton, footerText, headingText,
            monthlyCard, sixMonthsCard, yearlyCard, monthlyPrice, sixMonthsPrice, yearlyPrice,
            monthlyPriceValue, sixMonthsPriceValue, yearlyPriceValue, monthlyTitle, sixMonthsTitle,
            yearlyTitle, planTitle, restoreButton
        )
        setContentView(binding.root)


        ActivityLifecycleHelper.instance.attach(this)
        EventLogger(this@PurchaseStorageActivity, 25)
            .logEvent("PremiumScreen_launched_v_89","true  ")
        // Appending "" turns a null extra into the four-letter string "null". A missing extra
        // therefore never equals "isFirstTime" or "secondTime" and falls into the default
        // branches.
        openingSource = intent?.getStringExtra("opening") +""
        plan = intent?.getStringExtra("plan") +""
        plan = intent?.getStringExtra("plan") +""
        plan = intent?.getStringExtra("plan") +""
        Log.e("TESTTAG", "PremiumScreen1: $plan", )
        // Resets both entry-point flags to false and removes the "lang" key every time this screen
        // is created.
        PrefsHelper.setFlag(this, "premium_from_top_icon",false);
        PrefsHelper.setFlag(this, "premium_from_splash",false);
        PrefsHelper.clearKey(this, "lang");
        try {

            val window = window
            window.addFlags(-2147483648)
            window.decorView.systemUiVisibility = 16
            // The white status bar is paired with light-appearance bars so the status icons draw
            // dark against it.
            window.statusBarColor = ContextCompat.getColor(this, R.color.white)
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
        } catch (e: Exception) {
            // Status bar styling is best effort
        }
        // Starts the zoom animation on the heading regardless of which plan is chosen.
        val blink: Animation = AnimationUtils.loadAnimation(this, R.anim.zoom_text_animation)
        binding.headingText.startAnimation(blink)

        // Each branch sets the chosen card's background to selected and the other two to
        // non-selected, sets planTitle, and calls the matching highlight function, which only
        // recolours text. For example, plan = "yearly" selects the yearly card and shows
        // title_oneyear_plan, while plan = "null" or "" takes the final branch and looks the same
        // as "monthly".
        if (plan == "monthly") {
            binding.monthlyCard.background =  resources.getDrawable(R.drawable.bg_plan_selected)
            binding.sixMonthsCard.background =  resources.getDrawable(R.drawable.bg_plan_non_selected)
            binding.yearlyCard.background =  resources.getDrawable(R.drawable.bg_plan_non_selected)

            binding.planTitle.setText(getString(R.string.title_one_month_plan))
            highlightMonthlyPlan()

        }else if (plan == "six_months") {
            binding.sixMonthsCard.background =  resources.getDrawable(R.drawable.bg_plan_selected)
            binding.monthlyCard.background =  resources.getDrawable(R.drawable.bg_plan_non_selected)
            binding.yearlyCard.background =  resources.getDrawable(R.drawable.bg_plan_non_selected)
            highlightSixMonthsPlan()
            binding.planTitle.setText(getString(R.string.title_six_months_plan))

        }else if (plan == "yearly") {
            binding.yearlyCard.background =  resources.getDrawable(R.drawable.bg_plan_selected)
            binding.sixMonthsCard.background =  resources.getDrawable(R.drawable.bg_plan_non_selected)
            binding.monthlyCard.background =  resources.getDrawable(R.drawable.bg_plan_non_selected)
            highlightYearlyPlan()
            binding.planTitle.setText(getString(R.string.title_oneyear_plan))
        }
        else {
            binding.monthlyCard.background =  resources.getDrawable(R.drawable.bg_plan_selected)
            binding.sixMonthsCard.background =  resources.getDrawable(R.drawable.bg_plan_non_selected)
            binding.yearlyCard.background =  resources.getDrawable(R.drawable.bg_plan_non_selected)
            binding.planTitle.setText(getString(R.string.title_one_month_plan))
            highlightMonthlyPlan()
        }

        // Characters 26 to 40 are "Cancel anytime". "Switch with peace of mind " is 26 characters
        // long and the whole string is 40, so the span covers the end of the text exactly.
        val spannableString = SpannableString("Switch with peace of mind Cancel anytime")

        // The two ActionClickableSpan instances differ only by their integer code. The first is
        // attached as a span, and the second is used just for its onClick.
        val nativeClickableSpan: ActionClickableSpan = ActionClickableSpan(this, 0)

        val privacyPolicyClickableSpan: ActionClickableSpan = ActionClickableSpan(this, 1)
        spannableString.setSpan(nativeClickableSpan, 26, 40, 33)
        // privacyText gets an ordinary click listener that reuses the span's onClick as a View
        // callback, so no text is styled for it.
        privacyText.setOnClickListener(privacyPolicyClickableSpan::onClick)


        binding.footerText.setText(spannableString)
        // Without LinkMovementMethod the span is drawn but taps on it are ignored. The highlight
        // colour is applied while the span is pressed.
        binding.footerText.setMovementMethod(LinkMovementMethod.getInstance())
        binding.footerText.setHighlightColor(ContextCompat.getColor(this,R.color.towTransparent))
        binding.footerText.setTextColor(Color.BLACK)


        AnimationUtils.loadAnimation(this, R.anim.anim_rot_scale_alpha)
        // "isFirstTime" hides the close icon and runs UiTask code 2 on the UI thread, leaving
        // cancelButton as the layout defines it. "secondTime" shows the cancel text instead. Any
        // other source, including "null", shows close and hides cancel.
        if (openingSource == "isFirstTime"){
            binding.closeButton.visibility = View.INVISIBLE
            runOnUiThread(UiTask(this,2))
        }else if (openingSource == "secondTime"){
            binding.closeButton.visibility = View.INVISIBLE
            binding.cancelButton.visibility = View.VISIBLE
        }else{
            binding.closeButton.visibility = View.VISIBLE
            binding.cancelButton.visibility = View.INVISIBLE
        }


        // The exit controls and plan controls share PurchaseOptionClickListener, and each instance
        // is told apart only by the integer code passed here.
        binding.closeButton.setOnClickListener(PurchaseOptionClickListener(this, 2))
        binding.cancelButton.setOnClickListener(PurchaseOptionClickListener(this, 3))

        EventLogger(applicationContext, 26).saveFlag("removead_activity_open",true)


        // Play Billing requires pending purchases to be enabled before build(), and here they are
        // enabled for one-time products. Purchase updates go to PurchaseBillingListener, and
        // connection state goes to MultiDispatchListener code 3.
        val billingClientBuilder = BillingClient.newBuilder(this)
        billingClientBuilder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        billingClientBuilder.setListener(PurchaseBillingListener(this))
        val client = billingClientBuilder.build()
        // Stored in the field before startConnection so onResume and acknowledgePurchase use this
        // same client.
        billingClient = client
        client.startConnection(MultiDispatchListener(this, 3))



        // The cards use codes 5, 6 and 7 in monthly, six-month, yearly order. planTitle uses 0 and
        // the restore button uses 1.
        binding.monthlyCard.setOnClickListener(PurchaseOptionClickListener(this, 5))
        binding.sixMonthsCard.setOnClickListener(PurchaseOptionClickListener(this, 6))
        binding.yearlyCard.setOnClickListener(PurchaseOptionClickListener(this, 7))
        binding.planTitle.setOnClickListener(PurchaseOptionClickListener(this, 0))
        binding.restoreButton.setOnClickListener(PurchaseOptionClickListener(this, 1))

        // Placeholder prefix shown until a cached price arrives. Each price block below sets its
        // prefix to an empty string when it fills the value.
        binding.monthlyPrice.text = "PKR."
        binding.sixMonthsPrice.text = "PKR."
        binding.yearlyPrice.text = "PKR."

        // Prices come only from the list BillingState holds at this moment. If that list is null
        // or empty, every card keeps the "PKR." placeholder and no product keys are saved.
        BillingState.purchaseListener = this
        val productDetailsList = BillingState.productDetailsList
        if (productDetailsList != null) {
            if (productDetailsList.isNotEmpty()){

                // Products are mapped by position, not by product ID: index 0 fills monthly, index
                // 2 six months and index 1 yearly. Each block needs the list to be longer than its
                // index, so a two-product list fills monthly and yearly while six months keeps its
                // placeholder.
                if (productDetailsList.size > DEFAULT_VALUE){
                    // Takes the first offer's first pricing phase. A null anywhere in the
                    // safe-call chain yields null, which TextView shows as empty text and which is
                    // saved as an empty string.
                    val title1 =
                        productDetailsList[DEFAULT_VALUE].
                        subscriptionOfferDetails?.
                        get(DEFAULT_VALUE)?.
                        pricingPhases?.pricingPhaseList?.get(DEFAULT_VALUE)?.formattedPrice
                    binding.monthlyPriceValue.text = title1
                    binding.monthlyPrice.text = ""
                    Log.e("TESTTAG", "onCreate0: $title1")

                    // Saves the product ID under "oneMonth" and the formatted price under
                    // "oneMonth1" in "my_prefs".
                    val productId =  productDetailsList[DEFAULT_VALUE].productId
                    val sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putString("oneMonth", productId)
                    editor.apply()
                    val sharedPreferences1 = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor1 = sharedPreferences1.edit()
                    editor1.putString("oneMonth1", title1 ?: "")
                    editor1.apply()

                }
                if (productDetailsList.size > 2){
                    val title1 =
                        productDetailsList[2].
                        subscriptionOfferDetails?.
                        get(DEFAULT_VALUE)?.
                        pricingPhases?.
                        pricingPhaseList?.
                        get(DEFAULT_VALUE)?.
                        formattedPrice
                    binding.sixMonthsPriceValue.text = title1
                    binding.sixMonthsPrice.text = ""
                    Log.e("TESTTAG", "onCreate1: $title1")

                    // Same pattern for six months, read from index 2 and saved under "sixMonth"
                    // and "sixMonth1".
                    val productId =  productDetailsList[2].productId
                    val sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putString("sixMonth", productId)
                    editor.apply()
                    val sharedPreferences1 = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor1 = sharedPreferences1.edit()
                    editor1.putString("sixMonth1", title1 ?: "")
                    editor1.apply()

                }
                if (productDetailsList.size > 1){
                    val title1 =
                        productDetailsList[1].subscriptionOfferDetails?.get(DEFAULT_VALUE)?.pricingPhases?.pricingPhaseList?.get(
                            DEFAULT_VALUE)?.formattedPrice
                    binding.yearlyPriceValue.text = title1
                    binding.yearlyPrice.text = ""
                    Log.e("TESTTAG", "onCreate2: $title1")

                    // The yearly keys "oneYear" and "oneYear1" are written through one editor and
                    // a single apply().
                    val productId =  productDetailsList[1].productId
                    val sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putString("oneYear", productId)
                    editor.putString("oneYear1", title1 ?: "")
                    editor.apply()

                }
            }

        }


    }

    /**
     * Runs on every return to this screen and asks for owned subscriptions ("subs")
     * asynchronously, with results handled by a new PurchaseBillingListener. The !! is safe in
     * lifecycle order because Android always calls onCreate before onResume.
     */
    public override fun onResume() {
        super.onResume()
        val queryPurchase = QueryPurchasesParams.newBuilder()
        queryPurchase.setProductType("subs")

        billingClient!!.queryPurchasesAsync(queryPurchase.build(), PurchaseBillingListener(this@PurchaseStorageActivity))


    }

    /**
     * Colours the six-month title, price and value with the accent and sets the other six plan
     * text views to black. Card backgrounds are left to the caller.
     */
    fun highlightSixMonthsPlan() {
        val selectedColor = Color.parseColor("#9587FE") // Selected color
        val unselectedColor = Color.parseColor("#000000") // Unselected color

        // Highlight the six months plan
        binding.monthlyTitle.setTextColor(unselectedColor)
        binding.monthlyPrice.setTextColor(unselectedColor)
        binding.monthlyPriceValue.setTextColor(unselectedColor)

        binding.sixMonthsPrice.setTextColor(selectedColor)
        binding.sixMonthsPriceValue.setTextColor(selectedColor)

        binding.yearlyPrice.setTextColor(unselectedColor)
        binding.yearlyTitle.setTextColor(unselectedColor)
        binding.yearlyPriceValue.setTextColor(unselectedColor)
        binding.sixMonthsTitle.setTextColor(selectedColor)
    }

    /**
     * Touches the same nine text views as the other two highlight functions, so calling any one of
     * them leaves only its own plan highlighted. Here yearly gets the accent colour.
     */
    fun highlightYearlyPlan() {
        val selectedColor = Color.parseColor("#9587FE") // Selected color
        val unselectedColor = Color.parseColor("#000000") // Unselected color

        // Highlight the yearly plan
        binding.monthlyTitle.setTextColor(unselectedColor)
        binding.monthlyPrice.setTextColor(unselectedColor)
        binding.monthlyPriceValue.setTextColor(unselectedColor)

        binding.sixMonthsPrice.setTextColor( unselectedColor)
        binding.sixMonthsPriceValue.setTextColor( unselectedColor)

        binding.yearlyPrice.setTextColor(selectedColor)
        binding.yearlyTitle.setTextColor(selectedColor)
        binding.sixMonthsTitle.setTextColor(unselectedColor)
        binding.yearlyPriceValue.setTextColor(selectedColor)
    }

    /**
     * Used both for plan "monthly" and for the fallback branch in onCreate.
     */
    fun highlightMonthlyPlan() {
        val selectedColor = Color.parseColor("#9587FE") // Selected color
        val unselectedColor = Color.parseColor("#000000") // Unselected color

        // Highlight the monthly plan
        binding.monthlyTitle.setTextColor(selectedColor)
        binding.monthlyPrice.setTextColor(selectedColor)
        binding.monthlyPriceValue.setTextColor(selectedColor)

        binding.sixMonthsPrice.setTextColor(unselectedColor)
        binding.sixMonthsPriceValue.setTextColor(unselectedColor)

        // Ensure other plans are unselected
        binding.yearlyPrice.setTextColor(unselectedColor)
        binding.yearlyTitle.setTextColor(unselectedColor)
        binding.sixMonthsTitle.setTextColor(unselectedColor)
        binding.yearlyPriceValue.setTextColor(unselectedColor)
    }

    /**
     * Confirms a purchase using its token. require throws IllegalArgumentException with the given
     * message when the token is null, before any billing call is made. The result arrives
     * asynchronously at a new PurchaseBillingListener, and billingClient!! throws if onCreate has
     * not built the client yet.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        val token = purchase.purchaseToken
        require(!(token == null)) { "Purchase token must be set" }

        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
        acknowledgePurchaseParams.setPurchaseToken(token)

        billingClient!!.acknowledgePurchase(acknowledgePurchaseParams.build(), PurchaseBillingListener(this))
    }
}
