/*
 * Alert dialog that offers coins or premium when a feature costs more coins than the user holds.
 */
package app.dialogs

import android.app.AlertDialog
import app.callbacks.HomeDialogCallback
import app.common.Feature
import com.example.smartswitchaws.view.activities.HomeActivity

/** Tells the user [feature] needs more coins than [coins]: buy coins or go premium. */
class InsufficientCoinsDialog(
    private val activity: HomeActivity,
    private val feature: Feature,
    private val coins: Int,
    private val onBuyCoins: HomeDialogCallback,
    private val onPremium: HomeDialogCallback
) {
    /**
     * Shows the dialog at once and returns it; for example, TRANSFER_DATA with 40 coins reads
     * "Transfer Data needs 150 coins. You have 40 coins."
     */
    fun show(): AlertDialog = AlertDialog.Builder(activity)
        .setTitle("Not enough coins")
        .setMessage("${feature.displayName} needs ${feature.coinCost} coins. You have $coins coins.")
        .setPositiveButton("Get Coins") { _, _ -> onBuyCoins() }
        .setNegativeButton("Go Premium") { _, _ -> onPremium() }
        .show()
}
