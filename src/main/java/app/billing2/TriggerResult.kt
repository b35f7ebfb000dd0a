/*
 * Outcome of a trigger; the one-argument constructor builds a failure with an empty token.
 */
package app.billing2

data class TriggerResult(val success: Boolean, val pendingToken: String, val error: String) {
    constructor(error: String) : this(false, "", error)
}
