package app.realm

import io.realm.Realm

internal class RealmScope(val realm: Realm) {

    companion object {

        /**
         * use closes the Realm after block, even when block throws.
         */
        internal suspend fun <T> read(
            block: suspend (RealmScope) -> T
        ): T = Realm.b0().use { realm ->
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
            // When F() is already true, block never runs and IllegalStateException is thrown.
            !F() -> try {
                i()
                z.beginTransaction()

                val result = block(this@RealmScope)

                i()
                z.commitTransaction()

                result
            } catch (throwable: Throwable) {
                if (F()) {
                    b()
                }

                // The original failure reaches the caller after b().
                throw throwable
            }
            else -> throw IllegalStateException()
        }
    }
}
