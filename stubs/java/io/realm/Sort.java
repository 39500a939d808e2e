// Stand-in for io.realm.Sort, part of the in-memory Realm in stubs/.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
