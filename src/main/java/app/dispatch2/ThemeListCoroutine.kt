package app.dispatch2

import elrovel.data.repository.SupportTicketThemeRepository.SupportTicketThemeWriteScope
import model.realm.Tag

class ThemeListCoroutine(private val themes: List<Tag>) {
    operator fun invoke(scope: SupportTicketThemeWriteScope) {
        val realm = scope.realm
        realm.i()
        realm.E.f(Tag::class.java).b()
        // Themes go in as one list. An empty list still runs the two steps above.
        scope.realm.i0(themes)
    }
}
