package app.ui.authentication

/** Обработчик отмены при получении ответа на вход; ничего не делает */
object IgnoreSignInResultHandler : Function1<Throwable, Unit> {
    /**
     * Passed as the cancellation handler; the resumed value needs no cleanup.
     */
    override fun invoke(throwable: Throwable) = Unit
}
