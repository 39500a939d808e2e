// Stand-in for io.realm.annotations.PrimaryKey, part of the in-memory Realm in stubs/: the field that identifies an
// object; insertOrUpdate and copyToRealmOrUpdate replace the stored object with the same key.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
