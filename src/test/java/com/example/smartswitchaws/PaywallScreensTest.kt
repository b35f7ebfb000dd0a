/*
 * Robolectric tests that drive four paywall activities through one table of Screen descriptors, so
 * every check runs the same way on each screen. A test opens a screen with string extras, clears
 * the start intents recorded during setup, acts on real views and then reads selection, price
 * labels, the "is_premium" preference or the next start intent. Product data reaches the screens
 * through the static BillingState, which is reset before and after each test so nothing leaks
 * between them. A RecordingClient is written into each activity's billingClient field by
 * reflection; it records which product a purchase flow is launched for and answers UNAVAILABLE, so
 * no purchase ever completes through it. Completed purchases are instead handed straight to each
 * screen's listener by the descriptor's deliver function.
 */
package com.example.smartswitchaws

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.billing.BillingListener
import app.billing.BillingState
import app.screens.PremiumProductDetailsListener
import base.PremiumCallbacks
import base.SaleActivityListener
import com.android.billingclient.api.*
import com.example.smartswitchaws.view.activities.CommonSaleActivity
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.NewYearSaleActivity
import com.example.smartswitchaws.view.activities.PremiumScreenLatest
import com.example.smartswitchaws.view.activities.PremiumScreenNew
import handlers.PurchaseCallback
import org.junit.After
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
import org.robolectric.shadows.ShadowToast

/**
 * The product ids for the monthly, six-month and yearly plans; the empty string stands for the
 * referral card, which has no product.
 */
private const val M = "01_month"
private const val S = "06_month"
private const val Y = "01_year"
/**
 * Ready-made results: OK for delivered purchases and product lists, BILLING_UNAVAILABLE for every
 * answer the recording client gives.
 */
private val OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
private val UNAVAILABLE = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE).build()

/** The four paywall screens, driven through their own views and billing listeners. */
@RunWith(RobolectricTestRunner::class)
class PaywallScreensTest {
    /** What a test needs of one screen: `plan` extra -> selected id, cards, continue, price labels, its purchase listener. */
    private class Screen(
        val cls: Class<out Activity>,
        val plans: Map<String, String>,
        val selected: (Activity) -> String,
        val cards: (Activity) -> List<Pair<String, View>>,
        val cont: (Activity) -> View,
        val prices: (Activity) -> Map<String, TextView>,
        val deliver: (Activity, Purchase) -> Unit,
        val back: List<Pair<Pair<String, String>?, Boolean>>,
    )

    // Back expectations shared by all four screens: opened with opening=isFirstTime, back starts
    // HomeActivity; opened with no extra, back starts nothing.
    private val home = listOf(("opening" to "isFirstTime") to true, null to false)
    // Each plans map gives the selected id expected for each value of the plan extra;
    // "referral_card" selects the empty id, and "other", which no screen knows, shows each
    // screen's default, for example M on PremiumScreenNew and Y on the other three.
    private val screens = listOf(
        Screen(PremiumScreenLatest::class.java,
            mapOf("monthly" to M, "yearly" to Y, "referral_card" to "", "other" to Y),
            { (it as PremiumScreenLatest).selectedPlanId },
            { with((it as PremiumScreenLatest).getBinding()) { listOf(M to monthlyCard, Y to yearlyCard, "" to referralCard) } },
            { (it as PremiumScreenLatest).getBinding().continueButton },
            { with((it as PremiumScreenLatest).getBinding()) { mapOf(M to monthPriceText, S to halfYearPriceText, Y to yearPriceText) } },
            // Its own client listener is an anonymous lambda; the app's restore listener reaches it through BillingState.
            { a, p -> BillingState.context = a; BillingListener(1).onQueryPurchasesResponse(OK, listOf(p)) },
            home + listOf(("user" to "lang") to true, ("opening2" to "secondTime") to true)),
        Screen(PremiumScreenNew::class.java,
            mapOf("monthly" to M, "six_months" to S, "yearly" to Y, "referral_card" to "", "other" to M),
            { (it as PremiumScreenNew).selectedPlan },
            { with((it as PremiumScreenNew).binding) { listOf(M to monthlyCard, S to sixMonthCard, Y to yearlyCard, "" to referralCard) } },
            { (it as PremiumScreenNew).binding.continueButton },
            { with((it as PremiumScreenNew).binding) { mapOf(M to monthlyPrice, S to sixMonthPrice, Y to yearlyPrice) } },
            { a, p -> PremiumCallbacks(a as PremiumScreenNew).onPurchasesUpdated(OK, mutableListOf(p)) },
            home),
        Screen(NewYearSaleActivity::class.java,
            mapOf("yearly" to Y, "other" to Y),
            { (it as NewYearSaleActivity).selectedPlanId },
            { listOf(Y to (it as NewYearSaleActivity).binding.planCard) },
            { (it as NewYearSaleActivity).binding.continueButton },
            { mapOf(Y to (it as NewYearSaleActivity).binding.priceText) },
            { a, p -> PurchaseCallback(a as NewYearSaleActivity).onPurchasesUpdated(OK, mutableListOf(p)) },
            home),
        Screen(CommonSaleActivity::class.java,
            mapOf("monthly" to M, "six_months" to S, "yearly" to Y, "referral_card" to "", "other" to Y),
            { (it as CommonSaleActivity).selectedPlan },
            { with((it as CommonSaleActivity).getBinding()) { listOf(M to monthlyIndicator, S to sixMonthIndicator, Y to yearlyOption) } },
            { (it as CommonSaleActivity).getBinding().subscribeButton },
            { with((it as CommonSaleActivity).getBinding()) { mapOf(M to monthlyPrice, S to sixMonthPrice, Y to yearlyPrice) } },
            { a, p -> SaleActivityListener(a as CommonSaleActivity).onPurchasesUpdated(OK, mutableListOf(p)) },
            home),
    )
    // Formatted prices written into the fake products, so a label can be traced back to the
    // product it came from.
    private val price = mapOf(M to "$1.99", S to "$8.99", Y to "$14.99")
    private val app get() = RuntimeEnvironment.getApplication()

