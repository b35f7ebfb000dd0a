package selection

// The transfer mode the user picked on each side.
object ConnectionSelection {
    @JvmStatic var sender: String? = null
    @JvmStatic var receiver: String? = null

    @JvmStatic fun senderType(): String? = sender
    @JvmStatic fun receiverType(): String? = receiver
}
