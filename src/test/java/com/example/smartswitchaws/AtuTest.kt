/*
 * Robolectric tests of the coin screen and its auto top-up, run against an AtuServer whose URL
 * goes into BillingHelper before each test and is cleared after it. The tests cover prices, plan
 * selection, spending, storing a top-up, server top-up and its failure, cancelling, listing owned
 * plans, a top-up started from the dashboard, and the balance dialog. They check results through
 * views, dialogs, toasts, logs and the my_prefs file. The main looper is advanced by hand, and
 * results that arrive later are polled with waitFor.
 */
package com.example.smartswitchaws

import F1.m_2
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.billing2.AtuBillingManager
import app.billing2.AtuProduct
import app.billing2.BillingHelper
import app.billing2.SubscriptionCallback
import app.ui.planselect.PlanSelectDialog
import atu.AtuServer
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AtuTest {
    private lateinit var server: AtuServer
    /**
     * The same my_prefs file PrefsHelper uses, fetched from the application on each access.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("my_prefs", 0)

    /**
     * A new server for each test, so tokens registered in one test do not carry into the next.
     */
    @Before fun start() { server = AtuServer(0); BillingHelper.atuServer = server.url() }
    /**
     * Static state is reset so the server URL and the recording client's settings do not leak into
     * the next test.
     */
    @After fun stop() { server.stop(); BillingHelper.atuServer = ""; RecordingClient.reset() }

    /**
     * Runs the main-looper tasks that fall due within the next second of Robolectric time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString() ?: ""
    private fun waitFor(done: () -> Boolean) {
        // At most 250 rounds, each advancing the looper one second and sleeping 20 ms, so at least
        // 5 s of real time, before failing with the last toast.
        repeat(250) { idle(); if (done()) return; Thread.sleep(20) }
        fail("timed out; last toast: ${toast()}")
    }
    private fun dialog() = ShadowDialog.getLatestDialog()

    private fun product(id: String, price: String): AtuProduct {
        // The String JSON constructor is not public, so it is made accessible; the JSON carries a
        // one-time offer and one monthly subscription offer, both at the given price.
        val d = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
            .newInstance("""{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"","skuDetailsToken":"s",
                "oneTimePurchaseOfferDetails":{"priceAmountMicros":1,"priceCurrencyCode":"USD","formattedPrice":"$price"},
                "subscriptionOfferDetails":[{"basePlanId":"atu","offerIdToken":"o-$id","offerTags":[],"pricingPhases":
                [{"priceAmountMicros":1,"priceCurrencyCode":"USD","formattedPrice":"$price","billingPeriod":"P1M","recurrenceMode":1}]}]}""")
        return AtuProduct(id, d, m_2(d.subscriptionOfferDetails!![0]), m_2(d.oneTimePurchaseOfferDetails!!), true)
    }

    /**
     * A purchase of 100_coins with the given token, already acknowledged, whose pending update
     * carries the same token.
     */
    private fun purchase(token: String) = Purchase("""{"orderId":"GPA.1","packageName":"com.example.smartswitchaws",
        "productId":"100_coins","purchaseToken":"$token","purchaseState":0,"acknowledged":true,
        "pendingPurchaseUpdate":{"productIds":["100_coins"],"purchaseToken":"$token"}}""", "sig")

    /** Opens the screen and hands it the coin products billing would load. */
    private fun open(): ATUSubscriptionActivity {
        val a = Robolectric.buildActivity(ATUSubscriptionActivity::class.java).setup().get()
        idle()
        SubscriptionCallback(a, 0)(listOf(product("100_coins", "USD 0.99"), product("500_coins", "USD 3.99")))
        idle()
        return a
    }

    /**
     * commit saves at once, so the screen sees the values immediately. With 100 coins, one
     * 150-coin spend leaves 0, which is under the threshold of 50.
     */
    private fun enableAtu(token: String) = prefs.edit().putBoolean("atu_enabled_100_coins", true)
        .putString("atu_token_100_coins", token).putInt("atu_threshold_100_coins", 50)
        .putString("atu_active_product", "100_coins").putInt("user_coins", 100).commit()

    @Test
    fun screenShowsCoinPricesAndSelects100Pack() {
        val a = open()
        assertEquals("USD 0.99", a.binding.tvPrice100.text.toString())
        assertEquals("USD 3.99", a.binding.tvPrice500.text.toString())
        assertEquals(View.VISIBLE, a.binding.atuBadge100.visibility)
        // With both packs loaded, the 100-coin pack is the one selected at the start.
        assertEquals("100_coins", a.selectedProduct?.productId)
    }

    @Test
    fun spendingTakes150AndNeverGoesBelowZero() {
        prefs.edit().putInt("user_coins", 200).commit()
        val a = open()
        a.binding.purchaseButton.performClick()
        // Each spend takes 150: 200 leaves 50.
        assertEquals(50, prefs.getInt("user_coins", -1))
        a.binding.purchaseButton.performClick()
        // 50 minus 150 would be -100, but the balance stops at 0.
        assertEquals(0, prefs.getInt("user_coins", -1))
    }

    @Test
    fun autoTopUpStoresThresholdAndSpendingBelowItTopsUpOnServer() {
        val a = open()
        a.binding.buyNowButton.performClick()
        val sheet = dialog() as PlanSelectDialog
        sheet.findViewById<View>(R.id.plan_container_2).performClick()
        sheet.findViewById<View>(R.id.btn_confirm_plan).performClick()
        // Confirming the second plan stores 50 as the 100_coins threshold.
        assertEquals(50, prefs.getInt("atu_threshold_100_coins", 0))

        // A purchase update with response code 0, which is OK, hands over token atu-1, and the
        // screen saves it as the 100_coins top-up token.
        AtuBillingManager.lock.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), listOf(purchase("atu-1")))
        idle()
        assertEquals("atu-1", prefs.getString("atu_token_100_coins", ""))
        server.register("atu-1")
        prefs.edit().putInt("user_coins", 160).commit()
        // 160 coins minus 150 leaves 10, which is below 50, so spending asks the server for a
        // top-up of the registered token.
        a.binding.purchaseButton.performClick()
        // The server's pending token goes to billing, which is unavailable here.
        waitFor { toast().startsWith("Billing error") }
    }

    @Test
    fun failedTopUpShowsItsError() {
        val a = open()
        // The token is never registered on the server, so the top-up after 100 drops to 0 is
        // refused and its error is shown in a toast.
        enableAtu("atu-unknown")
        a.binding.purchaseButton.performClick()
        waitFor { toast() == "Auto top-up failed: unknown token" }
    }

    @Test
    fun cancellingRevokesOnServerAndClearsPrefs() {
        val a = open()
        enableAtu("atu-2")
        server.register("atu-2")
        // Kind 1 is given the owned atu-2 purchase; the dialogs it leads to are then driven by
        // taps.
        SubscriptionCallback(a, 1)(listOf(purchase("atu-2")))
        idle()
        (dialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idle()
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { toast() == "ATU cancelled" }
        // After cancelling, the server's entry for atu-2 holds true.
        assertEquals(true, server.tokens["atu-2"])
        // The default is true, so this passes only if false is stored, not if the key was removed.
        assertFalse(prefs.getBoolean("atu_enabled_100_coins", true))
        assertFalse(prefs.contains("atu_token_100_coins") || prefs.contains("atu_threshold_100_coins"))
        assertFalse(prefs.contains("atu_active_product"))
    }

    @Test
    fun manageListsAnActiveTopUpPlanThatPlayReportsAsASubscription() {
        val a = open()
        // Wraps the current client so that its readiness and owned purchases can be set by the
        // test.
        AtuBillingManager.billingClient = RecordingClient(AtuBillingManager.billingClient)
        RecordingClient.ready = true
        RecordingClient.owned = listOf(purchase("atu-3"))
        // The owned top-up purchase is reported with type subs, and the manage list must still
        // show it once.
        RecordingClient.ownedType = "subs"
        a.binding.closeButton.performClick()
        idle()
        // One owned purchase gives exactly one list row.
        assertEquals(1, (dialog() as AlertDialog).listView.adapter.count)
    }

    @Test
    fun spendingCoinsOnTheDashboardBelowTheThresholdTopsUpOnServer() {
        enableAtu("atu-4")
        server.register("atu-4")
        // 180 coins minus 150 leaves 30, under the threshold of 50, so the top-up fires from the
        // dashboard without the coins screen.
        prefs.edit().putInt("user_coins", 180).commit()
        AtuBillingManager.appContext = null // a fresh process: no coins screen has run; the app starts
        (RuntimeEnvironment.getApplication() as App).onCreate()
        // Registers an external storage directory before HomeActivity is built.
        ShadowEnvironment.addExternalDir("ext")
        Robolectric.buildActivity(HomeActivity::class.java).setup().get().layoutMainBinding.viewRevenue.performClick()
        // Success is read from the ATUService log, which must show the topup call answered with
        // 200.
        waitFor { ShadowLog.getLogsForTag("ATUService").any { "/topup -> 200" in it.msg } }
    }

    @Test
    fun balanceDialogShowsStoredCoins() {
        prefs.edit().putInt("user_coins", 420).commit()
        open().binding.balanceButton.performClick()
        idle()
        // The 420 stored coins appear unchanged in the dialog's message text.
        assertEquals("You have 420 coins", dialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(dialog().isShowing)
    }
}
