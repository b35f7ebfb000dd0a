// Stand-in for the Vungle ads SDK's object-stream provider (not served).
package com.vungle.ads.internal.util

import java.io.InputStream
import java.io.ObjectInputStream

interface h_2 {
    fun provideObjectInputStream(inputStream: InputStream?): ObjectInputStream
}
