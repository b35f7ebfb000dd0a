package gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope

// Forwards the view model's bucket source into this liveData scope.
@Suppress("UNCHECKED_CAST")
suspend fun <T> LiveDataScope<T>.BucketCollector(viewModel: BrowserViewModel)
{
    // The cast is unchecked: T must match the value type of bucketSource, or observers fail at
    // runtime.
    emitSource(viewModel.bucketSource as LiveData<T>)
}
