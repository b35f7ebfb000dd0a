// Stand-in for an unidentified minified library class (not served here): a provided value.
package F5

open class b_2
