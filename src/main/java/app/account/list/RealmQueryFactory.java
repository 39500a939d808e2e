package app.account.list;

import io.realm.RealmQuery;
import io.realm.p_2;

public final class RealmQueryFactory {
    /**
     * Calls i() on realm first, then builds the query for clazz on realm2.
     */
    public static RealmQuery create(p_2 realm, p_2 realm2, Class clazz) {
        realm.i();
        return new RealmQuery(realm2, clazz);
    }
}
