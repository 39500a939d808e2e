package app.ui.pin

import android.view.View

/**
 * Keys of the PIN unlock screen: code 0 types "1", codes 3..10 type "2".."9", code 11 types "0",
 * code 1 deletes the last digit and code 2 starts the biometric prompt.
 */
class PinButtonClickListener(private val fragment: PinVerificationFragment, private val code: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (code) {
            0 -> fragment.addDigit("1")
            1 -> {
                fragment.enteredPin = fragment.enteredPin.dropLast(1)
                fragment.updatePinDots()
            }
            2 -> fragment.biometricPrompt?.authenticate()
            11 -> fragment.addDigit("0")
            else -> fragment.addDigit((code - 1).toString())
        }
    }
}
