package app.dispatch2

import elrovel.data.repository.SupportTicketThemeRepository.SupportTicketThemeWriteScope
import model.realm.Tag

class ThemeListCoroutine(private val themes: List<Tag>) : suspend (SupportTicketThemeWriteScope) -> Unit {
    override suspend operator fun invoke(scope: SupportTicketThemeWriteScope) {
        val realm = scope.realm
        realm.delete(Tag::class.java)
        // Themes go in as one list. An empty list still clears the old themes above.
        scope.realm.insertOrUpdate(themes)
    }
}
