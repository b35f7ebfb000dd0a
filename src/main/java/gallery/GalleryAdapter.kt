/*
 * Feeds one of four row kinds into a RecyclerView from a single ListAdapter. The kind is chosen by
 * a type code that each public constructor fixes, together with the listener class and the diff
 * callback. onCreateViewHolder inflates the holder for that code. onBindViewHolder casts each
 * submitted item to the matching model and wires its view model, selection icon and click handler.
 * getItemId derives an id from the same item. Lists passed to submitList must hold only the model
 * class for the adapter's code, or the casts fail.
 */
package gallery

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bucket.Album
import com.example.smartswitchaws.R
import bucket.Bucket
import click.ItemClickHandler
import databinding.ItemBrowserBucketBinding
import databinding.ItemBrowserImageBinding
import databinding.ItemBucketBinding
import databinding.ItemImageBinding
import diff.ItemDiffCallback
import listener.BrowserImageClickListener
import media.MediaItem
import viewmodel.ImageItemViewModel
import viewmodel.ImageViewModel

/**
 * The constructor is private, so the type code and the listener's class always arrive as a
 * matching pair; the casts in onCreateViewHolder rely on this.
 */
class GalleryAdapter private constructor(type: Int, bucketClickListener: Function<*>, listener: ItemDiffCallback):
    ListAdapter<Any, RecyclerView.ViewHolder>(
        listener
    )
{

    /**
     * Stored as an untyped function and cast back to its concrete listener class whenever a holder
     * is created.
     */
    private val bucketClickListener: Function<*> = bucketClickListener
    private val type: Int = type

    /**
     * Code 2: MediaItem rows shown in ImageViewHolder.
     */
    constructor(bucketClickListener: GalleryImageClickListener) : this(2, bucketClickListener, ItemDiffCallback(4))

    /**
     * Code 3, which reaches the else branch everywhere: Album rows shown in BucketViewHolder.
     */
    constructor(bucketClickListener: GalleryAlbumClickListener) : this(3, bucketClickListener, ItemDiffCallback(3))

    /**
     * Code 0: MediaItem rows shown in BrowserImageViewHolder.
     */
    constructor(bucketClickListener: BrowserImageClickListener) : this(0, bucketClickListener, ItemDiffCallback(2))

    /**
     * Code 1: Bucket rows shown in BrowserBucketViewHolder, with the observer as their listener.
     */
    constructor(bucketClickListener: GalleryLiveDataObserver) : this(1, bucketClickListener, ItemDiffCallback(1))

    override fun  onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        // Switches on the adapter's own code, not on viewType, so every holder this adapter
        // creates is of one class.
        return  when ( type){
            0-> BrowserImageViewHolder(
                ItemBrowserImageBinding.inflate(LayoutInflater.from(parent.context),
                parent,false),bucketClickListener  as BrowserImageClickListener)
             as RecyclerView.ViewHolder
            1-> BrowserBucketViewHolder(
                ItemBrowserBucketBinding.inflate(LayoutInflater.from(parent.context),
                    parent,false),bucketClickListener  as GalleryLiveDataObserver)
                        as RecyclerView.ViewHolder

             2 -> ImageViewHolder(
                ItemImageBinding.inflate(LayoutInflater.from(parent.context),
                    parent,false),bucketClickListener  as GalleryImageClickListener)
                    as RecyclerView.ViewHolder
             else -> BucketViewHolder(
                ItemBucketBinding.inflate(LayoutInflater.from(parent.context),
                    parent,false),bucketClickListener  as GalleryAlbumClickListener)
                        as RecyclerView.ViewHolder

        }



            }


    /**
     * Always 0; the row kind comes from the type field, so one view type is enough.
     */
    override fun getItemViewType(position: Int): Int {

        return 0
    }




    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(type)
        {
            0-> {
                val viewHolder = holder as BrowserImageViewHolder
                val item = getItem(position) as MediaItem
                viewHolder.binding.viewmodel = ImageItemViewModel(item)
                Log.e("TAG viewModel", "bind: "+item.toString())
                // The icon and the view's isSelected below both follow the item's flag, so a
                // recycled holder never keeps the previous item's icon.
                if(item.isSelected)
                    viewHolder.binding.render.setImageResource(R.drawable.checked)
                else
                    viewHolder.binding.render.setImageResource(R.drawable.uncheckdot)
                viewHolder.binding.root.setOnClickListener(ItemClickHandler(17, item, viewHolder))

                viewHolder.binding.render.isSelected=item.isSelected
                // Applies the binding now rather than on the next frame, so a recycled row does
                // not briefly show the old item.
                viewHolder.binding.executePendingBindings()

            }
            1->{
                val viewHolder = holder as BrowserBucketViewHolder
                val item = getItem(position) as Bucket
                viewHolder.binding.seletedBucket= BucketItemViewModel(item)
                viewHolder.binding.root.setOnClickListener(ItemClickHandler(16, viewHolder, item))
                viewHolder.binding.executePendingBindings()
                Log.e("TAG", "bindTextLength: "+viewHolder.binding.edittext )
            }
            2->{
                val viewHolder = holder as ImageViewHolder
                val item = getItem(position) as MediaItem
                // A new view model is built on each bind, carrying only the path.
                val imageViewModel= ImageViewModel()
                imageViewModel.path=item.path
                viewHolder.binding.image = imageViewModel

                if(item.isSelected)
                    viewHolder.binding.ivSlected.setImageResource(R.drawable.checked)
                else
                    viewHolder.binding.ivSlected.setImageResource(R.drawable.uncheckdot)
                viewHolder.binding.root.setOnClickListener(ItemClickHandler(20, item, viewHolder))
                viewHolder.binding.ivSlected.isSelected=item.isSelected

                viewHolder.binding.executePendingBindings()

            }
            else->{
                // Album rows reuse BucketItemViewModel, the same view model that code 1 builds
                // from a Bucket.
                val viewHolder = holder as BucketViewHolder
                val item = getItem(position) as Album
                viewHolder.binding.seletedBucket=BucketItemViewModel(item)
                viewHolder.binding.root.setOnClickListener(ItemClickHandler(19, viewHolder, item))
                viewHolder.binding.executePendingBindings()

            }


        }



    }





     /**
      * Media ids are the path's String hash widened to Long, so they stay within Int range and two
      * items with the same path get the same id. Buckets and albums use their own id.
      */
     override fun getItemId(position: Int): Long {
        return when(type){
            0->(getItem(position) as MediaItem).path.hashCode().toLong()
            1->(getItem(position) as Bucket).id
            2->(getItem(position) as MediaItem).path.hashCode().toLong()
            else->(getItem(position) as Album).id

        }


    }

}
