package animinfo

typealias HolderInfo = androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
