// Stand-in for a Firebase component provider (not served here).
package inject

interface InstanceProvider {
    fun get(): Any
}
