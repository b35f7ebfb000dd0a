// Stand-in for an unidentified minified library class (not served here): a holder of a provided value.
package Z0

class k_2(val b: Any?)
