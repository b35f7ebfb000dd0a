// Stand-in name for an injected value provider: the Firebase provider interface.
package inject

typealias ValueProvider = com.google.firebase.inject.Provider<Any?>
