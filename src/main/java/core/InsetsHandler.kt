package core

// The system-bar padding listener is BillingListener's insets role (kinds 14, 21-24).
typealias InsetsHandler = app.billing.BillingListener
