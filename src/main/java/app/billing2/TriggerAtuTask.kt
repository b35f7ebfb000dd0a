/*
 * Asks a backend function to run an Auto Top-Up for one ATU purchase token and turns the reply
 * into a TriggerResult. Each failure, whether no response, a reply that is not JSON or a thrown
 * exception, is caught and returned as a one-argument TriggerResult carrying a message, so no
 * Exception escapes run.
 */
package app.billing2

import android.util.Log
import org.json.JSONObject

class TriggerAtuTask(private val service: AtuService, private val purchaseToken: String) {
    fun run(): TriggerResult {
        return try {
            val body = JSONObject().apply {
                put("atuPurchaseToken", purchaseToken)
            }

            val res = service.postJson("https://functions.example/topup", body.toString())
            if (res == null) return TriggerResult("No response from Cloud Function")

            val json = try {
                JSONObject(res)
            } catch (e: Exception) {
                Log.e("ATUService", "triggerATU non-JSON response: $res", e)
                return TriggerResult("Invalid server response: ${res.take(200)}")
            }
            // Missing fields fall back to false and empty strings, so a bare {} reply yields an
            // unsuccessful result with no pending token.
            val success = json.optBoolean("success", false)
            val pending = json.optString("pendingPurchaseToken", "")
            val error = json.optString("error", "")
            Log.d("ATUService", "triggerATU: success=$success pending=$pending err=$error")
            TriggerResult(success, pending, error)
        } catch (e: Exception) {
            Log.e("ATUService", "triggerATU error: ${e.message}", e)
            TriggerResult(e.message ?: "Unknown error")
        }
    }
}
