/*
 * Joins two strings and runs the Kotlin parameter null check on the result, reporting it under the
 * given name.
 */
package aboutme.request;

import kotlin.jvm.internal.Intrinsics;

public final class NullSafeConcat {
    public static String concat(String prefix, String suffix, String name) {
        String result = prefix + suffix;
        Intrinsics.checkNotNullParameter(result, name);
        return result;
    }
}
