/*
 * Shows an ApiError as a Material alert dialog whose message depends on the error's subtype.
 * newInstance stores the error in the fragment arguments, and onCreateDialog reads it back and
 * picks the message, rendering server-supplied text as HTML. onStart calls onHiddenChanged(false)
 * after super.onStart() has shown the dialog, so the message view exists and links in it can be
 * made clickable.
 */
package errordialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import api.errors.ApiError
import api.errors.RateLimitError
import api.errors.SocketTimeoutError
import api.errors.StringError
import api.errors.StringListError
import api.errors.UnknownHostError
import com.elrovel.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import elrovel.ui.kit.KitDialogFragment

class ErrorDialogFragment : KitDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing bundle or parcel throws, so the fragment must be created through newInstance,
        // which always stores a non-null error.
        val error = arguments?.run { getParcelable<ApiError>(ARGUMENT) }
            ?: throw IllegalArgumentException()

        MaterialAlertDialogBuilder(requireContext()).apply {
            when (error) {
                is UnknownHostError -> {
                    setTitle(R.string.error)
                    setMessage(R.string.error__no_connection_to_the_server)
                }

                is SocketTimeoutError -> {
                    setTitle(R.string.error)
                    setMessage(R.string.error__the_server_is_not_responding)
                }

                is RateLimitError -> {
                    setTitle(R.string.error)
                    setMessage(R.string.error__too_many_requests)
                }

                is StringError -> {
                    setTitle(R.string.error)
                    // On API 24 and up, the flag-taking fromHtml is used. On older versions takeIf
                    // yields null, and the elvis falls back to the one-argument overload.
                    setMessage(Build.VERSION.SDK_INT.takeIf { it >= Build.VERSION_CODES.N }
                        ?.let { Html.fromHtml(error.value, Html.FROM_HTML_MODE_COMPACT) }
                        ?: Html.fromHtml(error.value))
                }

                is StringListError -> {
                    setTitle(R.string.error)

                    // A single message is shown as is, while an empty list leaves only the title.
                    if (error.values.size == 1) {
                        setMessage(Build.VERSION.SDK_INT.takeIf { it >= Build.VERSION_CODES.N }
                            ?.let { Html.fromHtml(error.values[0], Html.FROM_HTML_MODE_COMPACT) }
                            ?: Html.fromHtml(error.values[0]))

                    } else if (error.values.size > 1) {
                        // Several messages become a bulleted list, so ["A", "B"] gives "&#8226;
                        // A<br/>&#8226; B<br/>".
                        val html = StringBuilder().apply {
                            error.values.forEach { error ->
                                append("&#8226; $error<br/>")
                            }
                        }.toString()

                        setMessage(Build.VERSION.SDK_INT.takeIf { it >= Build.VERSION_CODES.N }
                            ?.let { Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT) }
                            ?: Html.fromHtml(html))
                    }
                }

                else -> {
                    // Any other subtype, including the bare ApiError that newInstance substitutes
                    // for null, gets the generic message.
                    setTitle(R.string.error)
                    setMessage(R.string.error__something_went_wrong)
                }
            }
        }.let {
            return it.create()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Returns early while hidden, or later if the dialog has no message view.
        if (hidden) return

        val msg = (dialog as AlertDialog).findViewById<TextView>(android.R.id.message)
            ?: return

        // Lets taps on links in the HTML-rendered message open them.
        msg.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onStart() {
        super.onStart()
        onHiddenChanged(false)
    }

    companion object {

        private const val ARGUMENT = "ARGUMENT"

        fun newInstance(error: ApiError?): ErrorDialogFragment {
            return ErrorDialogFragment().apply {
                Bundle().apply {
                    // A null error becomes a plain ApiError, so onCreateDialog finds an argument
                    // and shows the generic message.
                    putParcelable(ARGUMENT, error ?: ApiError())
                }.let { bundle ->
                    arguments = bundle
                }
            }
        }
    }
}
