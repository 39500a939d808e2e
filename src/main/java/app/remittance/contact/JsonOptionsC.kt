package app.remittance.contact

object JsonOptionsC : Function1<um.c_2, Unit> {
    /**
     * Sets both builder flags a and b to true, the same as the other option objects.
     */
    override fun invoke(builder: um.c_2) {
        builder.b = true
        builder.a = true
    }
}
