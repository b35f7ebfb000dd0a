// Stand-in for the datatransport client health metrics store (not served).
package cache

interface MetricsStore
