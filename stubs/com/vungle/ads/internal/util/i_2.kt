// Stand-in for the Vungle ads SDK's stream helper (not served): opens an object stream on the input.
package com.vungle.ads.internal.util

import java.io.InputStream
import java.io.ObjectInputStream

object i_2 {
    @JvmStatic fun a(inputStream: InputStream?): ObjectInputStream = ObjectInputStream(inputStream)
}
