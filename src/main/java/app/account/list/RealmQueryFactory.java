/*
 * Builds a Realm query for the given model class from the second Realm argument; the first is not
 * read.
 */
package app.account.list;

import io.realm.RealmQuery;
import io.realm.Realm;

public final class RealmQueryFactory {
    public static <E extends io.realm.RealmModel> RealmQuery<E> create(Realm realm, Realm realm2, Class<E> clazz) {
        return realm2.where(clazz);
    }
}
