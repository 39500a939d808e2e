/*
 * Inserts or updates the selected account in the scope's realm from inside run and returns Realm's
 * result; a non-Syncable account fails the cast.
 */
package app.dashboard.history

import account.Account

import app.realm.RealmScope

import app.schema.Syncable

class SelectAccountFallbackAsync(private val selection: Account) :
    suspend (RealmScope) -> Any? {
    override suspend fun invoke(scope: RealmScope): Any? = selection.run {
        scope.realm.copyToRealmOrUpdate(
            this as Syncable
        )
    }
}
