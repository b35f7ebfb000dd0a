/*
 * Parses settings JSON into a RetryPolicy, the type that AppSettings aliases. It reads the cache
 * lifetime, the upload rate and the backoff fields from the top level, the exception limit from
 * session, and the report flags from features.
 */
package transform

import androidx.work.s_2
import app.billing.RetryPolicy
import app.flags.FeatureFlags
import clock.TimeProvider
import org.json.JSONObject
import settings.AppSettings
import settings.SettingsTransform

// Reads settings version 3; missing fields take the default values.
class SettingsV3Transform(kind: Int) : SettingsTransform {
    override fun parse(timeProvider: TimeProvider, json: JSONObject): AppSettings {
        // An absent sub-object becomes an empty one, so the optX reads below fall back to their
        // defaults instead of failing on null.
        val session = json.optJSONObject("session") ?: JSONObject()
        val features = json.optJSONObject("features") ?: JSONObject()
        // Expiry is the current time plus cache_duration seconds in milliseconds; for example, a
        // clock at 1,000,000 ms with the default of 3600 gives 4,600,000.
        return RetryPolicy(
            timeProvider.currentTimeMillis() + json.optLong("cache_duration", 3600) * 1000,
            s_2(session.optInt("max_custom_exception_events", 8)),
            FeatureFlags(
                features.optBoolean("collect_reports", true),
                features.optBoolean("collect_anrs", false),
                features.optBoolean("collect_build_ids", false)
            ),
            json.optDouble("on_demand_upload_rate_per_minute", 10.0),
            json.optDouble("on_demand_backoff_base", 1.2),
            json.optInt("on_demand_backoff_step_duration_seconds", 60)
        )
    }
}
