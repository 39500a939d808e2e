/*
 * Dispatches a submitted phone as PhoneUpdate to the fragment's binder, then starts its resend
 * countdown.
 */
package app.profile2

class PhoneSubmitHandler(private val fragment: PhoneVerificationFragment) : Function1<String, Unit> {

    override fun invoke(phone: String) {
        fragment.stateBinder.dispatch(PhoneEvent.PhoneUpdate(phone))
        fragment.startResendTimer()
    }
}
