package contextcompat

typealias ContextHelper = androidx.core.content.ContextCompat
