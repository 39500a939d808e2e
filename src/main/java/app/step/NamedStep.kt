package app.step

abstract class NamedStep(
    /**
     * The name of the step, also used as its string form.
     */
    val name: String,

    val optional: Boolean

) {

    var lastTime: Long = -1

    /**
     * Reading owner before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var owner: StepOwner

    override fun toString(): String = name

    abstract fun getDelay(): Long
}
