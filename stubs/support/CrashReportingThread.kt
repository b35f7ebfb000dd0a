// Stand-in for Crashlytics' settings provider (not served here): how long a crash handler may wait.
package support

class CrashReportingThread(val timeoutMillis: Long = 4000L)
