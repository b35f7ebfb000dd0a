package app.billing

import app.billing2.AtuAppState
import app.billing2.BillingHelper

/** After coins are spent: an auto top-up set for [productId] triggers when the balance falls below its threshold. */
object CoinBalanceSync {
    @JvmStatic
    fun update(productId: String, newBalance: Int, helper: BillingHelper) =
        AtuAppState.triggerAtuIfNeeded(productId, newBalance, helper)
}
