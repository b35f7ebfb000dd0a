package reflection

typealias AccessResult = com.google.gson.ReflectionAccessFilter.FilterResult
