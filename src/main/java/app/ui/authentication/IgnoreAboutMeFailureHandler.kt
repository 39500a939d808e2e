package app.ui.authentication

/** Обработчик отмены при ошибке запроса «обо мне»; ничего не делает */
object IgnoreAboutMeFailureHandler : Function1<Throwable, Unit> {
    /**
     * Passed as the cancellation handler; a resumed null needs no cleanup.
     */
    override fun invoke(throwable: Throwable) = Unit
}
