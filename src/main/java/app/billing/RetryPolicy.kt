package app.billing

import androidx.work.s_2
import app.flags.FeatureFlags

// Crash report settings: expiry, session limits, features and the on-demand upload rate.
class RetryPolicy(
    @JvmField val expiresAtMillis: Long,
    @JvmField val sessionData: s_2,
    @JvmField val featureFlags: FeatureFlags,
    @JvmField val onDemandUploadRatePerMinute: Double,
    @JvmField val onDemandBackoffBase: Double,
    @JvmField val onDemandBackoffStepDurationSeconds: Int
)
