/*
 * A replaceable source of the current time in milliseconds.
 */
package clock

interface TimeProvider {
    fun currentTimeMillis(): Long
}
