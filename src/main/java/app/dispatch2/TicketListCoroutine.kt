/*
 * Saves a page of tickets from the server. Before saving, each incoming ticket that has no items
 * takes the items of its stored copy, so insertOrUpdate does not overwrite them with an empty
 * list.
 */
package app.dispatch2

import app.account.list.RealmQueryFactory
import elrovel.data.repository.SupportTicketRepository.SupportTicketWriteScope
import model.realm.Post

class TicketListCoroutine(private val tickets: List<Post>) : suspend (SupportTicketWriteScope) -> Unit {
    override suspend operator fun invoke(scope: SupportTicketWriteScope) {
        tickets.forEach { ticket ->
            val realm = scope.realm
            val post = RealmQueryFactory.create(realm, realm, Post::class.java).also { query ->
                query.equalTo("id", ticket.id)
            }.findFirst() as Post?
            if (post != null) {
                val items = post.items
                if (!items.isEmpty() && ticket.items.isEmpty()) {
                    ticket.items.addAll(items)
                }
            }
        }
        // All tickets are written in one insertOrUpdate call after the loop.
        scope.realm.insertOrUpdate(tickets)
    }
}
