package app.register

/**
 * Runs after the server accepted a registration: shows the success dialog over the registration
 * screen, whose dismissal goes back to sign-in.
 */
class RegisterSuccessAction {
    fun execute(fragment: RegisterFragment) {
        RegisterSuccessDialogFragment().showInFragment(fragment)
    }
}
