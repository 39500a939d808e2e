/*
 * Appends quote, from, separator and to in that order, so 2, "A", "/", "B" adds "2A/B".
 */
package app.transfer.precheck;

import java.math.BigDecimal;

public final class StringBuilderUtils {

    public static void appendAll(StringBuilder sb, BigDecimal quote, String from, String separator, String to) {
        sb.append(quote);
        sb.append(from);
        sb.append(separator);
        sb.append(to);
    }
}
