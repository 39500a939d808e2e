package app.ui.authentication

/** Обработчик отмены при ошибке запроса возможностей приложения; ничего не делает */
object IgnoreFeaturesFailureHandler : Function1<Throwable, Unit> {
    /**
     * Passed as the cancellation handler; a resumed null needs no cleanup.
     */
    override fun invoke(throwable: Throwable) = Unit
}
