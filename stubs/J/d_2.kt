// Stand-in for an unidentified minified library class (not served here): a pair of component dependencies.
package J

class d_2(val c: Any?, val d: Any?)
