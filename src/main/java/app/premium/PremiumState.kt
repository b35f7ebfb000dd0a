package app.premium

// One premium state for the whole app: the one the start and home screens read.
typealias PremiumState = utils.WindowStyler
