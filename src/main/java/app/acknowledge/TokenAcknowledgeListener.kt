package app.acknowledge

import app.billing.BillingState
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

// Grants premium once Play has acknowledged the purchase with this token.
class TokenAcknowledgeListener(private val token: String) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        if (result.responseCode == 0) BillingState.activatePremium(token)
    }
}
