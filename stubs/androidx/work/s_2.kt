// Stand-in for Crashlytics' settings session data (not served): the custom exception event limit.
package androidx.work

class s_2(@JvmField val maxCustomExceptionEvents: Int)
