package app.dispatch2

import elrovel.data.repository.SupportTicketRepository.SupportTicketWriteScope
import model.realm.Post

class MessageSendCoroutine(private val ticket: Post) : suspend (SupportTicketWriteScope) -> Unit {
    override suspend operator fun invoke(scope: SupportTicketWriteScope) {
        // Inserts the ticket as given, without consulting any stored copy.
        scope.insertTicket(ticket)
    }
}
