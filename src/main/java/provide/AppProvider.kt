package provide

typealias AppProvider = com.google.firebase.inject.Provider<Any>
