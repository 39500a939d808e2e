package ok

// The list row and adapter bases under the package these files import them from.
typealias BaseViewHolder = app.recycler.BaseViewHolder
typealias BaseRecyclerAdapter<VH> = app.recycler.BaseRecyclerAdapter<VH>
