package com.example.smartswitchaws.view.activities

import C5.f_2
import F1.a_2
import F1.d_2
import F1.i_2
import F1.k_2
import F1.q_2
import S.K_2
import analytics.EventLogger
import app.billing.BillingListener
import app.billing.BillingState
import app.billing.PurchaseListener
import com.example.smartswitchaws.R
import d.n_2
import databinding.NewYearSaleBinding
import handlers.BaseActivity
import app.ui.handlers.ClickListener
import handlers.PurchaseCallback
import helpers.ActivityLifecycleHelper
import spans.TermsClickableSpan
import u4.d0_2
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
    override fun onPurchaseSuccess() {
        val prefs = getSharedPreferences("my_prefs", MODE_PRIVATE)

        // Save the premium status
        val editor = prefs.edit()
        editor.putBoolean("is_premium", true) // Update the premium status
        editor.apply()
        val options = x1.c_2.G(this, R.anim.slide_in_left, R.anim.slide_out_left)
        EventLogger(this, 25).logEvent(
            "plan_purchased_$selectedPlanId _v_89",
            "true"
        )
        startActivity(
            Intent(applicationContext, HomeActivity::class.java),
            (options.b as ActivityOptions).toBundle()
        )
        finish()
    }

    override fun onPurchaseFailed() {
    }

    lateinit var binding: NewYearSaleBinding
    var selectedPlanId: String = ""

    var openingSource: String = ""
    var secondaryOpening: String = ""
    var onboardingFlag: String = ""
    var userFrom: String = ""
    var planType: String = ""
    var dialog: Dialog? = null
    var billingClient: d_2? = null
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
        n_2.a(this)
        setContentView(binding.root)
        K_2.l(binding.root, BillingListener(21))
        ActivityLifecycleHelper.attach(this)

        Dialog(this)
        EventLogger(this, 25).logEvent(AnalyticsEvents.PREMIUM_SCREEN_OPENED, "true  ")

        openingSource = intent.getStringExtra("opening").toString()
        Log.e("TESTTAG", "onCreate opening: $openingSource")
        secondaryOpening = intent.getStringExtra("opening2").toString()
        onboardingFlag = intent.getStringExtra("onb").toString()
        Log.e("TESTTAG", "onCreate opening2: $secondaryOpening")
        userFrom = intent.getStringExtra("user_from").toString()
        Log.e("TESTTAG", "onCreate user_from: $userFrom")

        planType = intent.getStringExtra("plan").toString()


        getSharedPreferences("my_prefs", MODE_PRIVATE)
            .getBoolean("premium_from_top_icon", false)


        getSharedPreferences("my_prefs", MODE_PRIVATE)
            .getBoolean("premium_from_splash", false)

        //animate
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.05f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.05f)
        val pulseAnimation =
            ObjectAnimator.ofPropertyValuesHolder(binding.continueButton, scaleX, scaleY)
        pulseAnimation.duration = 400
        pulseAnimation.repeatCount = ObjectAnimator.INFINITE
        pulseAnimation.repeatMode = ObjectAnimator.REVERSE
        pulseAnimation.interpolator = DecelerateInterpolator()
        pulseAnimation.start()


        try {
            WindowStyler.setSystemBarColors(this, R.color.white, R.color.white, true)
        } catch (e: Exception) {
            // Ignore
        }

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
            val termsEnd = termsStart + 14

            if (termsStart != -1 && termsEnd <= text.length) {
                text.setSpan(
                    TermsClickableSpan(this, 4), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            binding.termsText.text = text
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

        val builder = F1.c_2(this)
        builder.a = f_2()
        builder.b = PurchaseCallback(this)
        billingClient = builder.a()
        billingClient!!.f(x1.e_2(this, 18))
        binding.planCard.setOnClickListener(ClickListener(this, 6))
        binding.continueButton.setOnClickListener(ClickListener(this, 7))
        binding.offerButton.setOnClickListener(ClickListener(this, 8))
        BillingState.dataStore = this

        if (BillingState.productDetailsList != null && BillingState.productDetailsList!!.isNotEmpty()) {
            val productDetailsList = BillingState.productDetailsList
            if (productDetailsList != null) {
                if (productDetailsList.size > 0) {
                    // Retrieve the first pricing phase (if available)
                    val PriceDetailsList = productDetailsList[0].h
                    val price = PriceDetailsList?.get(0)?.b?.a?.get(0)?.a
                    Log.e("TESTTAG", "onCreate0: $price")

                    val title1 = productDetailsList[0].e
                    val sharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharedPref.edit()
                    editor.putString("oneMonth", title1)
                    editor.apply()
                    val title11 = price ?: ""
                    val priceSharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val priceEditor = priceSharedPref.edit()
                    priceEditor.putString("oneMonth1", title11)
                    priceEditor.apply()
                }
                if (productDetailsList.size > 2) {
                    val PriceDetailsList = productDetailsList[2].h
                    val price = PriceDetailsList?.get(0)?.b?.a?.get(0)?.a
                    Log.e("TESTTAG", "onCreate1: $price")

                    val title2 = productDetailsList[2].e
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
                    val PriceDetailsList = productDetailsList[1].h
                    val price = PriceDetailsList?.get(0)?.b?.a?.get(0)?.a
                    binding.priceText.text = price
                    binding.priceSubtitleText.text = ""
                    Log.e("TESTTAG", "onCreate2: $price")

                    val title3 = productDetailsList[1].e
                    val sharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    val editor = sharedPref.edit()
                    editor.putString("oneYear", title3)
                    editor.apply()
                }
            }
        }
    }

    var navigatingAway: Boolean = false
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
    }

    override fun onBackPressed() {
        if (openingSource == "isFirstTime") {
            val options = x1.c_2.G(this, R.anim.slide_in_left, R.anim.slide_out_left)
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
                (options.b as ActivityOptions).toBundle()
            )
            finish()
        }
        else{
            super.onBackPressed()
            if (HomeActivity.loadingDialog != null && HomeActivity.loadingDialog?.isShowing==true) {
                HomeActivity.loadingDialog?.dismiss()
            }
        }

    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        Log.e("TESTTAG", "startActivity: Premium 2")
        navigatingAway = true
    }

    //set color white
    fun setWhiteTextColors() {
        binding.priceSubtitleText.setTextColor(Color.parseColor("#FFFFFF"))
        binding.priceText.setTextColor(Color.parseColor("#FFFFFF"))
        binding.planDetailText.setTextColor(Color.parseColor("#FFFFFF"))
    }

    override fun onResume() {
        super.onResume()

        val listener = PurchaseCallback(this)

        val params = k_2()
        params.a = "subs"
        billingClient!!.e(params.b(), listener)
    }

    fun launchPurchaseFlow(productDetails: q_2) {
        val productDetailsParamsList = d0_2.k(
            A.c_2(3, false).apply {
                N(productDetails)
                M(productDetails.h!![0].a)
            }.i()
        )

        // Launch the purchase flow
        val billingFlowParamsBuilder = i_2.a()
        billingFlowParamsBuilder.O(productDetailsParamsList)
        val billingFlowParams = billingFlowParamsBuilder.e()

        billingClient!!.c(this, billingFlowParams)
    }

    fun acknowledgePurchase(purchase: Purchase) {
        val purchaseToken = purchase.purchaseToken
            ?: throw IllegalArgumentException("Purchase token must be set")
        val acknowledgePurchaseParams = a_2()
        acknowledgePurchaseParams.a = purchaseToken
        billingClient!!.a(
            acknowledgePurchaseParams,
            PurchaseCallback(this)
        )
    }
}
