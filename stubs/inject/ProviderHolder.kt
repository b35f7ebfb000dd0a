// Stand-in for a Firebase component provider slot (not served here).
package inject

fun interface ProviderHolder {
    fun get(): Any?
}
