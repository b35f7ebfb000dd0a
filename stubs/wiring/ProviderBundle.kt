// Stand-in for the datatransport uploader factory's providers (not served).
package wiring

class ProviderBundle(
    @JvmField val contextProvider: Any,
    @JvmField val backendProvider: Any,
    @JvmField val storeProvider: Any,
    @JvmField val schedulerProvider: Any,
    @JvmField val eventClock: Any,
    @JvmField val uptimeClock: Any,
    @JvmField val metricsStore: Any
)
