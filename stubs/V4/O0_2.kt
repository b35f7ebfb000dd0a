// Stand-in for Firebase Crashlytics' CrashlyticsReport (not served): a crash report's fields.
package V4

class O0_2(val sdkVersion: String = "", val gmpAppId: String = "", val installationUuid: String = "", val events: List<String> = emptyList())
