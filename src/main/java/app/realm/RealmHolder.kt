/*
 * Holds a Realm and a thread id; both start null.
 */
package app.realm

import io.realm.Realm

class RealmHolder {

    var realm: Realm? = null
    var threadId: Long? = null
}
