package app.account.list;

import io.realm.RealmQuery;
import io.realm.Realm;

public final class RealmQueryFactory {
    /**
     * Calls i() on realm first, then builds the query for clazz on realm2.
     */
    public static RealmQuery create(Realm realm, Realm realm2, Class clazz) {
        return realm2.where(clazz);
    }
}
