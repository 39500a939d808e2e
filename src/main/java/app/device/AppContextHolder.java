/*
 * Holds a process-wide Context in a static field and defines an immutable device-model record that
 * can be built either from four strings or from a JSON object with fixed keys.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static final class DeviceModel {
        @Deprecated
        public final String manufacturer;
        public final String marketName;
        public final String codename;
        public final String model;

        public DeviceModel(String manufacturer, String marketName, String codename, String model) {
            this.manufacturer = manufacturer;
            this.marketName   = marketName;
            this.codename     = codename;
            this.model        = model;
        }

        /**
         * Each getString throws JSONException when its key is missing, so the constructor either
         * fills all four fields or fails.
         */
        public DeviceModel(JSONObject jsonObject, Parser jsonObjectParser) throws JSONException {
            manufacturer = jsonObject.getString("manufacturer");
            marketName = jsonObject.getString("market_name");
            codename = jsonObject.getString("codename");
            model = jsonObject.getString("model");
        }
    }
}
