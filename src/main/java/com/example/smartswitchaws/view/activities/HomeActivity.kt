/*
 * Runs the main home screen: it binds the layout and navigation header, wires every clickable view
 * to small listener objects, and starts the banner wobble animation, counter timer, billing query
 * and referral check in onCreate. Shared preferences flags link the steps across launches.
 * onCreate sets premiuDialogShownKeyaaa when it shows the premium sheet, and showHomeBanner clears
 * firstTimeOnHomeKeyaaaa. Those two flags together then gate the banner request and the
 * notification permission prompt. onResume refreshes the coin label and banner and observes
 * storage files when access is granted. The startActivity override sets isNavigating, which
 * onPause reads to log whether the screen was left by navigation or by closing.
 */
package com.example.smartswitchaws.view.activities

import actions.ActionClickListener
import ads.AdsHelper
import ads.NativeAdLoader
import ads.NativeAdStyle
import analytics.EventLogger
import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings
import com.android.billingclient.api.ProductDetails
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import base.BaseActivity
import base.ClickActionWrapper
import base.CounterTimer
import app.ui.handlers.HomeActionHandler
import app.ui.handlers.HomeClickListener
import base.WindowInsetsListener
import app.billing2.BillingHelper
import app.billing2.PremiumPlanBottomSheet
import callbacks.FailureListenerAdapter
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.fragments.HomeFragment
import com.facebook.shimmer.ShimmerFrameLayout
import common.DialogClickListener
import common.HomeSection
import common.ObserverAdapter
import databinding.HomeBinding
import databinding.MainLayoutBinding
import dialogs.FirstLaunchDialog
import kotlin.jvm.internal.Ref
import listeners.SuccessListenerAdapter
import navigation.NavHeaderBinding
import referral.ReferralSnapshotHandler
import tasks.DelayedRevealTask
import utils.EventKeys
import utils.HomeFilesCallback
import utils.PrefsHelper
import utils.WindowStyler

class HomeActivity : BaseActivity() {

    /**
     * The handler object serves as the lazy initializer, so the binding is built on the first read
     * of binding, which is in onCreate.
     */
    private val lazyBinding = lazy(HomeActionHandler(this, 8))
    lateinit var layoutMainBinding: MainLayoutBinding
    lateinit var navHeaderBinding: NavHeaderBinding


    lateinit var titleText: TextView
    lateinit var subtitleText: TextView
    lateinit var counterText: TextView
    lateinit var dialog2: ConstraintLayout
    lateinit var dialog1: ConstraintLayout
    lateinit var cancel: ImageView
    /**
     * Alias for dialog2; reading it before onCreate assigns dialog2 throws
     * UninitializedPropertyAccessException.
     */
    val premiumBanner: View get() = dialog2


    lateinit var reviewManager: ReviewManager

    /**
     * The lazy value is untyped, so it is cast here on every read.
     */
    val binding: HomeBinding
        get() = lazyBinding.value as HomeBinding


    var isReady = false
    /**
     * Set to true by the startActivity override and reset to false by each onPause.
     */
    var isNavigating = false
    /**
     * Kept so onDestroy can cancel the infinite rotation started in onCreate.
     */
    private var bannerAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first read of binding triggers the lazy creation; the main layout binding then
        // wraps the app bar's content view.
        layoutMainBinding = MainLayoutBinding.bind(binding.appBar.content)

