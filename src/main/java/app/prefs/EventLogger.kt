package app.prefs

// BillingState.preferences is the flag logger (kind 26) that the start screen sets up.
typealias EventLogger = analytics.EventLogger
