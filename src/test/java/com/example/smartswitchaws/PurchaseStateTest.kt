/*
 * Robolectric tests of how premium status is granted from billing results. Purchases go either
 * straight into BillingHelper's purchasesUpdatedListener or, through restoreAtStart, into the
 * owned list the recording client reports once BillingManager connects. Each test then checks both
 * places premium is kept: WindowStyler.isPremium and the is_premium flag in my_prefs. It also
 * checks which tokens were acknowledged and which activity started next. The client, isPremium,
 * the preferences and BillingHelper's connection listener are shared statics, so reset must run
 * before every test or one test's state leaks into the next.
 */
package com.example.smartswitchaws

import android.app.Activity
import android.content.Context
import android.os.Looper
import app.billing2.BillingHelper
import app.billing2.PurchaseCallback
import billingstore.BillingManager
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.StartActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import utils.WindowStyler
import java.util.ArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowBillingBuilder::class])
class PurchaseStateTest {
    /**
     * Read through a getter so each access goes to the Application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val prefs get() = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
    /**
     * Response code 0 is the billing library's OK code, so listener calls made with it take the
     * success path.
     */
    private val ok = RecordingClient.result(0)
    /**
     * Advances the main looper's clock by the given seconds, so posted and delayed work runs
     * before any assertion reads state.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    /** An auto top-up purchase carries a pending update. */
    private val atu = ",\"pendingPurchaseUpdate\":{\"productIds\":[\"100_coins\"],\"purchaseToken\":\"next\"}"

    /** state 4 is pending; extra adds JSON fields (an auto top-up's pending update, a developer payload). */
    private fun purchase(id: String, token: String, state: Int = 0, acknowledged: Boolean = false, extra: String = "") = Purchase(
        """{"orderId":"GPA.$token","packageName":"com.example.smartswitchaws","productId":"$id","purchaseTime":1,"purchaseState":$state,"purchaseToken":"$token","acknowledged":$acknowledged$extra}""", "sig")

    /**
     * Both stores must be unset. isPremium is compared against true, so null and false both count
     * as unpaid.
     */
    private fun unpaid() {
        assertFalse(WindowStyler.isPremium.value == true)
        assertFalse(prefs.getBoolean("is_premium", false))
    }

    /** App.onCreate connects BillingManager's client; once connected it restores what Play says the user owns. */
    private fun restoreAtStart(vararg owned: Purchase) {
        // These are set before connect so the connection finds the client ready and the restore
        // that follows reports exactly these purchases.
        RecordingClient.ready = true
        RecordingClient.owned = owned.toList()
        BillingManager.connect(app)
        // One second of looper time lets the connection callback and the restore it triggers
        // finish.
        idle()
    }

    @Before
    fun reset() {
        RecordingClient.reset()
        ShadowChoreographer.setPaused(true) // the plans screen's Continue pulse never ends
        WindowStyler.isPremium.value = null
        // commit writes synchronously, so the cleared preferences are on disk before the test
        // starts reading them.
        prefs.edit().clear().commit()
        BillingHelper.connectionListener = null
    }

