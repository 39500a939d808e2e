// Stand-in for io.realm.DynamicRealm (realm-android-library), part of the in-memory Realm in stubs/: reads the
// same in-memory data by class and field names, without model classes; opening it checks the encryption key.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class DynamicRealm extends BaseRealm {
    private static final ThreadLocal<Map<String, DynamicRealm>> INSTANCES = ThreadLocal.withInitial(HashMap::new);

    private DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, DynamicRealm> instances = INSTANCES.get();
        DynamicRealm realm = instances.get(configuration.getPath());
        if (realm != null) {
            realm.references++;
            return realm;
        }
        realm = new DynamicRealm(configuration, RealmStore.open(configuration, false));
        instances.put(configuration.getPath(), realm);
        return realm;
    }

    @Override
    void forget() {
        INSTANCES.get().remove(configuration.getPath(), this);
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        checkIfValid();
        if (!getSchema().contains(className)) {
            throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
        }
        return RealmQuery.ofDynamic(this, store.classNamed(className));
    }
}