        // Bind the navigation header, every view of it is required
        val headerView = binding.navView.getHeaderView(0)
        // Before the header binding is built, every listed child id must resolve in the header
        // view.
        val requiredViewIds = intArrayOf(
            2131362356, 2131362358, 2131362359, 2131362365, 2131362384, 2131362391, 2131362406,
            2131362417, 2131362445, 2131362423, 2131362427, 2131362428, 2131362430, 2131362434,
            2131362545, 2131362550, 2131362559, 2131362561, 2131362564, 2131362567, 2131363250,
            2131363258, 2131363260, 2131363278, 2131363286, 2131363358, 2131363518
        )
        for (viewId in requiredViewIds) {
            if (ViewBindings.findChildViewById<View>(headerView, viewId) == null) {
                // Fails fast with the resource name of the first id missing from the header,
                // instead of failing later on a null cast.
                throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(viewId)
                )
            }
        }
        // Of the checked views, only the header icon and the six item layouts are kept.
        navHeaderBinding = NavHeaderBinding(
            ViewBindings.findChildViewById<ImageView>(headerView, R.id.headerIcon) as ImageView,
            ViewBindings.findChildViewById<ConstraintLayout>(headerView, R.id.firstItemLayout) as ConstraintLayout,
            ViewBindings.findChildViewById<ConstraintLayout>(headerView, R.id.secondItemLayout) as ConstraintLayout,
            ViewBindings.findChildViewById<ConstraintLayout>(headerView, R.id.thirdItemLayout) as ConstraintLayout,
            ViewBindings.findChildViewById<ConstraintLayout>(headerView, R.id.fourthItemLayout) as ConstraintLayout,
            ViewBindings.findChildViewById<ConstraintLayout>(headerView, R.id.fifthItemLayout) as ConstraintLayout,
            ViewBindings.findChildViewById<ConstraintLayout>(headerView, R.id.sixthItemLayout) as ConstraintLayout
        )
        enableEdgeToEdge()
        // The views were bound from the binding before this, and they become the window content
        // here.
        setContentView(binding.root)


        // Show premium bottom sheet
        if (App.isPremiumSheetEnabled) {
            // premiumSheet is a property initializer, so it already exists when onCreate runs even
            // though it is declared later in the class.
            val premiumSheet = premiumSheet
            if (!premiumSheet.isAdded) {
                premiumSheet.show(supportFragmentManager, "PremiumBottomSheet")
                // This flag is one of the preconditions for both the home banner request and the
                // notification prompt.
                PrefsHelper.putBoolean(this, "premiuDialogShownKeyaaa", true)
            }
        }

        ViewCompat.setOnApplyWindowInsetsListener(window.decorView, WindowInsetsListener(this))
        if (PrefsHelper.getBoolean(this, "firstUserKey", true)) {
            // EventLogger.instance is created on demand, and the !! on appContext throws if no
            // application context was stored.
            if (EventLogger.instance == null) EventLogger.instance = EventLogger(EventLogger.appContext!!, 25)
            EventLogger.instance!!.logEvent("HomeCreateNewUser_63", "InappEvent")
        }
        if (EventLogger.instance == null) EventLogger.instance = EventLogger(EventLogger.appContext!!, 25)
        EventLogger.instance!!.logEvent("HomeCreate_63", "InappEvent")
        PrefsHelper.putBoolean(this, "firstUserKey", false)


        BillingHelper.queryProducts(this, null)
        // The static loadingDialog is replaced on each creation, and its owner is recorded so
        // onDestroy clears only its own dialog.
        loadingDialog = Dialog(this)
        loadingDialog?.setOwnerActivity(this)


        // Referral reward check
        if (PrefsHelper.getBoolean(this, "reward", false)) {
            val referrer = PrefsHelper.getString(this, "savedReferrerId")

            Log.e("RealtimeDB", "onCreate: Eligible for reward")
            Log.e("RealtimeDB", "onCreate: svd :$referrer")
            // Only a non-empty saved referrer id triggers a read of referral/<id> from the
            // Realtime Database.
            if (referrer != "") {
                val referralRef: DatabaseReference = FirebaseDatabase.getInstance().reference.child("referral").child(referrer)
                val referralTask = referralRef.get()
                val snapshotHandler = ReferralSnapshotHandler(2, referralRef, this)
                referralTask.addOnSuccessListener(SuccessListenerAdapter(snapshotHandler, 21))
                    .addOnFailureListener(FailureListenerAdapter(5))
            }
        } else {
            val referrer = PrefsHelper.getString(this, "savedReferrerId")

            Log.e("RealtimeDB", "onCreate: not eligible")
            Log.e("RealtimeDB", "onCreate: svd :$referrer")
        }


        // Counter dialog


        titleText = findViewById(R.id.titleText)
        subtitleText = findViewById(R.id.subtitleText)
        counterText = findViewById(R.id.counterText)
        dialog2 = findViewById(R.id.dialog2Layout)
        dialog1 = findViewById(R.id.dialog1Layout)
        cancel = findViewById(R.id.cancelButton)
        // The rotation swings from 0 to 8 degrees and back, so one full wobble takes 1000 ms and
        // repeats until cancelled.
        val rotationAnimator = ObjectAnimator.ofFloat(dialog2, "rotation", 0f, 8f).apply {
            duration = 500  // 0.5 seconds per side
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }

