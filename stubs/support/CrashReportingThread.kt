// Stand-in for Crashlytics' settings provider (not served here).
package support

class CrashReportingThread
