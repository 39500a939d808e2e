// Stand-in for io.realm.exceptions.RealmFileException, part of the in-memory Realm in stubs/: thrown when a Realm
// file is opened with another encryption key than the one it was created with.
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
    public RealmFileException(String message) {
        super(message);
    }
}
