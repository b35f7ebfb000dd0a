package base

import com.example.smartswitchaws.view.activities.CommonSaleActivity

/** The sale screen's insets and billing callbacks. */
class SaleActivityListener(activity: CommonSaleActivity) : PaywallPurchaseCallbacks<CommonSaleActivity>(activity, activity::acknowledgePurchase)
