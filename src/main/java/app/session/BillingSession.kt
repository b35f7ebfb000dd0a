package app.session

/** Marks an open premium-sheet purchase session (BillingHelper.session). */
class BillingSession