    @Test
    fun purchaseOnThePlansScreenIsAcknowledgedSetsPremiumAndReachesTheScreen() {
        Robolectric.buildActivity(StartActivity::class.java).setup()
        // Twenty seconds lets StartActivity move on to the plans screen. That started intent is
        // then used to build SubscriptionPlansActivity with the extras it would get in the app.
        idle(20)
        val plans = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(SubscriptionPlansActivity::class.java, plans).setup().get()
        // Simulates the billing library reporting a fresh, unacknowledged yearly_actual purchase
        // with an OK result.
        BillingHelper.purchasesUpdatedListener.onPurchasesUpdated(ok, listOf(purchase("yearly_actual", "tok-1")))
        idle()
        // The new purchase must be acknowledged once by its token. Premium must be set in both
        // stores, HomeActivity must start with from=success, and the plans screen must finish.
        assertEquals(listOf("tok-1"), RecordingClient.acked)
        assertEquals(true, WindowStyler.isPremium.value)
        assertTrue(prefs.getBoolean("is_premium", false))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        assertEquals("success", next.getStringExtra("from"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun onlyTheUsersOwnPlanPurchasesCountAndAnAcknowledgedOneIsNotAcknowledgedAgain() {
        Robolectric.buildActivity(SubscriptionPlansActivity::class.java).setup()
        BillingHelper.context = app // as StartActivity leaves it
        val listener = BillingHelper.purchasesUpdatedListener
        // None of these may count. The first is pending (state 4), the second is 100_coins with a
        // pending update, and the third is monthly_actual carrying a developer payload. So nothing
        // is acknowledged, no screen starts and the user stays unpaid.
        listener.onPurchasesUpdated(ok, listOf(
            purchase("yearly_actual", "pending", state = 4),
            purchase("100_coins", "atu", extra = atu),
            purchase("monthly_actual", "topup", extra = ",\"developerPayload\":\"ref\"")))
        idle()
        unpaid()
        assertTrue(RecordingClient.acked.isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)

        // An already acknowledged lifetime purchase must grant premium and is_lifetime without
        // being acknowledged again, so acked stays empty.
        listener.onPurchasesUpdated(ok, listOf(purchase("one_time_purchase", "life", acknowledged = true)))
        idle()
        assertEquals(true, WindowStyler.isPremium.value)
        assertTrue(prefs.getBoolean("is_lifetime", false))
        assertTrue(RecordingClient.acked.isEmpty())
    }

    @Test
    fun restoreAtStartWithAPurchasedSubscriptionSetsPremiumAndWithNoneLeavesUnpaid() {
        // With nothing owned the restore leaves the user unpaid. The second connect in the same
        // test then restores an owned yearly plan, which must give planType 1.
        restoreAtStart()
        unpaid()
        restoreAtStart(purchase("yearly_actual", "r-1", acknowledged = true))
        assertEquals(true, WindowStyler.isPremium.value)
        assertTrue(prefs.getBoolean("is_premium", false))
        assertEquals(1, WindowStyler.planType)
    }

    @Test
    fun startRestoresAnOwnedPremiumScreenPlanAndClearsPremiumWhenNoSubscriptionIsOwned() {
        RecordingClient.ready = true
        BillingHelper.billingClient = null
        // Two passes run in one test. First 01_year is owned and is_premium must become true; then
        // nothing is owned and is_premium must go back to false. This shows a start also removes
        // premium rather than only adding it.
        for (owned in listOf(listOf(purchase("01_year", "y-1", acknowledged = true)), listOf())) {
            RecordingClient.owned = owned
            Robolectric.buildActivity(StartActivity::class.java).setup()
            idle()
            assertEquals(owned.isNotEmpty(), prefs.getBoolean("is_premium", false))
        }
    }

    @Test
    fun restoreCountsOnlyTheAppsPlans() {
        // Each of these is refused for a different reason: pending state, a coin product, an auto
        // top-up's pending update, and a developer payload.
        restoreAtStart(
            purchase("monthly", "pending", state = 4),
            purchase("500_coins", "coins", acknowledged = true),
            purchase("yearly", "atu", extra = atu),
            purchase("monthly_actual", "topup", extra = ",\"developerPayload\":\"ref\""))
        unpaid()
        restoreAtStart(purchase("one_time_purchase", "life", acknowledged = true))
        assertTrue(prefs.getBoolean("is_premium", false) && prefs.getBoolean("is_lifetime", false))
        // A lifetime purchase must give planType 2, against 1 for the restored yearly
        // subscription.
        assertEquals(2, WindowStyler.planType)
    }

    @Test
    fun aQueryWithNoProductsReportsAnErrorInsteadOfThrowing() {
        RecordingClient.ready = true
        val reports = mutableListOf<String>()
        // With the client ready and no products given to it, the query must end in exactly one
        // onDismissed and no onProductsLoaded. Asserting the whole list also catches a second
        // report.
        BillingHelper.queryProducts(Robolectric.buildActivity(Activity::class.java).setup().get(), object : PurchaseCallback {
            override fun onProductsLoaded(products: ArrayList<*>?) { reports += "loaded" }
            override fun onDismissed() { reports += "error" }
        })
        assertEquals(listOf("error"), reports)
    }
}
