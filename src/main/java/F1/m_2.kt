package F1

import com.android.billingclient.api.ProductDetails

/** A coin product's offer as the ATU screen reads it: formatted price [a] and pricing phases [f]
 *  (no public Play Billing 7.1.1 class has both). */
class m_2(@JvmField val a: String?, @JvmField val f: Phases?) {
    class Phases(@JvmField val a: List<Phase>)
    class Phase(@JvmField val a: String, @JvmField val e: Int)

    constructor(offer: ProductDetails.OneTimePurchaseOfferDetails) : this(offer.formattedPrice, null)
    constructor(offer: ProductDetails.SubscriptionOfferDetails) :
        this(null, Phases(offer.pricingPhases.pricingPhaseList.map { Phase(it.formattedPrice, it.recurrenceMode) }))
}
