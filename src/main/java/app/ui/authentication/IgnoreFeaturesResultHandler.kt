package app.ui.authentication

/** Обработчик отмены при получении возможностей приложения; ничего не делает */
object IgnoreFeaturesResultHandler : Function1<Throwable, Unit> {
    /**
     * Passed as the cancellation handler; a resumed null needs no cleanup.
     */
    override fun invoke(throwable: Throwable) = Unit
}
