/*
 * Shows the subscription plans screen: it logs open events, loads existing "subs" purchases and
 * product details through BillingHelper when a network is connected, and lets the user switch
 * between monthly and yearly plans. Plan choice is kept as shared state (planList,
 * selectedPlanIndex, the two positions and isYearly) that selectPlanIndex writes and applyPrices
 * and showYearlyPlan read. applyPrices needs planList to be filled first; it fills the price
 * labels and, if a yearly product exists, switches the screen to the yearly view. The back action
 * depends on the "from" extra, and onDestroy clears the static connection listener only while it
 * still belongs to this screen.
 */
package com.example.smartswitchaws.view.activities.billings

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryPurchasesParams
import androidx.core.view.ViewCompat
import app.callbacks.CallbackAdapter
import ads.InterstitialHelper
import analytics.EventLogger
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.ScaleAnimation
import androidx.core.content.ContextCompat
import app.billing2.BillingCallbacks
import app.billing2.BillingHelper
import app.billing2.PlanAnimationTask
import app.billing2.PlanClickListener
import callbacks.ActivityCallback
import clicks.ActivityClickListener
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.HomeActivity
import androidx.activity.enableEdgeToEdge
import databinding.PlansBinding
import events.BillingEventListener
import fragments.PlanSheetFragment
import androidx.appcompat.app.AppCompatActivity
import providers.ProductInfo
import tasks.DelayedAction
import tracking.ScreenTracker
import utils.ActivityUtils
import java.util.regex.Pattern

class SubscriptionPlansActivity : AppCompatActivity() {


    /**
     * Overwritten in onCreate from the "select" extra and passed by applyPrices to
     * selectPlanIndex, where 0 means monthly, 1 yearly and 2 one-time purchase.
     */
    var initialSelect: Int? = 1

    /**
     * Filled only in onBackPressed from the "from" extra, with "start" when the extra is absent.
     */
    var fromSource: String = ""

    /**
     * Position counted from 1 in planList of the chosen product, so 0 means nothing has been
     * matched yet.
     */
    var selectedPlanIndex: Int = 0

    var isLoaded: Boolean = false

    /**
     * Each is updated only when selectPlanIndex finds that product, and otherwise keeps its last
     * value.
     */
    var monthlyPosition = 0
    var yearlyPosition = 0

    /**
     * Set true only by case 2 (one-time purchase); cases 0 and 1 set it false.
     */
    var isYearly: Boolean = false
    // Set once the chosen-plan event was sent (MessageHolder.handlePlanChoice).
    var planEventSent: Boolean = false
    val binding: PlansBinding by ActivityUtils.lazy(ProductInfo(this, 14))
    /**
     * Cleared before each product query; read by selectPlanIndex and applyPrices.
     */
    var planList: ArrayList<ProductDetails> = ArrayList<ProductDetails>()

