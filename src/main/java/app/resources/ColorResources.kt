package app.resources

/**
 * The build's log setting; none is set, so logging stays off.
 */
object ColorResources {
    val log_mode: String? = null
}
