// Stand-in for the Crashlytics controller (not served here): its common worker keeps a task chain.
package crashreport

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class CrashController(val reportDir: File) {
    val workers = Workers()

    class Workers {
        val common = Worker()
    }

    class Worker {
        val lock = Any()
        val executor: Executor = Executors.newSingleThreadExecutor()
        var tail: Task<Any?> = Tasks.forResult(null)
    }
}
