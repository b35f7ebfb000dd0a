package app.json

import app.billing.RetryPolicy
import app.common.BillingClientOptions
import org.json.JSONObject

interface JsonDeserializer {
    fun parseSettings(options: BillingClientOptions?, json: JSONObject?): RetryPolicy
}