// Start the animation
        rotationAnimator.start()
        bannerAnimator = rotationAnimator
        val from = intent.getStringExtra("from")
        Log.e("TESTTAG", "onCreate from: $from")
        // The in-app review flow is requested only when the launching intent carries from =
        // "success".
        if (from == "success") {
            reviewManager = ReviewManagerFactory.create(applicationContext)
            val reviewInfoTask = reviewManager.requestReviewFlow()

            // One listener handles both a failed request and a review info.
            reviewInfoTask.addOnCompleteListener(WindowInsetsListener(this))
        }
        CounterTimer(this).start()

        // Premium or reward users never see dialog2; onResume repeats this check so a purchase
        // made while away also hides it.
        if (PrefsHelper.getBoolean(this, "is_premium", false) || PrefsHelper.getBoolean(this, "is_reward", false)) {
            dialog2.visibility = View.GONE
        }

        // Each view gets its own listener instance with a distinct integer code; across this
        // activity the codes 0 to 15 are each used once.
        cancel.setOnClickListener(HomeClickListener(this, 11))
        dialog1.setOnClickListener(HomeClickListener(this, 12))
        EventLogger(this, 25).logEvent(EventKeys.HOME_CREATED, "true")


        // Copies the stored open count into StartActivity's static field, defaulting to 0.
        StartActivity.openCount = PrefsHelper.getPrefs(this).getInt("open_count", 0)
        try {
            // Any exception while styling the system bars is ignored so that onCreate continues.
            WindowStyler.applySystemBarColors(this, 2131099685, 2131100561, true)

        } catch (_: Exception) {

        }
        val fragment = HomeFragment()
        HomeSection()
        layoutMainBinding.apply {
            flDocument.setOnClickListener(HomeClickListener(this@HomeActivity, 13))
            flImages.setOnClickListener(HomeClickListener(this@HomeActivity, 14))
            flGif.setOnClickListener(HomeClickListener(this@HomeActivity, 15))
            premium.setOnClickListener(HomeClickListener(this@HomeActivity, 0))
            btnShare.setOnClickListener(HomeClickListener(this@HomeActivity, 1))
            proCoin.setOnClickListener(HomeClickListener(this@HomeActivity, 2))
            viewRevenue.setOnClickListener(ClickActionWrapper(HomeActionHandler(this@HomeActivity, 1), 1))
        }

        // Attach the drawer toggle and sync it with the drawer state
        val toggle = ActionBarDrawerToggle(this, binding.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        binding.appBar.menuButton.setOnClickListener(HomeClickListener(this, 3))
        navHeaderBinding.firstItemLayout.setOnClickListener(HomeClickListener(this, 4))
        navHeaderBinding.fifthItemLayout.setOnClickListener(HomeClickListener(this, 5))
        navHeaderBinding.headerIcon.setOnClickListener(HomeClickListener(this, 6))
        navHeaderBinding.thirdItemLayout.setOnClickListener(HomeClickListener(this, 7))
        navHeaderBinding.fourthItemLayout.setOnClickListener(HomeClickListener(this, 8))
        navHeaderBinding.sixthItemLayout.setOnClickListener(HomeClickListener(this, 9))
        navHeaderBinding.secondItemLayout.setOnClickListener(HomeClickListener(this, 10))

        // For example, on the very first launch firstTimeOnHomeKeyaaaa is still true, so no prompt
        // is made; it appears on a later creation once showHomeBanner has cleared that flag.
        val first = PrefsHelper.getBoolean(this, "firstTimeOnHomeKeyaaaa", true)
        val premuDialogShownKeyaaa =
            PrefsHelper.getBoolean(this, "premiuDialogShownKeyaaa", false)
        val isShowing = PrefsHelper.getBoolean(this, "isShowing", false)
        // All five conditions must hold: not the first home visit, the premium dialog already
        // shown, isShowing false, API 33 or higher, and POST_NOTIFICATIONS not granted.
        if (!first && premuDialogShownKeyaaa && !isShowing && Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 1001 identifies this request in the permission result.
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1001
            )
        }
    }

    private val premiumSheet = PremiumPlanBottomSheet()
    val billingHelper = BillingHelper()


    /**
     * The dialog fills the screen and cannot be dismissed by back or outside touches. Its buttons
     * appear only after a delay, and a native ad loads only for non-paying users when ads, the
     * offer native setting and the internet connection all allow it.
     */
    fun showOfferDialog() {


        val offerDialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            setContentView(R.layout.dialog_offer)
            // Set layout params to match screen size
            window?.apply {
                setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
                )
            }
        }
        offerDialog.setCanceledOnTouchOutside(false)
        // Initialize views
        WindowStyler.styleDialog(offerDialog)
        val continueButton = offerDialog.findViewById<TextView>(R.id.tvContinue)
        val remindButton = offerDialog.findViewById<TextView>(R.id.remind)
        val cancelButton = offerDialog.findViewById<ImageView>(R.id.cancel)
        val cancelButton_ = offerDialog.findViewById<ImageView>(R.id.cancel_)
        val adLayout = offerDialog.findViewById<ShimmerFrameLayout>(R.id.adLayout)
        // Reads my_prefs directly rather than through PrefsHelper; premium or reward users get the
        // alternate close button and no ad area.
        if (getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean(
                "is_premium", false
            ) || getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean("is_reward", false)
        ) {
            cancelButton_.visibility = View.VISIBLE
            adLayout.visibility = View.GONE
        } else {


            // The same fallback applies when ads or the offer native ad are switched off in App.
            if (!App.isAdsEnabled || !App.isOfferNativeEnabled) {
                cancelButton_.visibility = View.VISIBLE
                adLayout.visibility = View.GONE
            } else {
                if (!WindowStyler.isInternetAvailable(this)) {
                    cancelButton_.visibility = View.VISIBLE
                    adLayout.visibility = View.GONE
                } else {
                    // A failed load is handed to the callback built from the ad layout and this
                    // activity.
                    NativeAdLoader.loadNativeAd(
                        this@HomeActivity, adLayout, NativeAdStyle.DIALOG,
                        onFailure = EventLogger(28, adLayout, this@HomeActivity)
                    )
                }
            }
        }



        continueButton.setOnClickListener(DialogClickListener(offerDialog, 1))
        remindButton.setOnClickListener(ActionClickListener(6, this, offerDialog))
        cancelButton.setOnClickListener(DialogClickListener(offerDialog, 2))

        // All three buttons start invisible so the user cannot act until DelayedRevealTask runs
        // 3000 ms later on the main thread.
        cancelButton.visibility = View.INVISIBLE
        continueButton.visibility = View.INVISIBLE
        remindButton.visibility = View.INVISIBLE

        Handler(Looper.getMainLooper()).postDelayed(
            DelayedRevealTask(this, continueButton, cancelButton, remindButton, 2), 3000
        )

        try {
            // A failure to show is ignored.
            offerDialog.show()
        } catch (_: Exception) {
        }
    }


    /**
     * Three outcomes. When the first-time flag is already false, a non-paying user who has seen
     * the premium dialog gets a banner request, and anyone else has the banner hidden. When the
     * flag is true and purchaseStatus.value is exactly false, FirstLaunchDialog is shown and the
     * flag stays true. Otherwise, including null, the flag is cleared.
     */
    fun showHomeBanner() {
        if (!PrefsHelper.getBoolean(this, "firstTimeOnHomeKeyaaaa", true)) {
            if (!PrefsHelper.getBoolean(this, "is_premium", false) && !PrefsHelper.getBoolean(this, "is_reward", false)
                && PrefsHelper.getBoolean(this, "premiuDialogShownKeyaaa", false)
            ) {
                Log.e("TESTTAG", "Home banner called banner_home_Collapsible " + App.homeBannerId + ": ")
                WindowStyler.homeBannerRequest.setValue(true)
                return
            }
            binding.bannerContainer.visibility = View.GONE
            return
        }
        if (WindowStyler.purchaseStatus.getValue() == false) {
            val firstLaunchDialog = FirstLaunchDialog()
            // Looks up any dialog already added under tag "aaaa" so that a repeated call while it
            // is showing does not stack a second one.
            val shownDialog = (supportFragmentManager.findFragmentByTag("aaaa") as FirstLaunchDialog?)?.dialog
            if (shownDialog != null && shownDialog.isShowing) {
                return
            }
            firstLaunchDialog.show(supportFragmentManager, "aaaa")
            val confirmAction = HomeActionHandler(this, 3)
            val cancelAction = HomeActionHandler(this, 4)
            // Confirm and cancel callbacks are assigned right after show() is requested.
            firstLaunchDialog.onConfirm = confirmAction
            firstLaunchDialog.onCancel = cancelAction
            return
        }
        PrefsHelper.putBoolean(this, "firstTimeOnHomeKeyaaaa", false)
    }


    override fun onResume() {
        // For example, a non-premium user with user_coins = 40 sees "40 coins", and any premium
        // user sees "Premium" whatever the coin count.
        val usageText = if (getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean("is_premium", false)) {
            "Premium"
        } else {
            getSharedPreferences("my_prefs", MODE_PRIVATE).getInt("user_coins", 0).toString() + " coins"
        }
        layoutMainBinding.proCoin.text = usageText
        if (getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean("is_premium", false) ||
            getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean("is_reward", false)
        ) {
            dialog2.visibility = View.GONE
        }
        // Runs on every resume, so firstTimeOnHomeKeyaaaa is cleared on the first resume where
        // purchaseStatus is not exactly false.
        showHomeBanner()
        val iFace =
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // From Android 11 (API 30) on, all-files access is checked; older versions check
        // READ_EXTERNAL_STORAGE.
        val isPermissionGranted =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            }
        if (isPermissionGranted) {
            // The activity is passed as the lifecycle owner, so updates are delivered only while
            // it is at least started.
            WindowStyler.storageFiles.observe(this, ObserverAdapter(HomeFilesCallback(this, 1), 1))
        }
        super.onResume()
    }

    override fun onPause() {
        // isNavigating is true only if startActivity ran since the last pause, which tells
        // navigation apart from leaving the app.
        if (isNavigating)
        {
            Log.e("TESTTAG", "Navigating from HomeActivity")
            EventLogger(this, 25).logEvent(EventKeys.HOME_NAVIGATED, "true ")
        }
        else
        {
            Log.e("TESTTAG", "Destroying HomeActivity")
            EventLogger(this, 25).logEvent(EventKeys.HOME_DESTROYED, "true ")
        }
        // Reset so the next pause without a startActivity call is logged as destroyed.
        isNavigating = false
        super.onPause()

    }

    override fun onDestroy() {
        Log.e("TESTTAG", "HomeActivity onDestroy: ")
        val sharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
        sharedPref.edit {
            // Stores a flag that the home activity was destroyed, in my_prefs.
            putBoolean("isAppDestroyed", true)
        }
        // The static dialog is cleared only if this instance owns it, so a dialog created by a
        // newer HomeActivity survives.
        if (loadingDialog?.ownerActivity === this) loadingDialog = null
        // Stops the infinite rotation so it does not keep running on dialog2 after the activity is
        // gone.
        bannerAnimator?.cancel()

        super.onDestroy()
    }

    override fun onBackPressed() {
        // The base back handling is not called; leaving the screen happens only through the
        // handlers passed to the interstitial call.
        AdsHelper.showInterstitialAd(
            HomeActionHandler(this, 0), HomeActionHandler(this, 2), this, AdsHelper.interstitialKey, false
        )
    }

    private val adLoadedKey = "ad_loaded_key"


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Always saves false, so onRestoreInstanceState reads false whatever happened before.
        outState.putBoolean(adLoadedKey, false)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val counter = savedInstanceState.getBoolean(adLoadedKey, false)

        Log.e("TESTTAG", "onRestoreInstanceState: $counter")
    }


    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        Log.e("TESTTAG", "startActivity: HomeACtivity")
        // Set after the launch so the onPause that follows logs navigation instead of destruction.
        isNavigating = true
    }


    companion object {
        @JvmField
        var loadingDialog: Dialog? = null

        @JvmField
        var isRewardEligible: Boolean = false

        @JvmStatic
        fun purchaseMonthlyPlan(products: Ref.ObjectRef<ArrayList<ProductDetails>>, activity: HomeActivity) {
            for (i in products.element.indices) {
                if (products.element[i].productId == "monthly") {
                    // Check if an active subscription exists
                    if (WindowStyler.purchasedProductID.isNotEmpty()) {
                        // Condition to upgrade to monthly
                        Log.e("TAG", "upgrading: ")

                        BillingHelper.launchUpgradeFlow(activity, products.element[i], WindowStyler.purchaseToken)
                    } else {
                        // Condition to purchase monthly
                        Log.e("TAG", "purchasing: ")

                        BillingHelper.launchPurchaseFlow(activity, products.element[i])
                    }
                    Log.e("TAG", "position selected : $i")
                }
            }
        }

        @JvmStatic
        fun fadeInView(activity: HomeActivity, view: View) {
            // Make the view visible and set initial alpha to 0
            view.alpha = 0f
            // Alpha is set to 0 before the view is made visible so it never flashes at full
            // opacity.
            view.visibility = View.VISIBLE

            // Animate the alpha to 1 over 2000 ms
            view.animate().alpha(1f).setDuration(2000).setListener(null)
        }
    }


}