    // BillingState is static and shared by every screen, so products and listeners are cleared
    // before each test; clear() also drops the context that PremiumScreenLatest's deliver sets.
    @Before fun reset() { BillingState.productDetailsList = null; BillingState.purchaseListener = null }
    @After fun clear() { BillingState.context = null; reset() }

    // Each extra is put as a String. After setup the loop pops every recorded start intent, so a
    // later started() only sees starts caused by the test's own actions.
    private fun open(s: Screen, vararg extras: Pair<String, String>): Activity {
        val intent = Intent(app, s.cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(s.cls, intent).setup().get().also { while (started() != null) Unit }
    }

    private fun started() = shadowOf(app).nextStartedActivity
    private fun premium() = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("is_premium", false)

    // ProductDetails has no public constructor, so its private JSON constructor is called by
    // reflection. The formatted price comes from the price map, and each product's offer token is
    // tok_ followed by its id.
    private fun product(id: String): ProductDetails = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        .apply { isAccessible = true }.newInstance(
            """{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"","skuDetailsToken":"t",
            "subscriptionOfferDetails":[{"basePlanId":"b","offerIdToken":"tok_$id","offerTags":[],"pricingPhases":[
            {"priceAmountMicros":1,"priceCurrencyCode":"USD","formattedPrice":"${price[id]}","billingPeriod":"P1M","recurrenceMode":1}]}]}""")

    // The purchase state comes from the argument: the tests send 4 for a pending purchase and 0
    // for a completed one.
    private fun purchase(id: String, state: Int) = Purchase(
        """{"orderId":"o","packageName":"com.example.smartswitchaws","productId":"$id","purchaseTime":1,
        "purchaseState":$state,"purchaseToken":"tok_$id","acknowledged":true}""", "sig")

    /** Stands in for the screen's client: records the product whose purchase flow is launched, answers unpaid. */
    private class RecordingClient : BillingClient() {
        // The product id of the last launched flow; it stays null while no flow is launched.
        var launched: String? = null
        override fun launchBillingFlow(a: Activity, p: BillingFlowParams): BillingResult {
            // zzh()/zza() are the library's public getters of the flow's ProductDetailsParams and ProductDetails.
            launched = (p.zzh().single() as BillingFlowParams.ProductDetailsParams).zza().productId
            // Answering UNAVAILABLE means the flow never completes, so the screen stays unpaid and
            // open.
            return UNAVAILABLE
        }
        // The remaining members act as a client that is never connected and never calls back,
        // except acknowledgePurchase, which reports UNAVAILABLE at once.
        override fun getConnectionState() = 0
        override fun isReady() = false
        override fun isFeatureSupported(f: String) = UNAVAILABLE
        override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = UNAVAILABLE
        override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = UNAVAILABLE
        override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = UNAVAILABLE
        override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) = l.onAcknowledgePurchaseResponse(UNAVAILABLE)
        override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) {}
        override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) {}
        override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) {}
        override fun endConnection() {}
        override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) {}
        override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) {}
        override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) {}
        override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) {}
        @Deprecated("") override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) {}
        @Deprecated("") override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) {}
        override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) {}
        override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) {}
        @Deprecated("") override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) {}
        override fun startConnection(l: BillingClientStateListener) {}
    }

    // Replaces the activity's own client after setup, so only clicks made afterwards reach the
    // recorder; getDeclaredField needs billingClient to be declared on the screen's class itself.
    private fun recording(a: Activity) = RecordingClient().also {
        a.javaClass.getDeclaredField("billingClient").apply { isAccessible = true }.set(a, it)
    }

    @Test
    fun eachScreenOpensWithThePlanItsExtraNames() {
        // Every extra opens a new instance of the screen, so one selection cannot carry over into
        // the next.
        for (s in screens) for ((extra, id) in s.plans) assertEquals("${s.cls.simpleName} $extra", id, s.selected(open(s, "plan" to extra)))
    }

    @Test
    fun tappingACardSelectsItsPlan() {
        for (s in screens) {
            // The screen opens on its first plan and the cards are clicked in reverse order, so
            // where a screen has more than one card each click moves the selection away from the
            // plan that was selected.
            val a = open(s, "plan" to s.plans.keys.first())
            for ((id, card) in s.cards(a).reversed()) {
                card.performClick()
                assertEquals("${s.cls.simpleName} $id", id, s.selected(a))
            }
        }
    }

    @Test
    fun continueLaunchesThePurchaseFlowOfTheSelectedPlanWhichStaysUnpaid() {
        // All three products are present, in an order that differs from the card order.
        BillingState.productDetailsList = arrayListOf(product(M), product(Y), product(S))
        for (s in screens) {
            val a = open(s)
            val client = recording(a)
            // Referral cards are skipped because no product exists for the empty id.
            for ((id, card) in s.cards(a).filter { it.first.isNotEmpty() }) {
                card.performClick()
                s.cont(a).performClick()
                assertEquals("${s.cls.simpleName} $id", id, client.launched)
            }
            // Since every launched flow answers UNAVAILABLE, none of the launches may mark the
            // user premium or close the screen.
            assertFalse(premium())
            assertFalse(a.isFinishing)
        }
    }

    @Test
    fun continueWithoutTheSelectedPlansProductLaunchesNothing() {
        // The product list is still null from reset(), so no selected plan has a product.
        for (s in screens) {
            val a = open(s)
            val client = recording(a)
            // Clears earlier toasts so the latest one can only come from this click.
            ShadowToast.reset()
            s.cont(a).performClick()
            assertNull(s.cls.simpleName, client.launched)
            // PremiumScreenLatest's continue does nothing without the product; the others say so.
            if (s.cls != PremiumScreenLatest::class.java) assertEquals("This plan is not available right now", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun aPurchaseHandedToTheListenerMarksPremiumAndOpensTheDashboard() {
        for (s in screens) {
            // Preferences are cleared for each screen because the previous iteration's purchase
            // set is_premium.
            app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().clear().commit()
            val a = open(s, "plan" to "yearly")
            if (a is CommonSaleActivity) assertTrue(a.getBinding().subscribeText.text.isNotEmpty())
            // A pending purchase (state 4) must neither mark premium nor start a screen; the
            // completed one that follows (state 0) must do both and close the paywall.
            s.deliver(a, purchase(Y, 4))
            assertFalse("${s.cls.simpleName} pending", premium() || started() != null)
            s.deliver(a, purchase(Y, 0))
            val next = started()
            assertTrue(s.cls.simpleName, premium() && a.isFinishing)
            // The completed purchase opens HomeActivity; PremiumScreenLatest also passes
            // from=success, which HomeActivity answers with a review request.
            assertEquals(HomeActivity::class.java.name, next.component?.className)
            if (s.cls == PremiumScreenLatest::class.java) assertEquals("success", next.getStringExtra("from"))
        }
    }

    @Test
    fun backGoesWhereTheOpeningExtrasSay() {
        for (s in screens) for ((extra, toHome) in s.back) {
            // listOfNotNull turns a null entry into no extras at all and a pair into the single
            // extra.
            val a = open(s, *listOfNotNull(extra).toTypedArray())
            a.onBackPressed()
            // Whether or not back starts HomeActivity, the paywall must finish.
            assertEquals("${s.cls.simpleName} $extra", if (toHome) HomeActivity::class.java.name else null, started()?.component?.className)
            assertTrue(a.isFinishing)
        }
        // In the transfer flows back is ignored on both premium screens.
        for (s in screens.take(2)) {
            val a = open(s, "user" to "toLocalTransfer")
            a.onBackPressed()
            assertFalse(s.cls.simpleName, a.isFinishing || started() != null)
        }
    }

    @Test
    fun eachCardShowsItsOwnProductsPrice() {
        // Listed in an order where no product stands at the index its card used to read.
        BillingState.productDetailsList = arrayListOf(product(Y), product(S), product(M))
        for (s in screens) {
            val a = open(s)
            // Each label must show its own product's price, for example the yearly label reads
            // $14.99 even though Y is first in the list.
            for ((id, label) in s.prices(a)) assertEquals("${s.cls.simpleName} $id", price[id], label.text.toString())
        }
    }

    @Test
    fun pricesThatArriveAfterTheNewScreenOpensAreShown() {
        // PremiumScreenNew opens with no products, so its labels can only be filled by the
        // response delivered afterwards.
        val s = screens.first { it.cls == PremiumScreenNew::class.java }
        val a = open(s)
        PremiumProductDetailsListener(a as PremiumScreenNew).onProductDetailsResponse(OK, mutableListOf(product(M), product(S), product(Y)))
        // Idling the main looper runs any work the response queued there before the labels are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        for ((id, label) in s.prices(a)) assertEquals(id, price[id], label.text.toString())
    }
}
