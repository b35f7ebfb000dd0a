/*
 * Crash-report switches for collecting reports, ANRs and build ids.
 */
package app.flags

class FeatureFlags(@JvmField val collectReports: Boolean, @JvmField val collectAnrs: Boolean, @JvmField val collectBuildIds: Boolean)
