// Stand-in for a Firebase component's provided value (not served here).
package component

interface HeldValue
