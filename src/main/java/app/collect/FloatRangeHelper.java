/*
 * Returns a new float array, sliced from data over the index range that IndexMath.rangeOf builds
 * from length and start + offset.
 */
package app.collect;

import arrayutils.ArrayCodec;
import arrayutils.FloatArrayOps;
import mathutils.IndexMath;

public final class FloatRangeHelper {
    public static float[] copyFloatRange(int start, int offset, int length, float[] data) {
        int from = start + offset;
        return ArrayCodec.toFloatArray(FloatArrayOps.slice(data, IndexMath.rangeOf(length, from)));
    }
}
