// Stand-in for the datatransport/Dagger factory interface (not served).
package factory

interface InstanceFactory {
    fun create(): Any
}
