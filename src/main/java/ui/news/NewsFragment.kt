/*
 * Shows one news item. It reads an id from the fragment arguments and loads the matching
 * ItemHeader from the news repository. It then renders the title and body as HTML with clickable
 * links. The toolbar's navigation button leaves the screen through the router. A missing argument,
 * an id of -1 or no matching record makes the method return early, leaving the views unfilled.
 */
package ui.news

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.services.ServiceLocator
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.NewsBinding
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView
import model.sync.ItemHeader

class NewsFragment : Fragment(R.layout.news) {

    /**
     * The binding is built from requireView, so it is only usable once the view exists.
     */
    private val binding by viewBinding { fragment: Fragment ->
        val view = fragment.requireView()
        val collapsingToolbarLayout: CollapsingToolbarLayout = view.requireChild(R.id.collapsingToolbarLayout)
        val content: AppCompatTextView = view.requireChild(R.id.content)
        val title: MaterialTextView = view.requireChild(R.id.title)
        val toolbar: MaterialToolbar = view.requireChild(R.id.toolbar)
        NewsBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null arguments return at once. A missing key yields -1, which also stops.
        val id = arguments?.getLong(argNameId, -1) ?: return

        if (id == -1L)
            return

        // This takes the first record whose "id" field equals the argument. If none is found, the
        // method returns before the back button is wired.
        val newsHeaderItem = ServiceLocator.newsRepository!!.readBlocking {
            realm.where(ItemHeader::class.java)
                .equalTo("id", id)
                .findFirst()
        } ?: return

        binding.toolbar.setNavigationOnClickListener {
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
        }

        binding.title.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                // API 24 and above uses compact mode, while older versions use the deprecated
                // overload. A null title throws.
                Html.fromHtml(newsHeaderItem.title!!, Html.FROM_HTML_MODE_COMPACT)
            else @Suppress("DEPRECATION") Html.fromHtml(newsHeaderItem.title!!)
        // This lets anchor links in the HTML respond to taps.
        binding.title.movementMethod = LinkMovementMethod.getInstance()

        binding.content.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(newsHeaderItem.text!!, Html.FROM_HTML_MODE_COMPACT)
            else @Suppress("DEPRECATION") Html.fromHtml(newsHeaderItem.text!!)
        binding.content.movementMethod = LinkMovementMethod.getInstance()
    }

    // Looks up a required child view of the screen layout, failing with the id's resource name
    private fun <T : View> View.requireChild(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    companion object {
        // This is the argument key, under which callers must put a Long id.
        const val argNameId = "id"
    }
}
