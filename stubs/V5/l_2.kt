// Stand-in for an unidentified minified library class (not served here): a wrapper around a provided value.
package V5

class l_2(val a: F5.b_2)
