package app.ui.authentication

/** Обработчик отмены при ошибке входа; ничего не делает */
object IgnoreSignInFailureHandler : Function1<Throwable, Unit> {
    /**
     * Passed as the cancellation handler; the resumed error needs no cleanup.
     */
    override fun invoke(throwable: Throwable) = Unit
}
