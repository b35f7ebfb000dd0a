/*
 * Paid features with their coin prices, and the outcomes of trying to use one.
 */
package app.common

enum class Feature(val displayName: String, val coinCost: Int) {
    TRANSFER_DATA("Transfer Data", 150)
}

enum class FeatureResult { SUCCESS_PREMIUM, SUCCESS_COINS, INSUFFICIENT }
