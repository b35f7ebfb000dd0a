package app.render

/** BillingHelper's names for the one purchase state kept in utils.WindowStyler. */
object WindowStyler {
    var param2 by utils.WindowStyler::purchaseToken
    val paymentProvider get() = utils.WindowStyler.isPremium
    var style1 by utils.WindowStyler::planType
}
