/*
 * Applies each view state emitted for a browser or gallery screen. A bucket or album list state
 * switches the screen to a one-column list of groups. An image or media state switches it to the
 * contents of one group. The constructor used fixes the type code, 0 for BrowserFragment and 1 for
 * GalleryFragment, and the code decides which state classes are checked and which fragment the
 * casts expect. States of any other class are ignored. Each applied state also sets the title, the
 * selection icon, the back-press callback and the visibility of the given ConstraintLayout.
 */
package gallery

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.smartswitchaws.R

/**
 * Private, so that the code and the fragment class always match for the casts in invoke.
 */
class ViewStateObserver private constructor(
    private val type: Int, private val binding: ConstraintLayout, private val fragment: Fragment,
    private val tvTitle: TextView, private val recyclerView: RecyclerView,
    private val adapter: GalleryAdapter, private val tvSubTitle: TextView
): (Any) -> Unit {

    constructor(
        tvTitle: TextView, tvSubTitle: TextView, binding: ConstraintLayout,
        recyclerView: RecyclerView, adapter: GalleryAdapter, fragment: GalleryFragment
    ) : this(1, binding, fragment, tvTitle, recyclerView, adapter, tvSubTitle)

    constructor(
        fragment: BrowserFragment, binding: ConstraintLayout, tvTitle: TextView,
        recyclerView: RecyclerView, adapter: GalleryAdapter, tvSubTitle: TextView
    ) : this(0, binding, fragment, tvTitle, recyclerView, adapter, tvSubTitle)

    override fun invoke(viewState: Any) {

        // Code 0 reads Browser states; any other code reads Gallery states.
        when(type)
        {
            0->{

                Log.e("testtag", "onViewCreated: observed")
                if (viewState is BrowserBucketsState) {
                    val fragment = fragment as BrowserFragment
                    Log.e("testtag", "onViewCreated: Buckets")


                    fragment.ivSelected.isSelected = false
                    binding.visibility = View.GONE
                    // Back handling is off while the group list shows and is switched on again
                    // when a group's contents are shown.
                    fragment.backPressedCallback.isEnabled = false

                    tvTitle.text = fragment.getString(R.string.album)


                    // A new one-column grid manager and the group adapter are attached on every
                    // list state, so the RecyclerView shows groups whatever it held before.
                    val gridLayoutManager =
                        GridLayoutManager(
                            fragment.requireActivity(),
                            1
                        )
                    recyclerView.layoutManager = gridLayoutManager
                    recyclerView.adapter = adapter
                    adapter.submitList(viewState.buckets)
                } else if (viewState is BrowserImagesState) {
                    val fragment = fragment as BrowserFragment
                    fragment.images = viewState.images

                    Log.e("testtag", "onViewCreated: Images")
                    var countSelected = 0

                    viewState.images.forEach {

                        if (it.isSelected)
                            countSelected++
                    }
                    // The icon is checked only when every image is selected. For example, 2 of 3
                    // selected gives uncheckdot, while an empty list gives 0 == 0 and is checked.
                    fragment.ivSelected.isSelected = countSelected == viewState.images.size
                    Log.d("TAG", "onViewCreated:${fragment.ivSelected} ")
                    fragment.ivSelected.setImageResource(
                        if (fragment.ivSelected.isSelected)
                            R.drawable.checked
                        else
                            R.drawable.uncheckdot
                    )

                    binding.visibility = View.VISIBLE
                    fragment.backPressedCallback.isEnabled = true
                    fragment.imageCount = viewState.images.size
                    // The subtitle keeps a leading space, for example " Trip (3)".
                    tvSubTitle.text =
                        " ${viewState.bucket.name} (${viewState.images.size})"
                    tvTitle.text = viewState.bucket.name
                    // Submitting an empty list first makes the differ drop every row and then
                    // insert the new list whole. Every row is therefore rebound, even when the
                    // items compare as unchanged or the same list instance arrives again.
                    fragment.imageAdapter.submitList(emptyList())
                    fragment.imageAdapter.submitList(viewState.images)
                }
            }
            else->{

            if (viewState is GalleryAlbumsState) {
                val fragment = fragment as GalleryFragment
                binding.visibility = View.GONE
                fragment.backPressedCallback.isEnabled = false

                tvTitle.text = fragment.getString(R.string.album)


                val gridLayoutManager =
                    GridLayoutManager(fragment.requireActivity(), 1)
                recyclerView.layoutManager = gridLayoutManager
                recyclerView.adapter = adapter
                adapter.submitList(viewState.albums)
            } else if (viewState is GalleryImagesState) {
                val fragment = fragment as GalleryFragment
                var countSelected = 0

                viewState.media.forEach {

                    if (it.isSelected)
                        countSelected++
                }
                // Same all-selected rule as the browser branch; the flag and the icon come from
                // the same comparison.
                fragment.ivSelected.isSelected = countSelected == viewState.media.size
                Log.d("TAG", "onViewCreatedS: ${viewState.media!!.size}")
                fragment.ivSelected.setImageResource(
                    if (countSelected == viewState.media!!.size)
                        R.drawable.checked
                    else
                        R.drawable.uncheckdot
                )

                binding.visibility = View.VISIBLE
                fragment.backPressedCallback.isEnabled = true
                tvTitle.text = viewState.album.name
                fragment.mediaCount = viewState.media!!.size
                tvSubTitle.text =
                    " ${viewState.album.name} (${viewState.media!!.size})"
                // No empty list is submitted first here, so the differ compares against the
                // previous media list; with no mediaAdapter, nothing is submitted.
                fragment.mediaAdapter?.submitList(viewState.media)
            }

        }


    }
    }
}
