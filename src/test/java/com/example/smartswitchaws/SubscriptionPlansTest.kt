/*
 * Robolectric tests of the subscription plans screen, run against a Play Billing client the tests
 * can steer. ShadowBillingBuilder intercepts BillingClient.Builder.build and gives the app a
 * RecordingClient around the library's real client. That wrapper logs launched product ids and
 * acknowledged tokens in its companion. Its ready, owned and ownedType switches decide whether it
 * answers connection, product and purchase queries itself or passes them on. The companion state
 * is static and shared across tests, so reset() runs before each one, and each test then opens the
 * activity, advances the paused main looper and checks what the screen shows or starts.
 */
package com.example.smartswitchaws

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import app.callbacks.CallbackAdapter
import com.android.billingclient.api.*
import com.example.smartswitchaws.view.activities.HomeActivity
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** Test helper: every billing client the app builds comes wrapped in a RecordingClient. */
@Implements(className = "com.android.billingclient.api.BillingClient\$Builder", isInAndroidSdk = false)
class ShadowBillingBuilder {
    /**
     * Robolectric injects the Builder instance whose build call is being shadowed.
     */
    @RealObject lateinit var real: BillingClient.Builder

    @Implementation
    fun build(): BillingClient = RecordingClient(reflector(Real::class.java, real).build())

    @ForType(BillingClient.Builder::class)
    interface Real { @Direct fun build(): BillingClient }
}

/**
 * Test helper: records the purchase flows and acknowledgements the app asks Play Billing for; the real client
 * answers the rest (billing unavailable here), unless [ready] makes it connect, find no products and own [owned].
 */
class RecordingClient(private val real: BillingClient) : BillingClient() {
    override fun launchBillingFlow(a: Activity, p: BillingFlowParams): BillingResult {
        // Each entry of p.zzh() is cast to ProductDetailsParams and its productId is recorded in
        // launch order. The real client then gets the flow, and its answer goes back to the app
        // unchanged.
        p.zzh().forEach { launched += (it as BillingFlowParams.ProductDetailsParams).zza().productId }
        return real.launchBillingFlow(a, p)
    }
    /**
     * Only records the token: the listener is never called, so nothing awaiting an acknowledgement
     * result ever hears back.
     */
    override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) { acked += p.purchaseToken }
    /**
     * With ready set, setup reports response code 0 (OK) straight away on the calling thread;
     * otherwise the real client tries to connect.
     */
    override fun startConnection(l: BillingClientStateListener) = if (ready) l.onBillingSetupFinished(result(0)) else real.startConnection(l)
    override fun isReady() = ready || real.isReady
    /**
     * With ready set, the query succeeds with an empty list, so the app finds no products through
     * this path.
     */
    override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) =
        if (ready) l.onProductDetailsResponse(result(0), mutableListOf()) else real.queryProductDetailsAsync(p, l)
    /** The library answers purchase queries on its worker thread. */
    override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) =
        if (ready) thread { l.onQueryPurchasesResponse(result(0), if (ownedType in listOf(null, p.zza())) owned.toMutableList() else mutableListOf()) }.join()
        else real.queryPurchasesAsync(p, l)
    /**
     * From here on, each member forwards unchanged to the real client.
     */
    override fun getConnectionState() = real.connectionState
    override fun isFeatureSupported(f: String) = real.isFeatureSupported(f)
    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = real.showAlternativeBillingOnlyInformationDialog(a, l)
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = real.showExternalOfferInformationDialog(a, l)
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = real.showInAppMessages(a, p, l)
    override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) = real.consumeAsync(p, l)
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = real.createAlternativeBillingOnlyReportingDetailsAsync(l)
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = real.createExternalOfferReportingDetailsAsync(l)
    override fun endConnection() = real.endConnection()
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = real.getBillingConfigAsync(p, l)
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = real.isAlternativeBillingOnlyAvailableAsync(l)
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = real.isExternalOfferAvailableAsync(l)
    @Suppress("DEPRECATION") override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = real.queryPurchaseHistoryAsync(p, l)
    @Suppress("DEPRECATION") override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = real.queryPurchaseHistoryAsync(t, l)
    @Suppress("DEPRECATION") override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) = real.queryPurchasesAsync(t, l)
    @Suppress("DEPRECATION") override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = real.querySkuDetailsAsync(p, l)

    companion object {
        val launched = mutableListOf<String>()
        val acked = mutableListOf<String>()
        var ready = false
        // Each query gets a fresh copy. With ownedType "subs", a "subs" query gets these purchases
        // and an "inapp" query gets none. The thread that answers is joined, so the listener has
        // finished before queryPurchasesAsync returns.
        var owned = listOf<Purchase>()
        /** The product type ("subs" or "inapp") [owned] answers; null answers both. */
        var ownedType: String? = null
        fun result(code: Int): BillingResult = BillingResult.newBuilder().setResponseCode(code).build()
        // Returns every switch to pass-through, so a test that sets none talks only to the real
        // client.
        fun reset() { launched.clear(); acked.clear(); ready = false; owned = listOf(); ownedType = null }

        /** Product details as Play sends them (the library builds them from JSON only). */
        fun product(id: String, price: String, period: String, trial: Boolean = false): ProductDetails {
            // billingCycleCount is mode - 1: the finite trial phase (mode 2) lasts 1 cycle, and
            // the infinitely recurring price phase (mode 1) gets 0.
            fun phase(p: String, micros: Long, per: String, mode: Int) =
                """{"formattedPrice":"$p","priceAmountMicros":$micros,"priceCurrencyCode":"USD","billingPeriod":"$per","recurrenceMode":$mode,"billingCycleCount":${mode - 1}}"""
            // With trial, a free three-day phase comes before the paid one. The price text varies,
            // but priceAmountMicros is always 1,000,000, so "$59.99" still carries one dollar in
            // micros.
            val phases = listOfNotNull(if (trial) phase("Free", 0, "P3D", 2) else null, phase(price, 1_000_000, period, 1)).joinToString(",")
            val json = """{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"","subscriptionOfferDetails":[{"basePlanId":"$id","offerIdToken":"offer-$id","offerTags":[],"pricingPhases":[$phases]}]}"""
            return ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowBillingBuilder::class])
