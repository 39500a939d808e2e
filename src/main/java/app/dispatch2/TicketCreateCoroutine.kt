package app.dispatch2

import elrovel.data.repository.SupportTicketRepository.SupportTicketWriteScope
import model.realm.Post

class TicketCreateCoroutine(private val ticket: Post) : suspend (SupportTicketWriteScope) -> Unit {
    /** The form the Java response handler builds: the ticket and a continuation it leaves null. */
    constructor(ticket: Post, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(ticket)

    override suspend operator fun invoke(scope: SupportTicketWriteScope) {
        // Inserts the ticket as given, without consulting any stored copy.
        scope.insertTicket(ticket)
    }
}
