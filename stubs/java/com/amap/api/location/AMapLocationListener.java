/* Stand-in for AMap location's AMapLocationListener (com.amap.api:location needs a GPS device and AMap's service). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
