// Stand-in for Firebase's datatransport registrar (not served): its factories make transports that log each encoded event.
package com.google.firebase.datatransport

import android.util.Log
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.Transport
import com.google.android.datatransport.TransportFactory
import com.google.android.datatransport.TransportScheduleCallback
import com.google.firebase.components.ComponentContainer

/**
 * These factories build transports that only log the destination, name and encoded size and then
 * report success, so no event is stored or uploaded, unlike datatransport.
 */
object TransportRegistrar {
    private class Factory(val destination: String) : TransportFactory {
        override fun <T> getTransport(name: String, type: Class<T>, encode: Transformer<T, ByteArray>) =
            getTransport(name, type, Encoding.of("json"), encode)

        override fun <T> getTransport(name: String, type: Class<T>, encoding: Encoding, encode: Transformer<T, ByteArray>) =
            object : Transport<T> {
                override fun send(event: Event<T>) = schedule(event) {}
                override fun schedule(event: Event<T>, callback: TransportScheduleCallback) {
                    Log.d("Transport", "$destination/$name: ${encode.apply(event.payload).size} bytes")
                    callback.onSchedule(null)
                }
            }
    }

    @JvmStatic fun a(container: ComponentContainer): TransportFactory = Factory("cct")
    @JvmStatic fun b(container: ComponentContainer): TransportFactory = Factory("cct-legacy")
    @JvmStatic fun c(container: ComponentContainer): TransportFactory = Factory("cct-default")
}
