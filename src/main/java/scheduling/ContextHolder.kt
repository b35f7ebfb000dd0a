/*
 * Exposes Dispatchers.Main as a plain CoroutineContext field for Java callers.
 */
package scheduling

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

object ContextHolder {
    @JvmField val main: CoroutineContext = Dispatchers.Main
}
