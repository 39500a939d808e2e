/*
 * An immutable pair of an error code and an optional message, whose equality compares the code and
 * the message text.
 */
package app.biometric2;

import java.util.Arrays;

public class BiometricError {
    public final int errorCode;

    public final CharSequence errorMessage;

    public BiometricError(int errorCode, CharSequence errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static String toStringOrNull(CharSequence s) {
        return s != null ? s.toString() : null;
    }

    /**
     * Messages are compared as strings, so (5, "a") equals (5, a StringBuilder holding "a"), and
     * two null messages are equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof BiometricError)) {
            return false;
        }
        BiometricError lhs = (BiometricError) o;
        String message = toStringOrNull(this.errorMessage);
        String otherMessage = toStringOrNull(lhs.errorMessage);
        return (this.errorCode == lhs.errorCode) && (message == null ? otherMessage == null : message.equals(otherMessage));
    }

    /**
     * Hashes the same string form that equals uses, so equal instances get equal hash codes.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.errorCode, toStringOrNull(this.errorMessage)});
    }
}
