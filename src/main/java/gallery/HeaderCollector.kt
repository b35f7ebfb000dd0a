package gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope

// Forwards the view model's header source into this liveData scope.
@Suppress("UNCHECKED_CAST")
suspend fun <T> LiveDataScope<T>.HeaderCollector(viewModel: BrowserViewModel)
{
    // The cast is unchecked: T must match the value type of headerSource, or observers fail at
    // runtime.
    emitSource(viewModel.headerSource as LiveData<T>)
}
