/*
 * Posts the purchase token as a JSON body through AtuService.postJson on the IO dispatcher and
 * reduces the reply to a boolean. That boolean goes to AtuToggleCoroutine on the main thread
 * together with the context, product and callback.
 */
package app.billing2

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun signupRoutine(
    service: AtuService,
    productToken: String,
    ctx: Context,
    productId: String,
    callback: SubscriptionCallback
) {

    try {
        val success = withContext(Dispatchers.IO) {
            try {
                val requestBody = JSONObject().put("purchaseToken", productToken)
                val response = AtuService.postJson(service, "https://api.example/revoke", requestBody.toString())
                // A null response, an unparseable body, a missing "success" key or any exception
                // all yield false.
                if (response == null) false else {
                    val json = try {
                        JSONObject(response)
                    } catch (_: Exception) {
                        // Exits only the IO block, with false as its result.
                        return@withContext false
                    }
                    json.optBoolean("success", false)
                }
            } catch (e: Exception) {
                Log.e("ATUService", "revokeATU error: ${e.message}", e)
                false
            }


        }
        withContext(Dispatchers.Main) {
            AtuToggleCoroutine(success, ctx, productId, callback, null).invokeSuspend(Unit)
        }

    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            AtuCallbackCoroutine(callback, null).invokeSuspend(Unit)
        }
    }
}
