// Stand-in for the datatransport uploader (not served): holds what an upload needs.
package transport

import cache.MetricsStore
import com.google.firebase.inject.Provider

class EventUploader(
    @JvmField val context: Provider<Any?>,
    @JvmField val backend: Provider<Any?>,
    @JvmField val store: Provider<Any?>,
    @JvmField val scheduler: Provider<Any?>,
    @JvmField val eventClock: ClockSource,
    @JvmField val uptimeClock: ClockSource,
    @JvmField val metricsStore: MetricsStore
)
