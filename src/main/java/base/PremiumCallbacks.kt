package base

import com.example.smartswitchaws.view.activities.PremiumScreenNew

/** PremiumScreenNew's insets and billing callbacks. */
class PremiumCallbacks(activity: PremiumScreenNew) : PaywallPurchaseCallbacks<PremiumScreenNew>(activity, activity::consumePurchase)
