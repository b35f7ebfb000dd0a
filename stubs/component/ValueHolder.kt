// Stand-in for a Firebase component wrapper around a provided value (not served here).
package component

class ValueHolder(val value: HeldValue)
