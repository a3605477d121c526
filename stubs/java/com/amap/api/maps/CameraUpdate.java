/* Stand-in for AMap 3D map's CameraUpdate (com.amap:3dmap, not usable here): a change of camera (new target and/or zoom). */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target; // null: keep the current target
    private final Float zoom;    // null: keep the current zoom

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition p) {
        return new CameraPosition(target != null ? target : p.target, zoom != null ? zoom : p.zoom);
    }
}
