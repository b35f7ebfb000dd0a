package recycler

typealias MoveAnimator = androidx.recyclerview.widget.DefaultItemAnimator
