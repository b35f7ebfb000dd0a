/*
 * Adds nothing to CoroutineScope; each implementer supplies its coroutineContext.
 */
package scope;

import kotlinx.coroutines.CoroutineScope;

public interface TaskScope extends CoroutineScope {
}
