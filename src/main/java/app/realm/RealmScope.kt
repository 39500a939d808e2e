package app.realm

import io.realm.Realm

class RealmScope(val realm: Realm) {

    companion object {

        /**
         * use closes the Realm after block, even when block throws.
         */
        internal suspend fun <T> read(
            block: suspend (RealmScope) -> T
        ): T = Realm.getDefaultInstance().use { realm ->
            block(RealmScope(realm))
        }

        /**
         * Opens a fresh Realm through read, then runs block in one transaction.
         */
        internal suspend fun <T> write(
            block: suspend RealmScope.() -> T
        ): T = read { scope -> scope.write(block) }
    }

    // Runs the block in a new transaction; cancels it if the block or the commit fails
    internal suspend fun <T> write(block: suspend RealmScope.() -> T): T = realm.run {
        when {
            // When isInTransaction is already true, block never runs and IllegalStateException is thrown.
            !isInTransaction -> try {
                beginTransaction()

                val result = block(this@RealmScope)

                commitTransaction()

                result
            } catch (throwable: Throwable) {
                if (isInTransaction) {
                    cancelTransaction()
                }

                // The original failure reaches the caller after cancelTransaction().
                throw throwable
            }
            else -> throw IllegalStateException()
        }
    }
}
