package c6

typealias m_2 = com.google.gson.internal.LinkedTreeMap<Any, Any>
