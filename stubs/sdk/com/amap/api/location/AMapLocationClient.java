/*
 * Stand-in for the AMap location SDK (a device service, not served by any registry): reports the
 * location given by the JVM system property "amap.location", formatted "longitude,latitude,city"
 * (e.g. "113.3245,23.1371,广州市"). startLocation() delivers one result to the listener on the main
 * thread; without the property (or with a malformed one) the result has error code 12.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    public static final String LOCATION_PROPERTY = "amap.location";
    static final int ERROR_NO_LOCATION = 12;

    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // The option is stored but never read. The real client keeps locating every interval
        // unless it is set to locate once, but this one reports once per startLocation call.
        this.option = option;
    }

    public void startLocation() {
        final AMapLocation location = locate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /** The client is done with: a result still on its way reaches no listener. */
    public void onDestroy() {
        listener = null;
    }

    private static AMapLocation locate() {
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            return new AMapLocation(ERROR_NO_LOCATION, "no location: system property " + LOCATION_PROPERTY + " is not set");
        }
        String[] parts = setting.split(",", 3);
        try {
            double longitude = Double.parseDouble(parts[0].trim());
            double latitude = Double.parseDouble(parts[1].trim());
            String city = parts.length > 2 ? parts[2].trim() : "";
            return new AMapLocation(longitude, latitude, city);
        } catch (RuntimeException e) {
            return new AMapLocation(ERROR_NO_LOCATION, "bad " + LOCATION_PROPERTY + " \"" + setting + "\", expected longitude,latitude,city");
        }
    }
}
