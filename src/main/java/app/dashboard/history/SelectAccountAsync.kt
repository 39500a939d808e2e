/*
 * Inserts or updates the selected account in the scope's realm and returns Realm's result; a
 * non-Syncable account fails the cast.
 */
package app.dashboard.history

import account.Account

import app.realm.RealmScope

import app.schema.Syncable

class SelectAccountAsync(private val selection: Account) :
    suspend (RealmScope) -> Any? {
    override suspend fun invoke(scope: RealmScope): Any? = scope.realm.copyToRealmOrUpdate(
        selection as Syncable
    )
}
