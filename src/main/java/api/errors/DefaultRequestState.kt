package api.errors

/**
 * [RequestState] without a payload
 */
open class DefaultRequestState(
) : RequestState()
