package headers

import org.json.JSONObject

/** A JSON object: string keys to JSON values, in insertion order. */
class HeaderMap(private val content: Map<String, HeaderValue>) : HeaderValue(), Map<String, HeaderValue> by content {
    override fun equals(other: Any?) = content == other
    override fun hashCode() = content.hashCode()
    override fun toString() = content.entries.joinToString(",", "{", "}") { JSONObject.quote(it.key) + ":" + it.value }
}
