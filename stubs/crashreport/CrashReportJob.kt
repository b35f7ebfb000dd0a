// Stand-in for Crashlytics' crash-writing job (not served here): writes a plain report file.
package crashreport

import android.util.Log
import support.CrashReportingThread
import java.io.File
import java.util.concurrent.Callable

class CrashReportJob(
    private val controller: CrashController,
    private val timestamp: Long,
    private val ex: Throwable,
    private val thread: Thread,
    private val settings: CrashReportingThread,
) : Callable<Any?> {
    override fun call(): Any? {
        controller.reportDir.mkdirs()
        File(controller.reportDir, "crash_$timestamp.txt").writeText("thread: " + thread.name + "\n" + Log.getStackTraceString(ex))
        return null
    }
}
