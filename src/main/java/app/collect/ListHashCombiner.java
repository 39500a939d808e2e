/*
 * Returns multiplier × (list.hashCode() + seed), with int overflow wrapping. For example, a hash
 * of 10, seed 1 and multiplier 31 gives 341.
 */
package app.collect;

import java.util.List;

public final class ListHashCombiner {
    public static int combineListHash(List list, int seed, int multiplier) {
        int listHash = list.hashCode();
        int sum = listHash + seed;
        return multiplier * sum;
    }
}
