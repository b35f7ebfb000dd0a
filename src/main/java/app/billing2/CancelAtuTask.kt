package app.billing2

import android.content.Context

/** Revokes the product's auto top-up on the server, then clears its prefs and reports to the callback. */
class CancelAtuTask(
    private val service: AtuService,
    private val token: String,
    private val context: Context,
    private val productId: String,
    private val callback: SubscriptionCallback,
) {
    suspend fun run() = signupRoutine(service, token, context, productId, callback)
}
