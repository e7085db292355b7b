/*
 * Stand-in for the AMap location SDK (a device service, not served by any registry): the callback
 * that AMapLocationClient delivers its result to.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
