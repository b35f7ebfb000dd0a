/*
 * One callable serves three roles, chosen by type. Code 0 takes a Boolean; when it is true, the
 * callable starts loading images, hides layouytBeforePer and shows the content layout. Code 1
 * takes a Bucket and opens it. Any other code ignores the value and redraws the image adapter.
 */
package gallery

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import bucket.Bucket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GalleryLiveDataObserver(private val fragment: BrowserFragment, private val type: Int):
    (Any?) -> Unit
{
    override fun invoke(it: Any?) {


        when(type){
            0->{
                val boolean=it as Boolean
                if (boolean) {
                    Log.e("TESTTAG", "onViewCreated: observer Images " + boolean)
                    // Images load on IO, cancelled with the fragment's view. The layout switch
                    // below runs at once, before the images arrive.
                    fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        loadImages(fragment)

                    }

                    fragment.layouytBeforePer.visibility = View.GONE
                    fragment.contentLayout().visibility = View.VISIBLE

                }

            }
            1->{
               val  bucketModel=it as Bucket


                val viewModel= fragment.browserViewModel
                // Launched in the view model's scope, so opening the bucket continues even if the
                // fragment's view is destroyed, unlike the image load above.
                viewModel.viewModelScope
                    .launch(Dispatchers.IO) {
                        openBucket(viewModel,bucketModel)
                    }


            }

            else->{
                val imageAdapter= fragment.imageAdapter
                imageAdapter.notifyDataSetChanged()
            }
        }


    }
}