class SubscriptionPlansTest {
    /**
     * Tasks posted to the main looper run only when this advances its clock, by one second unless
     * told otherwise.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    private fun open(from: String?): SubscriptionPlansActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SubscriptionPlansActivity::class.java)
        from?.let { intent.putExtra("from", it) }
        // setup() takes the activity through create, start, resume and visible; then a second of
        // idling runs what startup posted.
        return Robolectric.buildActivity(SubscriptionPlansActivity::class.java, intent).setup().get().also { idle() }
    }

    /** The products reach the screen through the callback that BillingHelper.queryProducts answers. */
    private fun load(screen: SubscriptionPlansActivity) {
        // Yearly, with a free trial, is listed before monthly; their price texts are what the
        // tests later read back from the screen.
        CallbackAdapter(screen).onProductsLoaded(arrayListOf(
            RecordingClient.product("yearly_actual", "$59.99", "P1Y", trial = true),
            RecordingClient.product("monthly_actual", "$9.99", "P1M"),
        ))
        idle()
    }

    @Before
    fun reset() {
        RecordingClient.reset()
        ShadowChoreographer.setPaused(true) // the Continue pulse never ends
    }

    @Test
    fun showsPricesAndSwitchesBetweenMonthlyAndYearly() {
        val screen = open("start")
        load(screen)
        val b = screen.binding
        assertEquals(View.GONE, b.progressBar.visibility)
        assertEquals("$9.99", b.monthlyPriceText.text.toString())
        assertEquals("$59.99", b.yearlyPriceText.text.toString())
        // No tab has been clicked yet, so this checks that yearly is the plan selected on load.
        assertEquals("$59.99/year", "${b.selectedPriceText.text}${b.periodText.text}")
        assertEquals("$ 120/year", b.strikePriceText.text.toString())

        b.monthlyTab.performClick()
        assertEquals("$9.99/month", "${b.selectedPriceText.text}${b.periodText.text}")
        assertEquals("", b.strikePriceText.text.toString())
        assertEquals(View.GONE, b.yearlyBadge.visibility)

        b.yearlyTab.performClick()
        assertEquals("$59.99/year", "${b.selectedPriceText.text}${b.periodText.text}")
        assertEquals(View.VISIBLE, b.yearlyBadge.visibility)
    }

    @Test
    fun continueStartsThePurchaseFlowOfTheSelectedPlanWhichAnswersUnpaid() {
        val screen = open("start")
        screen.binding.continueButton.performClick()
        assertEquals("Plans are still loading, please try again", ShadowToast.getTextOfLatestToast())
        assertTrue(RecordingClient.launched.isEmpty())

        load(screen)
        // Continue is pressed on the default yearly plan and again after switching to monthly,
        // giving two launches in that order.
        screen.binding.continueButton.performClick()
        screen.binding.monthlyTab.performClick()
        screen.binding.continueButton.performClick()
        idle()
        assertEquals(listOf("yearly_actual", "monthly_actual"), RecordingClient.launched)
        // ready is false, so both flows went to the real client; the screen answers with this
        // toast, stays open and starts nothing.
        assertEquals("Purchase was not completed", ShadowToast.getTextOfLatestToast())
        assertTrue(!screen.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun closeAndBackGoWhereFromSays() {
        for (from in listOf("start", null)) {
            val screen = open(from)
            idle(3)
            val spec = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY)
            // Measures and lays out the whole window at 480×480 px, so the close button and the
            // yearly tab have set positions and sizes to compare.
            screen.window.decorView.apply { measure(spec, spec); layout(0, 0, 480, 480) }
            // Gives a window-relative rectangle: a view at (400, 16) that is 48×48 gives Rect(400,
            // 16, 448, 64).
            fun bounds(v: View) = IntArray(2).also(v::getLocationInWindow).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
            // Rect.intersects is strict, so views that only share an edge count as not
            // overlapping.
            assertFalse(Rect.intersects(bounds(screen.binding.closeButton), bounds(screen.binding.yearlyTab)))
            screen.binding.closeButton.performClick()
            // nextStartedActivity removes the intent it returns, so each pass of the loop checks
            // only what its own close started.
            assertEquals(HomeActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
            assertTrue(screen.isFinishing)
        }
        val screen = open("sds")
        screen.onBackPressed()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(screen.isFinishing)
    }
}
