package app.realm

import io.realm.Realm
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchIn
import kotlinx.coroutines.runBlocking

/**
 * Readers and writers are created per call around the scope's Realm.
 */
abstract class RealmRepository<READER : RealmRepository.RealmReader, WRITER : RealmRepository.RealmWriter> {

    abstract class RealmReader(val realm: Realm)

    abstract class RealmWriter(val realm: Realm, open var commitOnClose: Boolean = true) {

        open fun release() = Unit
    }

    abstract fun createReader(realm: Realm): READER

    abstract fun createWriter(realm: Realm): WRITER

    suspend fun <T> runInScope(
        scope: RealmScope, block: suspend READER.() -> T
    ): T = block(createReader(scope.realm))

    suspend fun <T> read(
        block: suspend READER.() -> T
    ): T = RealmScope.read { scope -> runInScope(scope, block) }

    /**
     * Blocks the calling thread until the read finishes.
     */
    fun <T> readBlocking(block: suspend READER.() -> T) = runBlocking { read(block) }

    /**
     * Reuses the caller's scope and Realm; no new transaction is opened here.
     */
    suspend fun <T> write(
        scope: RealmScope, block: suspend WRITER.() -> T
    ): T = createWriter(scope.realm).let { writer ->
        block(writer).also {
            // Writers that don't commit on close roll back any transaction still open
            if (writer.commitOnClose) {
                // Only writers that commit on close are released.
                writer.release()
            } else {
                val realm = writer.realm
                if (realm.isInTransaction) {
                    realm.cancelTransaction()
                }
            }
        }
    }

    /**
     * Opens its own Realm and transaction, then delegates to write.
     */
    suspend fun <T> writeTransaction(
        block: suspend WRITER.() -> T
    ): T = RealmScope.write {
        write(this, block).also {
            // A rolled-back writer leaves an empty transaction for the scope to commit
            if (!realm.isInTransaction) realm.beginTransaction()
        }
    }

    fun <T> writeBlocking(block: suspend WRITER.() -> T) = runBlocking {
        writeTransaction(block)
    }

    /**
     * Starts the write in the background and returns at once, without waiting for its result.
     */
    fun <T> launch(block: suspend WRITER.() -> T): Job = CoroutineScope(Dispatchers.IO).launchIn { writeTransaction(block) }

    /**
     * A flow of the block's result, read through a reader of a Realm opened for it.
     */
    fun <T> observe(block: suspend (READER) -> T): Flow<T> = flow { emit(read { block(this) }) }
}
