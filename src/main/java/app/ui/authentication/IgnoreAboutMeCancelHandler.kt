package app.ui.authentication

/** Обработчик отмены при ответе «обо мне» неожиданного типа; ничего не делает */
object IgnoreAboutMeCancelHandler : Function1<Throwable, Unit> {
    /**
     * Passed as the cancellation handler; a resumed null needs no cleanup.
     */
    override fun invoke(throwable: Throwable) = Unit
}
