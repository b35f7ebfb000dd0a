package billing

// The plans screen shows the loaded products.
typealias ProductsHandler = com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
