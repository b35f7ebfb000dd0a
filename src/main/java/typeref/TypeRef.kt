package typeref

typealias TypeRef = com.google.gson.reflect.TypeToken<*>
