// Stand-in for an unidentified minified library class (not served here): a component built from its two dependencies.
package K1

class n_2(val a: q_2, val b: d5.f_2)
