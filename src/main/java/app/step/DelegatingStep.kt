package app.step

/**
 * A step that runs [target] and reports a delay of -1.
 */
class DelegatingStep(
    val target: () -> Unit,
    name: String,
    guaranteedEveryN: Boolean,
    tag: String,
    optional: Boolean

// the step is named after tag; name and guaranteedEveryN are not used
) : NamedStep(tag, optional) {

    /**
     * Runs target on every call. If target throws, no delay is returned.
     */
    override fun getDelay(): Long {
        target()
        return -1
    }

}
