/*
 * Renders a paging load state as either an error panel with a retry button or a shimmer
 * placeholder. The binding finds the three views once per holder, and each bind sets the root's
 * visibility, the retry listener and the shimmer animation according to whether the state is an
 * error.
 */
package app.dashboard.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.paging.LoadState
import androidx.viewbinding.ViewBindings
import app.binding2.StatsRowBinding
import app.util.onClick
import com.elrovel.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import logging.Logger
import app.recycler.BaseViewHolder

class LoadStateViewHolder(
    view: View,
    val retry: (() -> Unit)?
) : BaseViewHolder(view) {

    /**
     * id tracks the view being looked up, so the exception below names the first missing one; the
     * root must be a FrameLayout or the cast throws.
     */
    val binding: StatsRowBinding = run {
        var id = R.id.error
        val error = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.error)
        if (error != null) {
            id = R.id.errorButton
            val errorButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.errorButton)
            if (errorButton != null) {
                id = R.id.shimmer
                val shimmer = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, R.id.shimmer)
                if (shimmer != null) {
                    return@run StatsRowBinding(view as FrameLayout, error, errorButton, shimmer)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun bind(item: Any?) {
        // A null item and any non-error state, such as Loading or NotLoading, take the shimmer
        // branch.
        val loadState = item as LoadState?
        if (loadState is LoadState.Error) {
            Logger.log("ViewHolderLoadState: ERROR")
            binding.root.visibility = View.VISIBLE
            (binding.secondText as MaterialButton).onClick { retry?.invoke() }
            (binding.thirdText as ShimmerFrameLayout).visibility = View.GONE
            (binding.thirdText as ShimmerFrameLayout).stopShimmer()
        } else {
            Logger.log("ViewHolderLoadState: SHIMMER")
            // The retry listener is attached only while an error is shown.
            binding.root.visibility = View.GONE
            (binding.secondText as MaterialButton).setOnClickListener(null)
            (binding.thirdText as ShimmerFrameLayout).visibility = View.VISIBLE
            (binding.thirdText as ShimmerFrameLayout).startShimmer()
        }
    }
}
