/*
 * Carries a ticket Post as a request state, and the ticket can be replaced.
 */
package app.dispatch2

import api.errors.DefaultRequestState
import model.realm.Post

class TicketTask(
    var ticket: Post
) : DefaultRequestState()
