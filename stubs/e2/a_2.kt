// Stand-in for an unidentified minified library class (not served here): a factory.
package e2

interface a_2 {
    fun create(): Any
}
