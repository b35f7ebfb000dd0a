/*
 * Fixed analytics keys: the premium screen was seen, and sender or receiver was chosen for local
 * transfer and for phone clone.
 */
package tracking

object Keys {
    const val premiumSeen = "premium_screen_seen"
    const val localSenderChosen = "local_transfer_sender_chosen"
    const val localReceiverChosen = "local_transfer_receiver_chosen"
    const val cloneSenderChosen = "phone_clone_sender_chosen"
    const val cloneReceiverChosen = "phone_clone_receiver_chosen"
}
