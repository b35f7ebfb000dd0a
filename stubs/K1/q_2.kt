// Stand-in for an unidentified minified library class (not served here): a component dependency.
package K1

open class q_2
