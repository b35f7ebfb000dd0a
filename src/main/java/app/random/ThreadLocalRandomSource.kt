/*
 * Backs WrappedRandom with the calling thread's ThreadLocalRandom, so each thread uses its own
 * generator.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

import platformrandom.WrappedRandom

class ThreadLocalRandomSource : WrappedRandom() {
    override val random: Random
        get() = ThreadLocalRandom.current()

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
}
