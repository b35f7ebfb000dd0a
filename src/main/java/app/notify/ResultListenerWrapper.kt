package app.notify

/** The ATU client's purchase listener is BillingListener (kind 27). */
typealias ResultListenerWrapper = app.billing.BillingListener
