// Stand-in for Crashlytics' Utils.awaitEvenIfOnMainThread (not served here).
package crashreport

import com.google.android.gms.tasks.Task
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Waits at most four seconds, then throws TimeoutException; a failed task throws
 * IllegalStateException.
 */
object CrashTasks {
    @JvmStatic
    fun <T> await(task: Task<T>): T {
        val latch = CountDownLatch(1)
        task.addOnCompleteListener(Runnable::run) { latch.countDown() }
        if (!latch.await(4, TimeUnit.SECONDS)) throw TimeoutException()
        if (task.isSuccessful) return task.result
        throw IllegalStateException(task.exception)
    }
}
