/*
 * Tests a device model against a string-array resource: containsModel needs an exact match and
 * startsWithModel a prefix match, e.g. model "ABC-12" matches entry "ABC". A null model or an
 * empty array yields false, and the array is read from resources again on every call.
 */
package app.biometric2;

import android.content.Context;
import android.content.res.Resources;

public class DeviceModelMatcher {
    public static boolean containsModel(Context context, String deviceModel, int arrayResId) {
        if (deviceModel == null) {
            return false;
        }
        String[] models = context.getResources().getStringArray(arrayResId);
        for (String model: models) {
            if (deviceModel.equals(model)) {
                return true;
            }
        }
        return false;
    }

    public static boolean startsWithModel(Context context, String deviceModel, int arrayResId) {
        if (deviceModel == null) {
            return false;
        }
        Resources resources = context.getResources();
        for (String model: resources.getStringArray(arrayResId)) {
            if (deviceModel.startsWith(model)) {
                return true;
            }
        }
        return false;
    }
}
