/*
 * Robolectric tests of the storage plans screen and the dashboard's premium bottom sheet. storage
 * builds PurchaseStorageActivity with a plan extra, and the tests check which card shows as
 * selected through its background resource, title text and colour. They also cover card taps,
 * Continue, the privacy dialog and the purchase listener's outcomes. The sheet tests turn on
 * App.isPremiumSheetEnabled, open HomeActivity and look the fragment up by tag. BillingHelper and
 * BillingState keep session, context, client and listener in statics, so reset clears them before
 * each test and sheetOff turns the flag off after it.
 */
package com.example.smartswitchaws

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.billing.BillingState
import app.billing2.BillingCallbacks3
import app.billing2.BillingHelper
import app.billing2.PremiumPlanBottomSheet
import app.purchase.PurchaseBillingListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity
import com.example.smartswitchaws.view.activities.HomeActivity
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StoragePlansTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

    @Before
    fun reset() {
        BillingHelper.session = null
        BillingHelper.wrapperContext = null
        BillingHelper.secondaryBillingClient = null
        BillingState.purchaseListener = null
    }

    @After
    fun sheetOff() {
        App.isPremiumSheetEnabled = false
    }

    /**
     * Drains two seconds of queued and delayed main-looper work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)

    private fun storage(plan: String?): PurchaseStorageActivity {
        val intent = Intent(app, PurchaseStorageActivity::class.java).putExtra("plan", plan)
        // The looper runs once after setup so work posted during creation has finished before the
        // screen is inspected.
        return Robolectric.buildActivity(PurchaseStorageActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Compares backgrounds by the drawable resource id the shadow recorded at creation, not by the
     * drawable's state.
     */
    private fun bg(v: View) = shadowOf(v.background).createdFromResId

    /**
     * Minimal purchase JSON with only product, token, state 0 (purchased) and the acknowledged
     * flag.
     */
    private fun purchase(product: String, acknowledged: Boolean) = Purchase(
        """{"productId":"$product","purchaseToken":"tok-$product","purchaseState":0,"acknowledged":$acknowledged}""", "sig")

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    @Test
    fun storagePlansOpenWithThePlanExtrasCardSelected() {
        val a = storage("yearly")
        val b = a.binding
        // A yearly extra must select the yearly card and not the monthly one, show the one-year
        // title, and colour the yearly title #9587FE while the monthly title stays black.
        assertEquals(R.drawable.bg_plan_selected, bg(b.yearlyCard))
        assertEquals(R.drawable.bg_plan_non_selected, bg(b.monthlyCard))
        assertEquals(a.getString(R.string.title_oneyear_plan), b.planTitle.text.toString())
        assertEquals(Color.parseColor("#9587FE"), b.yearlyTitle.currentTextColor)
        assertEquals(Color.BLACK, b.monthlyTitle.currentTextColor)
    }

    @Test
    fun eachPlanValueSelectsItsCardAndAnyOtherTheMonthlyOne() {
        // A null plan must fall back to the monthly card just like monthly itself, while
        // six_months selects its own card.
        for ((plan, title) in listOf("monthly" to R.string.title_one_month_plan, "six_months" to R.string.title_six_months_plan,
                null to R.string.title_one_month_plan)) {
            val b = storage(plan).binding
            val card = if (plan == "six_months") b.sixMonthsCard else b.monthlyCard
            val cardTitle = if (plan == "six_months") b.sixMonthsTitle else b.monthlyTitle
            assertEquals(plan, R.drawable.bg_plan_selected, bg(card))
            assertEquals(plan, R.drawable.bg_plan_non_selected, bg(b.yearlyCard))
            assertEquals(plan, app.getString(title), b.planTitle.text.toString())
            assertEquals(plan, Color.parseColor("#9587FE"), cardTitle.currentTextColor)
        }
    }

    @Test
    fun tappingACardSelectsItAndStoresItsFlags() {
        val a = storage("monthly")
        val b = a.binding
        // After a tap the cards use month_selected_bg and month_bg, not the bg_plan_ backgrounds
        // shown on open, and the title becomes freemium_eng_title2.
        b.sixMonthsCard.performClick()
        assertEquals(R.drawable.month_selected_bg, bg(b.sixMonthsCard))
        assertEquals(R.drawable.month_bg, bg(b.monthlyCard))
        assertEquals(a.getString(R.string.freemium_eng_title2), b.planTitle.text.toString())
        assertEquals(Color.parseColor("#9587FE"), b.sixMonthsTitle.currentTextColor)
        // Exactly one of the three flags is true, the one for the tapped card, and a later tap
        // moves it.
        assertEquals(listOf(false, true, false), listOf("one_month", "six_month", "one_year").map { utils.PrefsHelper.getBoolean(a, it, false) })
        b.yearlyCard.performClick()
        assertEquals(R.drawable.month_selected_bg, bg(b.yearlyCard))
        assertEquals(listOf(false, false, true), listOf("one_month", "six_month", "one_year").map { utils.PrefsHelper.getBoolean(a, it, false) })
    }

    @Test
    fun continueLaunchesTheChosenCardsPlanOnTheScreensClient() {
        RecordingClient.reset()
        val a = storage("monthly")
        // Wraps the screen's client in a RecordingClient so each launched product id is recorded.
        a.billingClient = RecordingClient(a.billingClient!!)
        // The three plan products are each given a price of $1 and a period of P1M.
        a.pendingItems += listOf("01_month", "06_month", "01_year").map { RecordingClient.product(it, "$1", "P1M") }
        // While monthly is only the plan from the extra, Continue must launch nothing. After the
        // yearly card is tapped it must launch 01_year alone.
        a.binding.planTitle.performClick()
        assertTrue(RecordingClient.launched.isEmpty())
        a.binding.yearlyCard.performClick()
        a.binding.planTitle.performClick()
        assertEquals(listOf("01_year"), RecordingClient.launched)
    }

    @Test
    fun privacyTextOpensItsDialogAndItsButtonClosesIt() {
        val a = storage(null)
        a.findViewById<TextView>(R.id.privacyText).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog shown must be the one held in dialogPrivacy. Its OK button dismisses it
        // without finishing the screen.
        assertSame(a.dialogPrivacy, dialog)
        dialog.findViewById<TextView>(R.id.btn_privacy_ok).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(a.isFinishing)
    }

    @Test
    fun purchaseHandedToItsListenerMarksPremiumAndOpensTheDashboard() {
        val a = storage("monthly")
        // An acknowledged 01_month purchase with OK must set is_premium, start HomeActivity and
        // finish the screen.
        PurchaseBillingListener(a).onPurchasesUpdated(result(0), mutableListOf(purchase("01_month", true)))
        assertTrue(prefs.getBoolean("is_premium", false))
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun failedPurchaseShowsItsToastWhileCancelledOrUnacknowledgedOnesStayUnpaid() {
        val a = storage("monthly")
        val listener = PurchaseBillingListener(a)
        // Code 1 (user cancelled) must show no toast, and an unacknowledged purchase must not
        // grant premium. Code 6 (error) shows "Subscription Failed". None of the three may set
        // is_premium or start a screen.
        listener.onPurchasesUpdated(result(1), null)
        assertNull(ShadowToast.getTextOfLatestToast())
        listener.onPurchasesUpdated(result(0), mutableListOf(purchase("01_month", false)))
        idle()
        listener.onPurchasesUpdated(result(6), null)
        assertEquals("Subscription Failed", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.getBoolean("is_premium", false))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private fun dashboardSheet(): Pair<HomeActivity, PremiumPlanBottomSheet?> {
        ShadowEnvironment.addExternalDir("ext")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        // Returns the sheet, or null when no fragment was added under that tag.
        return home to home.supportFragmentManager.findFragmentByTag("PremiumBottomSheet") as PremiumPlanBottomSheet?
    }

    @Test
    fun bottomSheetShowsOnTheDashboardOnlyWhenEnabled() {
        // With the flag off no sheet may appear. With it on, the sheet's dialog must show and the
        // sheet becomes the shared purchase listener.
        assertNull(dashboardSheet().second)
        App.isPremiumSheetEnabled = true
        val sheet = dashboardSheet().second!!
        assertTrue(sheet.dialog!!.isShowing)
        assertSame(sheet, BillingState.purchaseListener)
        // With firstTimeOnHomeKeyaaaa false, the next dashboard start must request
        // POST_NOTIFICATIONS as its only permission.
        prefs.edit().putBoolean("firstTimeOnHomeKeyaaaa", false).commit()
        val later = dashboardSheet().first
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(later).lastRequestedPermission?.requestedPermissions?.single())
    }

    @Test
    fun bottomSheetButtonsStartTheirPurchaseFlowsUnpaid() {
        App.isPremiumSheetEnabled = true
        val (home, sheet) = dashboardSheet()
        for (button in listOf(sheet!!.binding.planLayout, sheet.binding.actionText)) {
            // Cleared before each button so the client checked afterwards is the one that click
            // created.
            BillingHelper.secondaryBillingClient = null
            ShadowLog.clear()
            button.performClick()
            idle()
            assertSame(home, BillingHelper.wrapperContext)
            // Under the test runner billing setup is expected to fail. The client must not be
            // ready, a "Billing setup failed" line must be logged under BillingHelper.TAG, and
            // is_premium must stay false.
            assertFalse(BillingHelper.secondaryBillingClient!!.isReady)
            assertTrue(ShadowLog.getLogsForTag(BillingHelper.TAG).any { it.msg.startsWith("Billing setup failed") })
        }
        assertFalse(prefs.getBoolean("is_premium", false))
    }

    @Test
    fun completedPurchaseFromTheSheetMarksThePremiumUser() {
        App.isPremiumSheetEnabled = true
        dashboardSheet()
        // BillingCallbacks3 is called directly with an OK result and an acknowledged monthly
        // purchase while the sheet is open.
        BillingCallbacks3.onPurchasesUpdated(result(0), listOf(purchase("monthly", true)))
        assertTrue(prefs.getBoolean("is_premium", false))
    }
}
