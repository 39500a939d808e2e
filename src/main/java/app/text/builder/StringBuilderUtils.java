/*
 * Appends a text part's string form and two strings to a builder, returning its whole contents,
 * including anything it already held.
 */
package app.text.builder;

import text.TextPart;

public final class StringBuilderUtils {
    public static String appendAll(TextPart explicitTextPart, StringBuilder sb, String str, String str2) {
        sb.append(explicitTextPart.toString());
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }
}
