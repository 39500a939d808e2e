/*
 * Marks a prolong sign-in result as a RequestState with no fields of its own.
 */
package app.auth.request

import api.errors.RequestState

class ProlongSignInResponse : RequestState()
