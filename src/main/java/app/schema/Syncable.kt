package app.schema

import io.realm.RealmModel

/**
 * The classes that the local Realm stores.
 */
interface Syncable : RealmModel