    override fun onBackPressed() {
        fromSource = getIntent().getStringExtra("from") ?: "start"
        // The close button is hidden, progress shown and continue disabled before branching, so
        // the screen looks busy on every back path.
        binding.closeButton.clearAnimation()

        binding.closeButton.setVisibility(View.INVISIBLE)
        binding.progressBar.visibility = View.VISIBLE
        binding.continueButton.setEnabled(false)
        if (fromSource.equals("directPremium")) {
            try {
                // The dialog lives in a static field, so it is built once and reused; it is shown
                // only if not already showing and the activity is not finishing. Any exception is
                // swallowed so the interstitial below still runs.
                if (ActivityUtils.dialog == null) {
                    ActivityUtils.dialog = Dialog(this)
                    ActivityUtils.dialog?.setContentView(R.layout.custom_dialog_loading)
                    ActivityUtils.dialog?.setCancelable(false)
                    ActivityUtils.dialog?.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                if (ActivityUtils.dialog != null && !ActivityUtils.dialog!!.isShowing() && !isFinishing()) {
                    ActivityUtils.dialog?.show()
                }
            } catch (e: Exception) {
            }

            val mInterstitialAd = InterstitialHelper.interstitialAd
            InterstitialHelper.show(
                this,
                ActivityCallback(this, 21),
                App.interstitialConfig
            )
        } else if (fromSource == "start" || fromSource == "lang") {
            if (fromSource == "lang" || fromSource == "start") {
                // HomeActivity is opened and this screen finished, so going back does not land
                // here again.
                startActivity(Intent(this@SubscriptionPlansActivity, HomeActivity::class.java))
                finish()
            } else {
                finish()
            }
        } else {
            // Any other source uses the default back behavior.
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.main),
            PlanSheetFragment(this, 21)
        )
        // A missing extra gives 0, so the monthly plan is the default selection.
        initialSelect = getIntent()?.getIntExtra("select", 0)
        ScreenTracker.childAddScreenTracking(this, "SubscriptionActivity")
        val animation = ScaleAnimation(
            0.0f, 1.0f, 0.0f, 1.0f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 2000

        animation.fillAfter = true


        val prefs = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        // The flag defaults to true and is not written here, so while it stays unset the new-user
        // event is logged in addition to the create event on every open.
        val isFirstTime = prefs.getBoolean("firstUserKey", true)
        if (isFirstTime) {
            // appContext must be set before this screen opens, or the !! throws.
            if (EventLogger.instance == null) {
                EventLogger.instance = EventLogger(EventLogger.appContext!!, 25)
            }
            EventLogger.instance!!.logEvent("SubscriptionCreateNewUser_64", "InappEvent")
        }

        if (EventLogger.instance == null) {
            EventLogger.instance = EventLogger(EventLogger.appContext!!, 25)
        }
        EventLogger.instance!!.logEvent("SubscriptionCreate_64", "InappEvent")
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        // Without a connected network no billing query runs, planList stays empty and no prices
        // are loaded.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            try {
                // Each query sits in its own try so a failure is only logged and the rest of setup
                // still runs.
                BillingHelper.createBillingClient(this@SubscriptionPlansActivity).queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().apply {
                        setProductType("subs")
                    }.build(),
                    BillingCallbacks(5)
                )
            } catch (ex: Exception) {
                Log.e("TAG", "getOldToken:ex $ex")
            }

            // Cleared before the product query so new results are not added after older entries.
            planList.clear()

