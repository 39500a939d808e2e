/*
 * Stores one ticket received from the server through the write scope, keeping the owner of any
 * copy already stored under the same id.
 */
package app.dispatch2

import app.account.list.RealmQueryFactory
import elrovel.data.repository.SupportTicketRepository.SupportTicketWriteScope
import model.realm.Post

class TicketByIdCoroutine(private val ticket: Post) : suspend (SupportTicketWriteScope) -> Unit {
    /** The form the Java response handler builds: the ticket and a continuation it leaves null. */
    constructor(ticket: Post, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(ticket)

    override suspend operator fun invoke(scope: SupportTicketWriteScope) {
        val realm = scope.realm
        val post = RealmQueryFactory.create(realm, realm, Post::class.java).also { query ->
            query.equalTo("id", ticket.id)
        }.findFirst() as Post?
        if (post != null) {
            // The stored owner replaces the incoming one. With no stored copy, the ticket is
            // inserted as it came.
            ticket.owner = post.owner
        }
        scope.insertTicket(ticket)
    }
}
