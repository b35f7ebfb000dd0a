/*
 * Each later name is defined by pointing to an earlier constant rather than repeating the string.
 * Changing the string where it is first defined therefore changes every alias, and all names for
 * one event always log the same text.
 */
package utils

// Event names of the paywall screens; one event may stand under several names.
object AnalyticsEvents {
    /**
     * premiumScreenOpened, premiumScreenOpen and PREMIUM_SCREEN_OPENED all hold this same string.
     */
    const val premiumShown = "premium_screen_open"
    const val premiumScreenOpened = premiumShown
    const val premiumScreenOpen = premiumShown
    const val PREMIUM_SCREEN_OPENED = premiumShown
    /**
     * A string separate from premiumShown, so "shown" and "open" are logged as two different
     * events.
     */
    const val premiumScreenShown = "premium_screen_shown"
    const val premiumNavigatedAway = "premium_screen_navigated"
    const val premiumScreenNavigated = premiumNavigatedAway
    const val PREMIUM_SCREEN_NAVIGATED = premiumNavigatedAway
    const val premiumDestroyed = "premium_screen_closed"
    const val premiumScreenClosed = premiumDestroyed
    const val PREMIUM_SCREEN_CLOSED = premiumDestroyed
    /**
     * Four names share this string: backFromFirstOpen and the three names that follow it.
     */
    const val backFromFirstOpen = "premium_back_first_time"
    const val premiumScreenBackPressed = backFromFirstOpen
    const val PREMIUM_BACK_PRESSED = backFromFirstOpen
    const val premiumBackFirstTime = backFromFirstOpen
    /**
     * Each plan and button constant below has its own string; none of them is an alias.
     */
    const val monthlyPlanSelected = "monthly_plan_selected"
    const val yearlyPlanClicked = "yearly_plan_clicked"
    const val yearlyPlanSelected = "yearly_plan_selected"
    const val referralPlanSelected = "referral_plan_selected"
    const val continueClicked = "premium_continue_clicked"
    const val closeClicked = "premium_close_clicked"
}
