/*
 * Robolectric tests of where a cold start leads and what it sets up on the way. launch builds
 * whichever activity an intent names, runs the main looper for twenty seconds and returns the next
 * started intent. This lets a chain such as shortcut, ShortcutTempActivity, StartActivity, target
 * screen be followed one hop per call. Other tests check state the start touches: dynamic
 * shortcuts, the FreeLimit and reward keys in PrefsUtil's preferences, the stored open_count,
 * offline detection and ads. A last test checks the binding class generated for each layout.
 */
package com.example.smartswitchaws

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.ShortcutTempActivity
import com.example.smartswitchaws.view.activities.StartActivity
import com.example.smartswitchaws.view.activities.UninstallActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import utils.PrefsUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Starts the activity [intent] names, lets the splash run out, and returns the intent it starts next. */
    private fun launch(intent: Intent = Intent(app, StartActivity::class.java)): Intent {
        // Class.forName turns the intent's component name into an activity class. launch can
        // therefore follow intents whose target is only known at run time, such as shortcut
        // intents.
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun newUserLaunchEndsOnSubscriptionPlansFromStart() {
        // With empty preferences the launch counts as a new user, who must end on
        // SubscriptionPlansActivity with from=start.
        Robolectric.buildActivity(StartActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SubscriptionPlansActivity::class.java.name, next.component?.className)
        assertEquals("start", next.getStringExtra("from"))
    }

    @Test
    fun launchWithSkipSubscriptionEndsOnDashboard() {
        // skipSubscription is a static on App, so it is reset in finally to keep it from reaching
        // later tests even when the assertion fails.
        App.skipSubscription = true
        try {
            assertEquals(HomeActivity::class.java.name, launch().component?.className)
        } finally {
            App.skipSubscription = false
        }
    }

    @Test
    fun eachShortcutLaunchEndsOnItsScreenWithItsExtras() {
        // After the first plain launch the dynamic shortcuts are read back and keyed by id.
        launch()
        val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app).associate { it.id to it.intent }
        val expected = mapOf(
            "file_trasnfer_send" to (DataSelectionActivity::class.java to mapOf("category" to 0, "remote_transfer" to false)),
            "remote_up" to (DataSelectionActivity::class.java to mapOf("remote_transfer" to true)),
            "phone_clone" to (PhoneCloneSendReceive::class.java to emptyMap()),
            "uninstall" to (UninstallActivity::class.java to emptyMap<String, Any>()),
        )
        // The id sets must match exactly, so an added or removed shortcut fails here.
        assertEquals(expected.keys, shortcuts.keys)
        for ((id, screen) in expected) {
            // Each shortcut intent must target ShortcutTempActivity, which must hand on to
            // StartActivity. Launching that intent in turn must reach the mapped screen.
            val viaTemp = launch(shortcuts.getValue(id))
            assertEquals(ShortcutTempActivity::class.java.name, shortcuts.getValue(id).component?.className)
            assertEquals(StartActivity::class.java.name, viaTemp.component?.className)
            val next = launch(viaTemp)
            assertEquals(id, screen.first.name, next.component?.className)
            // Extras are compared as objects, so category 0 must be an Int and remote_transfer a
            // Boolean, not strings.
            screen.second.forEach { (key, value) -> assertEquals("$id $key", value, next.extras?.get(key)) }
        }
    }

    private fun freeLimitKeysAfterLaunch(daysFromToday: Int): List<Any?> {
        // FreeLimit is stored as today plus the offset in dd-MM-yyyy, next to three reward keys.
        // After a launch all four are read back; the last item is whether FreeLimit is now empty.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, daysFromToday) }.time
        val prefs = PrefsUtil.getPrefs(app)
        prefs.edit().putString("FreeLimit", SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(day))
            .putString("referrerId", "r").putString("firstGeneratedLink", "l").putBoolean("is_reward", true).commit()
        launch()
        return listOf(prefs.getString("referrerId", null), prefs.getString("firstGeneratedLink", null),
            prefs.getBoolean("is_reward", false), prefs.getString("FreeLimit", null)?.isEmpty())
    }

    @Test
    fun freeLimitReachedTodayClearsItsKeysAndOneDueTomorrowKeepsThem() {
        // A date of today must reset all four: referrerId and firstGeneratedLink to "", is_reward
        // to false and FreeLimit to empty. A date of tomorrow must leave them as written.
        assertEquals(listOf("", "", false, true), freeLimitKeysAfterLaunch(0))
        assertEquals(listOf("r", "l", true, false), freeLimitKeysAfterLaunch(1))
    }

    @Test
    fun dataBindingGivesEachLayoutItsBindingAndNoneForAnUnknownId() {
        // The layouts are inflated with the app theme so their theme attributes resolve.
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_SmartSwitch))
        val layouts = ("activity_enter_key activity_first activity_main activity_permission activity_receive_data " +
            "activity_receive_data_options activity_scan_qrcode activity_select_contacts activity_send_data " +
            "activity_show_qrcode activity_show_received_files activity_start cloud_vault_grid_item fragment_phone " +
            "fragment_phone_media item_contact item_file item_media_image item_media_imagefolder item_menu list_image " +
            "list_image_bucket list_video list_video_bucket").split(" ")
        // Guards the hand-typed list against a lost or merged name.
        assertEquals(24, layouts.size)
        for (name in layouts) {
            val id = app.resources.getIdentifier(name, "layout", app.packageName)
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, id, null, false)
            // The expected class is "bindings." plus the layout name in PascalCase plus "Binding".
            // For example, activity_receive_data becomes bindings.ActivityReceiveDataBinding.
            val cls = "bindings." + name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
            assertEquals(name, cls, binding?.javaClass?.name)
        }
        // custom_dialog has no binding class, so inflate must return null instead of throwing.
        assertNull(DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.custom_dialog, null, false))
    }

    @Test
    fun aNewProcessCountsOnFromTheStoredOpenCount() {
        // The stored count is 5 while the in-memory count is 1, as in a new process. A launch must
        // store 6, so the count goes on from the stored value, not from the static.
        PrefsUtil.getPrefs(app).edit().putInt("open_count", 5).commit()
        StartActivity.openCount = 1
        launch()
        assertEquals(6, PrefsUtil.getPrefs(app).getInt("open_count", 0))
    }

    @Test
    fun offlineLaunchSkipsConsentAndOnlinePaidOneIsNotOffline() {
        // A premium, rewarded user on the default connected network must not count as offline.
        // After prefs are cleared and the active network removed, a new start must be offline and
        // must not allow ads.
        PrefsUtil.getPrefs(app).edit().putBoolean("is_premium", true).putBoolean("is_reward", true).commit()
        assertEquals(false, Robolectric.buildActivity(StartActivity::class.java).setup().get().isOffline)
        PrefsUtil.getPrefs(app).edit().clear().commit()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertEquals(listOf(true, false), listOf(offline.isOffline, offline.canShowAds))
    }
}

