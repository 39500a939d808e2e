/*
 * Exposes a public static one-element int array of ids.
 */
package app.resources;

public final class ViewIdHolder {
    public static final int[] ids = {
        2130969538
    };
}
