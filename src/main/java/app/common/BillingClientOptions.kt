package app.common

typealias BillingClientOptions = clock.TimeProvider
