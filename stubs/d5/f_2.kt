// Stand-in for an unidentified minified library class (not served here): a component dependency.
package d5

open class f_2
