/*
 * Runs the splash screen. It applies window insets, clears referral data once the stored free
 * limit has passed, and publishes the premium state. It then either sends a consent request or
 * marks ads as off and routes at once. It also connects the shared billing client, fetches remote
 * config for a startup callback, adds dynamic shortcuts once and logs launch events. Routing
 * happens in initAds, which waits until both canShowAds and isOffline are non-null and acts once
 * per instance; it then hands off to the private moveToMain, which picks a shortcut target, the
 * subscription screen or the dashboard. The companion moveToMain fills any unset flag with false
 * so that any caller can force that routing.
 */
package com.example.smartswitchaws.view.activities

import analytics.EventLogger
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.enableEdgeToEdge
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.edit
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import base.ConsentHandler
import base.SplashTimer
import billing.BillingHelper
import com.android.billingclient.api.BillingClient
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import consent.ActivityLifecycleHelper
import databinding.ActivityStartBinding
import flags.AppFlags
import kotlinx.coroutines.launch
import listeners.ConsentCallback
import navigation.NavigationUtils
import router.ScreenRouter
import startup.StartupCallback
import steps.ConsentFailureListener
import utils.AppEvents
import utils.PrefsUtil
import utils.WindowStyler
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class StartActivity : BaseActivity() {
    lateinit var binding: ActivityStartBinding
    private var splashTimer: SplashTimer? = null
    private lateinit var googleMobileAdsConsentManager: ActivityLifecycleHelper

    /**
     * Both flags are tri-state: null means that path has not decided yet, and initAds will not
     * route until both are set.
     */
    var canShowAds: Boolean? = null
    var isOffline: Boolean? = null
    /**
     * Set only once routing is certain, so later calls from the consent path or the companion do
     * nothing.
     */
    private var adsInitialized = false

    /**
     * Runs at construction, before onCreate, so AppFlags.value is already true when any lifecycle
     * callback runs.
     */
    init {
        AppFlags.value = true
    }

    override fun onPause() {
        super.onPause()
        // Keep-screen-on is held only while the splash is in the foreground, so it is not left set
        // when another screen covers this one.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    @SuppressLint("VisibleForTests")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_start)


        setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

            // Top and bottom come from the system bars; the next call raises the bottom to the
            // keyboard inset while the keyboard is shown.
            view.setPadding(0, systemBars.top, 0, systemBars.bottom)

            // For example, a 48 px navigation bar with a 300 px keyboard gives a bottom padding of
            // 300; with the keyboard hidden the IME inset is 0, so the padding falls back to 48.
            view.updatePadding(bottom = maxOf(systemBars.bottom, imeInsets.bottom))

            // Returning the insets rather than consuming them lets child views receive them as
            // well.
            insets
        }

        PrefsUtil.putBoolean(this, "isAppDestroyed", false)

        // The free limit expires once the stored date is reached
        val storedDateStr = PrefsUtil.getString(this, "FreeLimit")
        // An empty string means no free limit is stored, so the expiry check is skipped.
        if (storedDateStr.isNotEmpty()) {
            val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            // The pattern has no time part, so the parsed date is midnight of that day and the
            // limit counts as expired from the start of it.
            val isExpired = try {
                val storedDate = dateFormat.parse(storedDateStr)
                val today = Calendar.getInstance().time
                today >= storedDate
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // Expiry clears the referrer, the limit itself, the generated link and the reward
            // flag, so the next launch skips this block.
            if (isExpired) {
                PrefsUtil.setString(this, "referrerId", "")
                PrefsUtil.setString(this, "FreeLimit", "")
                PrefsUtil.setString(this, "firstGeneratedLink", "")
                PrefsUtil.putBoolean(this, "is_reward", false)
            }
        }

        Log.e("TESTTAG", "onCreate: start activity launched")

        PrefsUtil.getBoolean(this, "isOnBoarding", false)
        PrefsUtil.getBoolean(this, "is_premium", false)


        binding.tvVersion.text = "V " + WindowStyler.getVersionName(this)

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        var flag1 = false
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            if (remoteConfig.getBoolean("isOnBoarding")) {
                flag1 = true
            } else {
                flag1 = false
            }
        }
        // An app-open event is logged on every creation of this activity.
        EventLogger(this, 25).logEvent(AppEvents.appOpen, "true ")

        // The stored count is read before it is written, so a new process, whose in-memory
        // count starts at 1, carries on from it.
        if (PrefsUtil.getPrefs(this)
                .getInt("open_count", 0) != 0
        ) {
            openCount = PrefsUtil.getPrefs(this)
                .getInt("open_count", 0)
        }
        // Worked example: on first install the stored value is 0, so openCount stays 1 and 1 is
        // written; routing later raises it to 2. In the next process 2 is read back and rewritten
        // before routing raises it to 3.
        PrefsUtil.getPrefs(this).edit {
            putInt("open_count", openCount)
        }
        googleMobileAdsConsentManager = ActivityLifecycleHelper.getInstance(this)
        // The shared premium flag is true if either a purchase or a reward is recorded, and
        // initAds and moveToMain read it later.
        WindowStyler.isPremium.setValue(
            PrefsUtil.getBoolean(
                this@StartActivity,
                "is_premium",
                false
            ) || PrefsUtil.getBoolean(this@StartActivity, "is_reward", false)
        )

        val progressBar = binding.progressBar
        // The bar animates from 0 to 100 over 18 seconds with ease-in-out timing, whatever the
        // real loading progress.
        val progressAnimation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100)
        progressAnimation.duration = 18000
        progressAnimation.interpolator = AccelerateDecelerateInterpolator()
        splashTimer = SplashTimer(this)

        progressAnimation.start()

        splashTimer?.start()
        // Online users go to the consent request unless they are both premium and rewarded.
        if (WindowStyler.isNetworkAvailable(this) && (!PrefsUtil.getBoolean(
                this,
                "is_premium",
                false
            ) || !PrefsUtil.getBoolean(this, "is_reward", false))
        ) {
            val consentManager = googleMobileAdsConsentManager

            val consentHandler = ConsentHandler(this)
            val prefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
            // A stored consent flag in "my_prefs" skips the UMP request and completes the handler
            // straight away.
            val isConsented = prefs.getBoolean("isConsented", false)
            if (isConsented) {
                consentHandler.onComplete()
            } else {
                val debugSettings = ConsentDebugSettings.Builder(this)
                    .setDebugGeography(1)
                    .addTestDeviceHashedId("TEST-DEVICE-HASHED-ID")
                    .build()

                val params = ConsentRequestParameters.Builder()
                    .setConsentDebugSettings(debugSettings)
                    .build()

                val onSuccess = ConsentCallback(consentManager, this, consentHandler, 9)

                val onFailure = ConsentFailureListener(7, consentHandler, this)
                // The UMP request reports back asynchronously to exactly one of the two listeners,
                // and both listeners hold the same consentHandler.
                consentManager.consentInformation.requestConsentInfoUpdate(this, params, onSuccess, onFailure)

            }
        } else {
            Log.e("TESTTAG", "Internet Not available")
            // Offline, or premium and rewarded: no ads are shown, and initAds goes on at once.
            isOffline = !WindowStyler.isNetworkAvailable(this)
            canShowAds = false
            initAds()
        }
        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // The country comes from the current mobile network, upper-cased, and the result goes into
        // the companion-level isGdprCountry so that other code can read it.
        val simCountry = telephonyManager.networkCountryIso.uppercase(Locale.getDefault())
        isGdprCountry = WindowStyler.gdprCountries.contains(simCountry)


        var statusColor = R.color.black
        // The same colour is used for the status bar and the navigation bar.
        WindowStyler.setSystemBarColors(this, statusColor, statusColor, true)

        BillingHelper.eventLogger = EventLogger(applicationContext, 26)
        BillingHelper.context = applicationContext
        // The client lives in BillingHelper and is reused while non-null, so it is built at most
        // once while that field keeps it, but a connection is started on every onCreate.
        if (BillingHelper.billingClient == null) {
            BillingHelper.billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(BillingHelper.purchasesUpdatedListener)
                .build()
        }

        BillingHelper.billingClient?.startConnection(BillingHelper.billingClientStateListener)
        val app = App()
        val callback = StartupCallback(this, 12)
        try {
            // These settings (a 3600 s interval and a 15 s timeout) replace the zero-interval
            // settings applied earlier in this method.
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .setFetchTimeoutInSeconds(15)
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.fetch()

            remoteConfig.fetchAndActivate()
                .addOnCompleteListener {
                    try {
                        callback.invoke(true)
                    } catch (e: Exception) {
                        callback.invoke(false)
                    }
                }

        } catch (e: Exception) {
            callback.invoke(false)
        }

        val alreadyAddedShortcuts = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val shortCutCreatedKeysssss = alreadyAddedShortcuts.getBoolean("shortCutCreatedKeysssss", false)
        // The flag is written only after all four shortcuts are added, so an exception part-way
        // means all four are added again on the next launch.
        if ((shortCutCreatedKeysssss).not()) {
            addShortcut(R.drawable.remote_upload_short_cut, "remote_up", "Remote Upload")


            addShortcut(R.drawable.phone_clone_short_cut, "phone_clone", "Phone Clone")


            addShortcut(R.drawable.local_transfer_shortcut, "file_trasnfer_send", "File Transfer")


            addShortcut(R.drawable.uninstall_short_cut, "uninstall", "Uninstall")

            val sharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
            sharedPref.edit() {
                putBoolean("shortCutCreatedKeysssss", true)
            }

        }
        // firstUserKey defaults to true, and nothing in this file sets it to false, so the
        // new-user event is logged while the key stays unset.
        val toSendNew = getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean("firstUserKey", true)
        if (toSendNew) {
            // The shared logger is created lazily from EventLogger.appContext, which must already
            // be set or the non-null assertion throws.
            if (EventLogger.instance == null) {
                EventLogger.instance = EventLogger(EventLogger.appContext!!, 25)
            }
            EventLogger.instance!!.logEvent("SplashCreateNewUser_63", "InappEvent")
        }
        if (EventLogger.instance == null) {
            EventLogger.instance = EventLogger(EventLogger.appContext!!, 25)
        }
        EventLogger.instance!!.logEvent("SplashCreate_63", "InappEvent")


    }

    /**
     * Adds one dynamic shortcut that opens ShortcutTempActivity carrying the shortcut id and a
     * "shortcut" launch source, the same extra keys that moveToMain reads from this activity's
     * intent.
     */
    fun addShortcut(iconRes: Int, id: String, label: String) {
        val shortcut = ShortcutInfoCompat.Builder(this, id)
            .setShortLabel(label)
            .setIcon(IconCompat.createWithResource(this, iconRes))
            .setIntent(Intent(this, ShortcutTempActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                putExtra("shortcutId", id)
                putExtra("launch_source", "shortcut")
            })
            .build()

        ShortcutManagerCompat.addDynamicShortcuts(this, listOf(shortcut))


    }


    /**
     * MobileAds.initialize is called on every attempt until routing happens, including calls that
     * return early because a flag is still null.
     */
    fun initAds() {
        if (adsInitialized) return
        MobileAds.initialize(this)
        val offline = isOffline
        val canShow = canShowAds
        if (offline == null || canShow == null) return
        adsInitialized = true
        // Worked example: offline with ads off (true, false) makes !canShow true and routes
        // straight away; online (false, anything) also routes straight away. Only offline with ads
        // allowed goes on to the premium check.
        if (!offline || !canShow) {
            moveToMain(this)
            return
        }
        if (WindowStyler.isPremium.value == true) {
            moveToMain(this)
            return
        }
        // Non-premium users in that last case route from a coroutine tied to this activity's
        // lifecycle, so the route is dropped if the activity is destroyed first.
        lifecycleScope.launch {
            moveToMain(this@StartActivity)
        }


    }

    /**
     * Shortcut launches go by shortcutId; an id not listed here starts nothing and leaves the
     * activity open. Any exception during routing is swallowed.
     */
    private fun moveToMain(activity: StartActivity) {
        Log.e(
            "TESTTAG",
            "moveToMain: called fullan:: 0"
        )
        try {


            // A missing intent or extra gives null, which does not equal "shortcut", so the launch
            // is handled as a normal one.
            val isShortcut = activity.intent?.getStringExtra("launch_source") == "shortcut"
            val shortcutId = activity.intent?.getStringExtra("shortcutId")
            if (isShortcut) {
                when (shortcutId) {

                    "file_trasnfer_send" -> {
                        val anim = ActivityOptionsCompat.makeCustomAnimation(
                            activity,
                            R.anim.slide_in_right, R.anim.slide_out_left
                        )
                        activity.startActivity(
                            Intent(activity, DataSelectionActivity::class.java).apply {
                                // Category 0 with remote_transfer false opens data selection for a
                                // local transfer, while the remote upload shortcut passes only
                                // remote_transfer true.
                                putExtra("category", 0)
                                putExtra("remote_transfer", false)
                            }, anim.toBundle()
                        )
                        EventLogger(activity, 25).logEvent(
                            "Local_Transfer_Shortcut",
                            "true"
                        )
                        // PHONE_CLONE is reset to false only on the local-transfer path.
                        activity.getSharedPreferences("my_prefs", MODE_PRIVATE).apply {
                            edit() {
                                putBoolean("PHONE_CLONE", false)
                            }
                        }

                        activity.finish()
                    }

                    "remote_up" -> {
                        val anim = ActivityOptionsCompat.makeCustomAnimation(
                            activity,
                            R.anim.slide_in_right, R.anim.slide_out_left
                        )
                        activity.startActivity(
                            Intent(activity, DataSelectionActivity::class.java).apply {
                                putExtra("remote_transfer", true)
                            }, anim.toBundle()
                        )
                        EventLogger(activity, 25).logEvent(
                            "Remote_Upload_Shortcut",
                            "true"
                        )

                        activity.finish()
                    }

                    "phone_clone" -> {
                        val anim = ActivityOptionsCompat.makeCustomAnimation(
                            activity,
                            R.anim.slide_in_right, R.anim.slide_out_left
                        )
                        activity.startActivity(
                            Intent(activity, PhoneCloneSendReceive::class.java), anim.toBundle()
                        )
                        EventLogger(activity, 25).logEvent(
                            "Phone_Clone_Shortcut",
                            "true"
                        )
                        activity.finish()
                    }

                    "uninstall" -> {
                        activity.startActivity(Intent(activity, UninstallActivity::class.java))
                        activity.finish()
                    }
                }
            } else {


                // A returning user (firstUserKey false) who is not premium, or any user while
                // App.showSubscription is set, goes to the subscription plans screen.
                if ((!PrefsUtil.getBoolean(
                        activity, "firstUserKey", true
                    ) && WindowStyler.isPremium.value != true)
                    || (App.showSubscription)
                ) {
                    NavigationUtils.prepare(
                        activity,
                        NavigationUtils.option
                    )
                    activity.startActivity(
                        Intent(activity, SubscriptionPlansActivity::class.java).putExtra(
                            "from",
                            "start"
                        )
                    )
                    activity.finish()
                } else {
                    PrefsUtil.putBoolean(activity, "firstTimeOnHomeKeyaaaa", false)
                    // Worked example: a first-time user with showSubscription unset reaches this
                    // branch; with skipSubscription false they still see the plans, and only
                    // skipSubscription true sends them to the "dash" route.
                    if (App.skipSubscription) {
                        ScreenRouter.navigate(activity, "dash")
                        activity.finish()
                    } else {
                        NavigationUtils.prepare(
                            activity,
                            NavigationUtils.option
                        )
                        activity.startActivity(
                            Intent(
                                activity,
                                SubscriptionPlansActivity::class.java
                            ).putExtra("from", "start")
                        )
                        activity.finish()
                    }
                }

                // The launch count rises only on normal launches, not shortcut launches, and is
                // written back at once so the next process starts from it.
                openCount++
                PrefsUtil.getPrefs(activity).edit {
                    putInt("open_count", openCount)
                }
                PrefsUtil.getBoolean(activity, "premium_from_top_icon", false)
                PrefsUtil.getBoolean(activity, "purchase_from_select_all", false)
                PrefsUtil.getBoolean(activity, "card1", false)
                PrefsUtil.getBoolean(activity, "card2", false)
                PrefsUtil.getBoolean(activity, "card3", false)
                PrefsUtil.getBoolean(activity, "premium_from_splash", true)
                activity.finish()
            }
        } catch (e: Exception) {
        }


    }


    /**
     * Companion state lasts as long as the process and is shared by every StartActivity instance.
     */
    companion object {
        var openCount = 1
        var isGdprCountry = false

        /** Ends the splash (its timeout and start-failure paths): routes once, like initAds. */
        fun moveToMain(activity: StartActivity) {
            // Only null flags are filled, so values already set by the consent or offline path are
            // kept; when both end up false, initAds routes at once.
            if (activity.canShowAds == null) activity.canShowAds = false
            if (activity.isOffline == null) activity.isOffline = false
            activity.initAds()
        }

        /**
         * Alias that gives the same single-use routing as moveToMain.
         */
        fun openNextScreen(activity: StartActivity) = moveToMain(activity)
    }
}
