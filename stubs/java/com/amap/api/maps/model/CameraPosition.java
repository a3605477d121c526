/* Stand-in for AMap 3D map's CameraPosition (com.amap:3dmap, not usable here): the camera's target and zoom. */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
