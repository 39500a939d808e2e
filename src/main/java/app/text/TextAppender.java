/*
 * Appends value and suffix to the caller's builder, which keeps them, and returns its full text.
 * For example, "a" + 5 + ':' gives "a5:".
 */
package app.text;

public final class TextAppender {
    public static String appendIntAndChar(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
