/*
 * Binds a news header row: bind writes the title and update time and stores the item id as the
 * root's tag, which the click listener set once in init turns back into a Long for itemClick.
 */
package app.dashboard.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import app.binding2.StatsRowBinding
import app.util.onClick
import com.elrovel.R
import model.sync.ItemHeader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.recycler.BaseViewHolder

class NewsViewHolder(
    view: View,
    val itemClick: (Long) -> Unit
) : BaseViewHolder(view) {

    /**
     * id follows the lookups so the exception names the first missing view; the root must be a
     * LinearLayoutCompat.
     */
    val binding: StatsRowBinding = run {
        var id = R.id.image
        val image = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.image)
        if (image != null) {
            id = R.id.time
            val time = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.time)
            if (time != null) {
                id = R.id.title
                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title)
                if (title != null) {
                    return@run StatsRowBinding(view as LinearLayoutCompat, image, time, title)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    init {
        // The root's tag holds the news id
        binding.root.onClick { v -> itemClick(v.tag.toString().toLong()) }
    }

    override fun bind(item: Any?) {
        // Throws if the item is not an ItemHeader or its updateAt is null; an update at 14:05 in
        // the default time zone shows as 14:05.
        val news = item as ItemHeader
        (binding.thirdText as AppCompatTextView).text = news.title
        (binding.secondText as AppCompatTextView).text = SimpleDateFormat(
            "HH:mm",
            Locale.getDefault()
        ).format(Date(news.updateAt!!))

        binding.root.tag = news.id.toString()
    }
}
