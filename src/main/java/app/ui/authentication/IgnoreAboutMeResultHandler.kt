package app.ui.authentication

/** Обработчик отмены при получении ответа «обо мне»; ничего не делает */
object IgnoreAboutMeResultHandler : Function1<Throwable, Unit> {
    /**
     * Passed as the cancellation handler; the resumed status needs no cleanup.
     */
    override fun invoke(throwable: Throwable) = Unit
}
