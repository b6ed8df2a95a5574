/*
 * Writes a string to preferences under HOSPITAL_POI plus DeviceInfo.phone, through a private
 * method of a single-constant enum.
 */
package fenrolix.com.taxilibrary;

import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

public enum CollectCache {
    INSTANCE;

    private static String TAG = "CollectCache";

    private void saveHospitalIsCollectString(String isCollectString) {
        PreferencesUtils.putString("HOSPITAL_POI" + DeviceInfo.phone, isCollectString);
    }
}
