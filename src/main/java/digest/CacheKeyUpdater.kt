/*
 * Lets implementers fill Glide's cache-key digest through updateDigest; update passes its three
 * arguments straight to it.
 */
package digest

import com.bumptech.glide.load.Option
import java.security.MessageDigest

interface CacheKeyUpdater : Option.CacheKeyUpdater<Any> {
    fun updateDigest(bytes: ByteArray, value: Any, messageDigest: MessageDigest)

    override fun update(keyBytes: ByteArray, value: Any, messageDigest: MessageDigest) =
        updateDigest(keyBytes, value, messageDigest)
}
