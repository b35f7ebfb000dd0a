// Stand-in for an unidentified minified library class (not served here): progress/state callbacks the code ignores.
package n

interface X_2 {
    fun e(value: Int)
    fun h(value: Int)
    fun j(value: Int, fraction: Float)
    fun z(value: Int)
}
