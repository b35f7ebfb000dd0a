/*
 * Parses the crash-report settings JSON into a RetryPolicy with the help of a time provider.
 */
package app.json

import app.billing.RetryPolicy
import clock.TimeProvider
import org.json.JSONObject

interface JsonDeserializer {
    fun parseSettings(options: TimeProvider?, json: JSONObject?): RetryPolicy
}
