/*
 * Collects lists of error messages keyed by name, plus an optional ApiError.
 */
package chat

import api.errors.ApiError

data class ChatError(
    val errors: MutableMap<String, MutableList<String>> = mutableMapOf(),

    var error: ApiError? = null
)
