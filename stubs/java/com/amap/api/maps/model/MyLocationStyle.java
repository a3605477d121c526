/* Stand-in for AMap 3D map's MyLocationStyle (com.amap:3dmap, not usable here): the my-location dot's settings, kept as set. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private long interval = 1000;
    private int myLocationType = 4;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
