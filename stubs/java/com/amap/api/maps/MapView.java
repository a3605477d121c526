/*
 * Stand-in for AMap 3D map's MapView (com.amap:3dmap needs a native renderer): a plain view holding one AMap. It draws a
 * background, a mark at the centre and the camera's coordinates and zoom; it saves and restores the camera with the
 * activity's state.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import java.util.Locale;

public class MapView extends FrameLayout {
    private static final String STATE_KEY = "com.amap.api.maps.MapView.camera";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    /**
     * The camera is restored only if onSaveInstanceState stored one. The map is made lazily by
     * getMap, not here.
     */
    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_KEY);
        if (saved != null) getMap().setCamera(new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]));
    }

    /**
     * Empty in this stub, while the SDK's MapView resumes and pauses its map rendering here.
     */
    public void onResume() {}

    public void onPause() {}

    public void onSaveInstanceState(Bundle outState) {
        if (map == null) return;
        CameraPosition p = map.getCameraPosition();
        outState.putDoubleArray(STATE_KEY, new double[] {p.target.latitude, p.target.longitude, p.zoom});
    }

    public void onDestroy() {
        if (map != null) map.setMyLocationEnabled(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(cx - 12 * density, cy, cx + 12 * density, cy, paint);
        canvas.drawLine(cx, cy - 12 * density, cx, cy + 12 * density, paint);
        CameraPosition p = getMap().getCameraPosition();
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.format(Locale.ROOT, "%.6f, %.6f  zoom %.1f",
                p.target.latitude, p.target.longitude, p.zoom), cx, cy + 30 * density, paint);
    }
}