            try {
                BillingHelper.queryProducts(
                    this@SubscriptionPlansActivity,
                    CallbackAdapter(this@SubscriptionPlansActivity)
                )
            } catch (e: Exception) {
                Log.e("TAG", "loadData: $e")
            }
        }
        binding.monthlyTab.setOnClickListener(PlanClickListener(this, 1))
        binding.yearlyTab.setOnClickListener(PlanClickListener(this, 0))

        // Posted to the main looper to run 3000 ms after creation.
        Handler(Looper.getMainLooper()).postDelayed(DelayedAction(binding, 13), 3000)
        binding.closeButton.setOnClickListener(PlanClickListener(this, 2))
        binding.continueButton.setOnClickListener(
            ActivityClickListener(0x9, this, binding)
        )
        binding.monthlyCard.setOnClickListener(PlanClickListener(this, 3))
        binding.yearlyCard.setOnClickListener(PlanClickListener(this, 4))
        binding.restoreButton.setOnClickListener(PlanClickListener(this, 5))

        // A static field that holds a listener referring to this activity; onDestroy resets it
        // only if that activity is still this one.
        BillingHelper.connectionListener = BillingEventListener(this, 24)
        animatePulse()
    }

    override fun onDestroy() {
        // A plans screen opened since keeps its own listener.
        if ((BillingHelper.connectionListener as? BillingEventListener)?.activity === this) BillingHelper.connectionListener = null
        super.onDestroy()
    }

    // Positions stored here count from 1
    fun selectPlanIndex(index: Int) {
        // pos is incremented before use, so the first product has position 1. Example: planList
        // [yearly_actual, monthly_actual] with index 0 gives selectedPlanIndex 2 and
        // monthlyPosition 2. If an ID appears twice the last match wins; if it is absent
        // selectedPlanIndex keeps its previous value.
        var pos = 0
        when (index) {
            0 -> {
                isYearly = false
                for (p in planList) {
                    val position: Int = ++pos

                    if (p.productId == "monthly_actual") {
                        selectedPlanIndex = position
                        monthlyPosition = position
                        Log.d("TAG", "position selected : " + position)
                    }
                }
            }

            1 -> {
                isYearly = false
                for (p in planList) {
                    val position: Int = ++pos
                    when (p.productId) {
                        "yearly_actual" -> {
                            yearlyPosition = position
                            selectedPlanIndex = position
                            Log.d("TAG", "position selected : " + position)
                        }
                    }
                }
            }

            // Selects the one-time product without touching monthlyPosition or yearlyPosition.
            // Index values other than 0, 1 and 2 change nothing.
            2 -> {
                isYearly = true
                for (p in planList) {
                    val position: Int = ++pos
                    if (p.productId == "one_time_purchase") {
                        selectedPlanIndex = position
                    }
                }
            }
        }
    }


    fun showYearlyPlan() {
        binding.yearlyBadge.visibility = View.VISIBLE
        binding.monthlyTab.setBackgroundResource(R.drawable.plans_unselect)
        binding.yearlyTab.setBackgroundResource(R.drawable.selected_plan_bg)
        binding.monthlyTab.setTextColor(ContextCompat.getColor(this, R.color.textStrong))
        binding.yearlyTab.setTextColor(ContextCompat.getColor(this, R.color.w))
        // Calling this resets the selection to the yearly product, even if applyPrices had just
        // picked another plan from initialSelect.
        selectPlanIndex(1)
        binding.selectedPriceText.text = binding.yearlyPriceText.text //  Yearly order price
        binding.periodText.text = "/year"

        val pricePerYear = binding.selectedPriceText.text as String
        // Removing digits, dots, commas and whitespace leaves the currency symbol, e.g. "$49.99"
        // gives "$".
        val currencyPattern = Pattern.compile("[0-9.,\\s]")
        val currencyMatcher = currencyPattern.matcher(pricePerYear)
        val currencySymbol = currencyMatcher.replaceAll("")

        val numericPattern = Pattern.compile("[^0-9.,]")
        val numericMatcher = numericPattern.matcher(pricePerYear)
        val priceNum = numericMatcher.replaceAll("")

        // Commas are treated as grouping, so "1,299.00" parses as 1299.0.
        val cleanPrice = priceNum.replace(",", "").toDoubleOrNull()

        // Doubled price shown struck through
        val multipliedPrice = if (cleanPrice != null) {
            // Example: 49.99 doubles to 99.98, which "%,.0f" rounds to "100", giving "$ 100/year"
            // with a space after the symbol.
            val multiplied = cleanPrice * 2
            "$currencySymbol ${String.format("%,.0f", multiplied)}"
        } else {
            // If the number can't be parsed, the original price text is shown struck through.
            pricePerYear
        }

        binding.offerText.text = binding.yearlyNoteText.text
        binding.strikePriceText.text = "$multipliedPrice/year" // Price per year
        binding.strikePriceText.paintFlags =
            binding.strikePriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG // Strikethrough
        // The yearly view shows no trial or note text.
        binding.trialText.text = ""
        binding.noteText.text = ""
    }

    fun animatePulse() {

        // Grows the continue button to 1.05 times its size over 200 ms, then runs
        // PlanAnimationTask with this activity.
        binding.continueButton.animate()?.scaleX(1.05f)?.scaleY(1.05f)?.setDuration(200)
            ?.withEndAction(
                PlanAnimationTask(this, 0)
            )?.start()
    }

    companion object {

        private val TAG: String? = "TAG"
        const val defaultIndex = 0

        /**
         * Must run after planList is filled, since both the selection and the price map come from
         * it.
         */
        fun applyPrices(activity: SubscriptionPlansActivity) {

            // convert initialSelect to your index-based selection
            activity.selectPlanIndex(activity.initialSelect ?: 0)
            Log.e(TAG, "array list : " + activity.planList)

            // associate keeps the last entry when two products share an ID.
            val pricesMap = activity.planList.associate { product ->
                product.productId to BillingHelper.buildPriceInfo(
                    product
                )
            }

            // safe null checks for map values
            pricesMap["monthly_actual"]?.let { p ->
                activity.binding.monthlyPriceText.text = p.mainPrice
                computePerUnitPrice(30, p.mainPrice)
            }

            // Labels are filled only for products that are present; when a yearly product is
            // found, showYearlyPlan runs after its price label is set, because it copies that
            // label.
            pricesMap["yearly_actual"]?.let { p ->
                activity.binding.yearlyPriceText.text = p.mainPrice
                // 365 days in a year
                computePerUnitPrice(365, p.mainPrice)
                // update UI for yearly
                activity.showYearlyPlan()
            }
        }

        fun computePerUnitPrice(days: Int, totalPrice: String) {
            val symbol = totalPrice.filter { !it.isDigit() && it != '.' && it != ',' }.trim()
            val numericPattern = Pattern.compile("[^\\d.]")
            val numericMatcher = numericPattern.matcher(totalPrice)
            val priceNumber = numericMatcher.replaceAll("").toDoubleOrNull() ?: 0.0

            val perUnit = priceNumber / days  // compute price/day or price/week if needed
            val perUnitFormatted = String.format("%.2f", perUnit)
        }
    }

}
