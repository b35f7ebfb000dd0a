package provide

typealias InstanceProvider = com.google.firebase.inject.Provider<Any>
