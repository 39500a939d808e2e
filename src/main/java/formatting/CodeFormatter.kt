package formatting

import inputmask.MaskedTextWatcher

/**
 * Mask listener of the TOTP code field: the field already shows the formatted code, and the code
 * is read from the field when the user signs in, so nothing more is kept here.
 */
object CodeFormatter : MaskedTextWatcher.MaskChangeListener {
    override fun onMaskChanged(complete: Boolean, extractedValue: String, formattedValue: String) = Unit
}
