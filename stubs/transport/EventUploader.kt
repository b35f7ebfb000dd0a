// Stand-in for the datatransport uploader (not served): holds what an upload needs.
package transport

import cache.MetricsStore
import inject.ValueProvider

class EventUploader(
    @JvmField val context: ValueProvider,
    @JvmField val backend: ValueProvider,
    @JvmField val store: ValueProvider,
    @JvmField val scheduler: ValueProvider,
    @JvmField val eventClock: ClockSource,
    @JvmField val uptimeClock: ClockSource,
    @JvmField val metricsStore: MetricsStore
)
