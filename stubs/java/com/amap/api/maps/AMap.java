/*
 * Stand-in for AMap 3D map's AMap controller (com.amap:3dmap needs a native renderer). It keeps the camera (target, zoom);
 * with my-location enabled it takes one fix from the AMapLocationClient stand-in and centres the camera on it.
 */
package com.amap.api.maps;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    // AMap's default camera: Beijing at zoom 10
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private MyLocationStyle myLocationStyle;
    private AMapLocationClient locationClient;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        view.invalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return locationClient != null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == isMyLocationEnabled()) return;
        if (enabled) {
            locationClient = new AMapLocationClient(view.getContext());
            locationClient.setLocationListener(location -> {
                if (location.getErrorCode() == 0) {
                    moveCamera(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()), null));
                }
            });
            locationClient.startLocation();
        } else {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    void setCamera(CameraPosition position) {
        camera = position;
        view.invalidate();
    }
}
