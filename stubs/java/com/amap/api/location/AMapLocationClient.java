/*
 * Stand-in for AMap location's AMapLocationClient (com.amap.api:location needs a GPS device and AMap's service).
 * startLocation reports one fix, on the main looper, read from these settings (Java system properties):
 *   youyx.lat, youyx.lng          default 30.2750, 120.1300
 *   youyx.province, youyx.city,   default 浙江省, 杭州市,
 *   youyx.district                        西湖区
 *   youyx.address                 default 浙江省杭州市西湖区文三路
 *   youyx.adcode, youyx.citycode  default 330106, 0571
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {}

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        main.removeCallbacks(report);
        main.post(report);
    }

    public void stopLocation() {
        main.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (listener == null) return;
        AMapLocation location = new AMapLocation();
        location.setLatitude(Double.parseDouble(System.getProperty("youyx.lat", "30.2750")));
        location.setLongitude(Double.parseDouble(System.getProperty("youyx.lng", "120.1300")));
        location.setTime(System.currentTimeMillis());
        location.set(0,
                System.getProperty("youyx.address", "浙江省杭州市西湖区文三路"),
                System.getProperty("youyx.province", "浙江省"),
                System.getProperty("youyx.city", "杭州市"),
                System.getProperty("youyx.district", "西湖区"),
                System.getProperty("youyx.adcode", "330106"),
                System.getProperty("youyx.citycode", "0571"));
        listener.onLocationChanged(location);
    }
}
