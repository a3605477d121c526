/*
 * Stand-in for AMap search's PoiSearch (com.amap.api:search needs AMap's online service). searchPOIAsyn answers on the
 * main looper, with code 1000, from the places in the class-path resource /amap/places.json (a JSON array of
 * {title, snippet, lat, lng, province, city, district}): those whose title or snippet contains the query's keyword
 * (an empty keyword matches all), within the bound's radius when a bound is set, in the query's city when city limit
 * is on and a city is given; sorted by distance from the bound's centre when the bound asks for it; then one page.
 * Pages count from 1 (the app's first nearby page is 1); a page number below 1 reads as page 1.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;
        private boolean cityLimit;

        /** category is not used: the shipped places carry none. */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }

        public int getPageNum() { return pageNum; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }

        public int getPageSize() { return pageSize; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }

        public boolean isCityLimit() { return cityLimit; }
        public void setCityLimit(boolean cityLimit) { this.cityLimit = cityLimit; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private static JSONArray places;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public SearchBound getBound() { return bound; }
    public void setBound(SearchBound bound) { this.bound = bound; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = search();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(result, 1000);
        });
    }

    private PoiResult search() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (int i = 0; i < places().size(); i++) {
            JSONObject p = places().getJSONObject(i);
            String title = p.getString("title"), snippet = p.getString("snippet"), city = p.getString("city");
            if (!title.contains(query.keyword) && !snippet.contains(query.keyword)) continue;
            if (query.cityLimit && !query.city.isEmpty() && !query.city.equals(city)) continue;
            LatLonPoint point = new LatLonPoint(p.getDoubleValue("lat"), p.getDoubleValue("lng"));
            int distance = -1;
            if (bound != null) {
                distance = (int) Math.round(distance(bound.center, point));
                if (distance > bound.radiusInMeters) continue;
            }
            found.add(new PoiItem(title, snippet, point, p.getString("province"), city, p.getString("district"), distance));
        }
        if (bound != null && bound.distanceSort) found.sort(Comparator.comparingInt(PoiItem::getDistance));

        int size = Math.max(1, query.pageSize);
        int page = Math.max(1, query.pageNum);
        int from = Math.min(found.size(), (page - 1) * size);
        int to = Math.min(found.size(), from + size);
        return new PoiResult(new ArrayList<>(found.subList(from, to)), (found.size() + size - 1) / size);
    }

    /** Haversine distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dLat = la2 - la1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.sqrt(h));
    }

    private static synchronized JSONArray places() {
        if (places == null) {
            try (InputStream in = PoiSearch.class.getResourceAsStream("/amap/places.json")) {
                if (in == null) throw new IllegalStateException("/amap/places.json is not on the class path");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                places = JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }
}
