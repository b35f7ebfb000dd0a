// Stand-in for Firebase Remote Config settings (not served here).
package com.google.firebase.remoteconfig

/**
 * Negative seconds are kept here, while Remote Config's builder rejects them.
 */
class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long, val fetchTimeoutInSeconds: Long) {
    class Builder {
        private var interval = 43200L
        private var timeout = 60L
        fun setMinimumFetchIntervalInSeconds(seconds: Long) = apply { interval = seconds }
        fun setFetchTimeoutInSeconds(seconds: Long) = apply { timeout = seconds }
        fun build() = FirebaseRemoteConfigSettings(interval, timeout)
    }
}
