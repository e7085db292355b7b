/*
 * Stand-in for the JPush push service SDK (a vendor service, not served by any registry): the app
 * only asks for this device's registration id, which the stand-in derives from ANDROID_ID.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

public class JPushInterface {

    // "jp" + ANDROID_ID, or "" when the device has none
    public static String getRegistrationID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Real JPush returns an id that its servers assign at registration; this one is built on
        // the device.
        return androidId == null || androidId.isEmpty() ? "" : "jp" + androidId;
    }
}
