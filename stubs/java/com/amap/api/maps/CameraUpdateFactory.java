/* Stand-in for AMap 3D map's CameraUpdateFactory (com.amap:3dmap, not usable here). */
package com.amap.api.maps;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
