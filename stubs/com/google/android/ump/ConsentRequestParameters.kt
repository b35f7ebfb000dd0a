// Stand-in for Google UMP's ConsentRequestParameters (not served here).
package com.google.android.ump

/**
 * Carries only debug settings, with no under-age-of-consent tag, unlike UMP.
 */
class ConsentRequestParameters private constructor(val debugSettings: ConsentDebugSettings?) {
    class Builder {
        private var settings: ConsentDebugSettings? = null
        fun setConsentDebugSettings(settings: ConsentDebugSettings) = apply { this.settings = settings }
        fun build() = ConsentRequestParameters(settings)
    }
}
