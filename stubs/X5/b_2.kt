// Stand-in for an unidentified minified library class (not served here): a provider.
package X5

interface b_2 {
    fun get(): Any
}
