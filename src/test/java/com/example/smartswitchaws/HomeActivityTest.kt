/*
 * Robolectric tests that start HomeActivity, optionally with a "from" extra, then click its tiles,
 * drawer items, banner and back button and check which screen each action starts, what it writes
 * to the "my_prefs" preferences and which dialogs appear. The helpers share one pattern: act on a
 * view, advance the main looper with idle or settle so posted work and drawer animations finish,
 * then pop recorded start intents with next. Because next consumes one intent per call, each test
 * reads starts in the order its actions caused them, and assertNull(next()) shows that an action
 * started nothing. Preferences are written before the click or restart whose behaviour they steer.
 */
package com.example.smartswitchaws

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.example.smartswitchaws.view.activities.HomeActivity
import dialogs.FirstLaunchDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import utils.WindowStyler
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * Getters rather than stored values, so each access reaches the application and preferences of
     * the test that is running; mode 0 is private mode.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("my_prefs", 0)

    @Before
    fun setUp() {
        // Registers an external storage directory with the shadow environment before each test's
        // activity is created.
        ShadowEnvironment.addExternalDir("ext")
    }

    /**
     * A null from still puts a "from" extra holding null. setup() runs create, start, resume and
     * makes the window visible, and the one-second idle then runs work the activity posted during
     * startup.
     */
    private fun start(from: String? = null): ActivityController<HomeActivity> =
        Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("from", from))
            .setup().also { idle(1) }

    /**
     * Moves the shadow main looper's clock forward by s seconds and runs every task that falls due
     * in that time.
     */
    private fun idle(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(s, TimeUnit.SECONDS)

    /** Runs the drawer's slide frame by frame, as drawing would. */
    private fun settle(d: DrawerLayout) = repeat(60) {
        // computeScroll advances the drawer's slide by one step; 60 frames of 16 ms cover 960 ms
        // of simulated time, enough for the open or close to finish.
        d.computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
    }

    /**
     * Pops the oldest start intent the shadow application recorded, so a second call returns the
     * next one, or null when none are left.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** Clicks [v] and returns the screen it starts, after checking that screen opens. */
    private fun clickOpens(v: View): Intent {
        v.performClick()
        idle(1)
        val i = next()!!
        // Loads the target class by name so the started screen can be built with the very intent
        // the click produced.
        val cls = Class.forName(i.component!!.className).asSubclass(Activity::class.java)
        // A screen that finishes during its own setup fails here, so a passing click proves the
        // target opens and stays open.
        assertFalse(Robolectric.buildActivity(cls, i).setup().get().isFinishing)
        return i
    }

    /**
     * Reduces an intent to its target's simple class name, or null when there is no intent, for
     * short comparisons.
     */
    private fun name(i: Intent?) = i?.component?.className?.substringAfterLast('.')

    @Test
    fun opensWithDrawerAndMenuButtonOpensIt() {
        val a = start().get()
        val b = a.binding
        // The binding's root being the content view's first child shows the activity set this
        // binding as its layout.
        assertSame(b.root, a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // The drawer header's view must be the same object as the parent of navHeaderBinding's
        // icon, so the header binding and the drawer use one inflated header.
        assertSame(b.navView.getHeaderView(0), a.navHeaderBinding.headerIcon.parent)
        assertFalse(b.drawerLayout.isDrawerOpen(GravityCompat.START))
        b.appBar.menuButton.performClick()
        // Without settling, isDrawerOpen would still report the state from before the slide
        // animation ran.
        settle(b.drawerLayout)
        assertTrue(b.drawerLayout.isDrawerOpen(GravityCompat.START))
        a.navHeaderBinding.headerIcon.performClick()
        settle(b.drawerLayout)
        assertFalse(b.drawerLayout.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun eachTileStartsItsScreen() {
        val m = start().get().layoutMainBinding
        assertEquals("HelpActivity", name(clickOpens(m.flDocument)))
        assertEquals("LoginActivity", name(clickOpens(m.flImages)))
        // Once a "user" preference exists, the same images tile goes to CloudVaultActivity instead
        // of LoginActivity.
        prefs.edit().putString("user", "someone").commit()
        assertEquals("CloudVaultActivity", name(clickOpens(m.flImages)))
        assertEquals("SettingActivity", name(clickOpens(m.flGif)))
        assertEquals("HistoryScreen", name(clickOpens(m.btnShare)))
        assertEquals("ATUSubscriptionActivity", name(clickOpens(m.proCoin)))
        // The left indicator is hidden first so that seeing it visible after the click proves the
        // premium tab switched it on; the click must also start no screen.
        m.leftTabIndicator.visibility = View.GONE
        m.premium.performClick()
        assertEquals(View.VISIBLE, m.leftTabIndicator.visibility)
        assertEquals(View.GONE, m.rightTabIndicator.visibility)
        assertNull(next())
    }

    @Test
    fun eachDrawerItemDoesItsJob() {
        val a = start().get()
        val n = a.navHeaderBinding
        assertEquals("HistoryScreen", name(clickOpens(n.firstItemLayout)))
        n.fifthItemLayout.performClick()
        // The fifth item starts a chooser wrapping an ACTION_SEND intent whose text ends with this
        // app's package id.
        val share = next()!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val send = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + a.packageName))
        n.thirdItemLayout.performClick()
        assertEquals("https://policy.example/home", next()!!.dataString)
        // The fourth and sixth items both open the store listing for this package.
        for (rate in listOf(n.fourthItemLayout, n.sixthItemLayout)) {
            rate.performClick()
            val i = next()!!
            assertEquals(Intent.ACTION_VIEW, i.action)
            assertEquals("market://details?id=" + a.packageName, i.dataString)
        }
        n.secondItemLayout.performClick()
        // The second item starts no screen.
        assertNull(next())
    }

    @Test
    fun coinLabelShowsPremiumOrCoins() {
        // The coin count is written before start, so it is read while the screen is created;
        // premium is set later and only shows once pause and resume have run.
        prefs.edit().putInt("user_coins", 40).commit()
        val c = start()
        assertEquals("40 coins", c.get().layoutMainBinding.proCoin.text.toString())
        prefs.edit().putBoolean("is_premium", true).commit()
        c.pause().resume()
        assertEquals("Premium", c.get().layoutMainBinding.proCoin.text.toString())
    }

    @Test
    fun transferSpendsCoinsOrAsksForMore() {
        val a = start().get()
        val transfer = a.layoutMainBinding.viewRevenue
        // Coins are set after the activity starts, so the tile reads them at click time; 200 coins
        // minus the transfer's cost leaves the 50 checked next.
        prefs.edit().putInt("user_coins", 200).commit()
        assertEquals("PhoneCloneSendReceive", name(clickOpens(transfer)))
        assertEquals(50, prefs.getInt("user_coins", -1))

        // With 50 coins left the same tile starts nothing, keeps the balance and shows an alert
        // whose positive button opens the subscription screen.
        transfer.performClick()
        idle(1)
        assertNull(next())
        assertEquals(50, prefs.getInt("user_coins", -1))
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1)
        assertEquals("ATUSubscriptionActivity", name(next()))

        // A premium user gets the transfer screen with the balance still at 50, so premium skips
        // the charge.
        prefs.edit().putBoolean("is_premium", true).commit()
        transfer.performClick()
        idle(1)
        assertEquals("PhoneCloneSendReceive", name(next()))
        assertEquals(50, prefs.getInt("user_coins", -1))
    }

    @Test
    fun backShowsOfferDialogWhoseButtonsAppearAfterDelay() {
        val a = start().get()
        a.onBackPressed()
        idle(1)
        // The back press shows a dialog instead of finishing; its three buttons start invisible
        // and are visible after three more seconds of idling.
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        val buttons = listOf(R.id.tvContinue, R.id.remind, R.id.cancel).map { d.findViewById<View>(it) }
        assertTrue(buttons.all { it.visibility == View.INVISIBLE })
        idle(3)
        assertTrue(buttons.all { it.visibility == View.VISIBLE })
        // The first button, tvContinue, closes the dialog and keeps the activity open.
        buttons[0].performClick()
        assertFalse(d.isShowing)
        assertFalse(a.isFinishing)
    }

    @Test
    fun premiumBannerCancelHidesItAndTapOpensYearlySale() {
        val a = start().get()
        assertEquals(View.VISIBLE, a.premiumBanner.visibility)
        // dialog1 opens CommonSaleActivity asking for the yearly plan and hides the banner; cancel
        // only hides it and starts nothing.
        a.dialog1.performClick()
        val sale = next()!!
        assertEquals("CommonSaleActivity", name(sale))
        assertEquals("yearly", sale.getStringExtra("plan"))
        assertEquals(View.GONE, a.premiumBanner.visibility)
        a.premiumBanner.visibility = View.VISIBLE
        a.cancel.performClick()
        assertEquals(View.GONE, a.premiumBanner.visibility)
        assertNull(next())
    }

    @Test
    fun successAsksForReviewAndFailedRequestLeavesScreen() {
        // Detects a review request by scanning the captured log for a PlayCore line that names
        // requestInAppReview.
        fun asked() = ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview" in it.msg }
        // A start without "from" must log no review request; log lines from this first start stay
        // captured when the second screen starts.
        start()
        assertFalse(asked())
        val a = start("success").get()
        // Two seconds of idling let the review request be made. Afterwards the screen must still
        // be open, have started nothing and keep its own layout.
        idle(2)
        assertTrue(asked())
        assertFalse(a.isFinishing)
        assertNull(next())
        assertSame(a.binding.root, a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    @Test
    fun recreatedScreenKeepsOneFirstLaunchDialog() {
        // Setting purchaseStatus to false before start makes the screen add a FirstLaunchDialog;
        // after recreate there must still be exactly one, not a restored copy plus a new one. The
        // value is put back to null at the end because this state outlives the test.
        WindowStyler.purchaseStatus.value = false
        val c = start()
        assertEquals(1, c.get().supportFragmentManager.fragments.count { it is FirstLaunchDialog })
        c.recreate()
        idle(1)
        assertEquals(1, c.get().supportFragmentManager.fragments.count { it is FirstLaunchDialog })
        WindowStyler.purchaseStatus.value = null
    }
}

