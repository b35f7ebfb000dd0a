package recycler

typealias ItemHolder = androidx.recyclerview.widget.RecyclerView.ViewHolder
