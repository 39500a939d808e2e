/*
 * Shows a reusable rename dialog for a transfer template and fills its text field with the
 * template's stored display name. The dialog is built once per instance and kept in `dialog`.
 * Later calls to `show` reuse it and only update `templateId` and `fragment` before showing it
 * again. The button, cancel and dismiss listeners are each given this instance, so they can reach
 * those fields and the dialog when they run.
 */
package app.transfer.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.callback.Callback
import app.services.ServiceLocator
import com.elrovel.R
import com.google.android.material.textfield.TextInputEditText

class TransferTemplateNameAlertDialog {

    @JvmField
    var dialog: AlertDialog? =
        null

    @JvmField
    var fragment: Fragment? =
        null

    @JvmField
    var templateId: Long =
        0L

    fun show(context: Context, templateId: Long, fragment: Fragment, callback: Callback<String>) {

        // The builder steps, the listeners and the name pre-fill run only while `dialog` is null.
        // The listeners and the pre-filled text therefore come from the call that first built the
        // dialog.
        if (dialog == null) {
            val builder = AlertDialog.Builder(context)
            builder.setCancelable(true)

            val titledBuilder =
                builder.setTitle(context.getString(R.string.dialog_favourites_template_rename__title))

            // Uses the layout resource as the dialog content.
            titledBuilder.setView(R.layout.transfer__template__name_legacy)

            titledBuilder.setNegativeButton(
                context.getString(R.string.dialog_favourites_template_rename__button_cancel),
                ButtonClickListener(this)
            )
            titledBuilder.setPositiveButton(
                context.getString(R.string.dialog_favourites_template_rename__button_rename),
                ConfirmClickListener(this, callback)
            )

            titledBuilder.setOnCancelListener(CancelListener(this))
            titledBuilder.setOnDismissListener(DismissListener(this))

            dialog = titledBuilder
                .create()
                .also { dialog ->
                    // Installs the dialog's content now (show() would), so its name field can be found.
                    dialog.create()
                    val inputText: TextInputEditText? =
                        dialog.findViewById(R.id.Dialog_InternalTransferP2P_ProtectionCode_TextInputEditText)

                    // The repository result is used directly, so the lookup completes before the
                    // dialog is shown. If the field is missing or no template matches the id, the
                    // text stays empty.
                    if (inputText != null) {
                        val template = ServiceLocator
                            .transferTemplateRepository!!
                            .readBlocking { findById(templateId) }

                        if (template != null) {
                            inputText.setText(template.displayName)
                        }
                    }
                }
        }

        // These are set after building so that the listeners, which hold this instance, see the
        // template and fragment of the latest call.
        this.templateId =
            templateId

        this.fragment =
            fragment

        dialog!!.show()
    }
}
