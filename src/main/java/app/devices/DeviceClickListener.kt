/*
 * Tells a listener which device in a list the user chose.
 */
package app.devices

interface DeviceClickListener {
    fun connectToDevice(index: Int)
}
