// Stand-in for a Crashlytics worker continuation (not served here): runs the job after the previous task.
package continuations

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Callable

class ContinuationAdapter(private val callable: Callable<Any?>, kind: Int) : Continuation<Any?, Task<Any?>> {
    override fun then(task: Task<Any?>): Task<Any?> = Tasks.forResult(callable.call())
}
