package recycler

typealias ItemDiffCallback = androidx.recyclerview.widget.DiffUtil.ItemCallback<Any>
