package action

/** What the legacy PIN pad runs: once the entered PIN is right (PinView.checkPin), or from its extra key. */
interface Action {
    fun perform()

    fun invoke() = perform()
}
