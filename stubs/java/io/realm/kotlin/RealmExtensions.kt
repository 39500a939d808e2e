// Stand-in for the Kotlin extensions of realm-android-library (io.realm.kotlin), part of the in-memory Realm in
// stubs/: the RealmObject checks on any RealmModel, Realm.where<T>() and RealmResults.toFlow().
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

fun RealmModel.isValid(): Boolean = RealmObject.isValid(this)

fun RealmModel.isManaged(): Boolean = RealmObject.isManaged(this)

fun RealmModel.deleteFromRealm() = RealmObject.deleteFromRealm(this)

/** A detached copy that later writes don't change. */
fun <E : RealmModel> E.freeze(): E = RealmObject.freeze(this)

inline fun <reified T : RealmModel> Realm.where(): RealmQuery<T> = this.where(T::class.java)

/** Emits a frozen snapshot of the results now and after each committed write that changed them. */
fun <T> RealmResults<T>.toFlow(): Flow<RealmResults<T>> = callbackFlow {
    val listener = RealmChangeListener<RealmResults<T>> { trySend(it.freeze()) }
    trySend(freeze())
    addChangeListener(listener)
    awaitClose { removeChangeListener(listener) }
}.conflate()
