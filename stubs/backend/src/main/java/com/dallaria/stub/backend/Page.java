/* Stand-in for the app's REST backend: the paged answer of the app's lists, {records, current, pages, total, size}. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.function.Function;

final class Page {
    private Page() {
    }

    /** The 1-based page ?pageNum (default 1) of ?pageSize rows (default 10), each row made by [row]. */
    static <T> JSONObject of(List<T> all, Request req, Function<? super T, ?> row) {
        return of(all, query(req, "pageNum", 1), query(req, "pageSize", 10), row);
    }

    /** The 1-based page [pageNum] of [pageSize] rows (10 when not positive), each row made by [row]. */
    static <T> JSONObject of(List<T> all, int pageNum, int pageSize, Function<? super T, ?> row) {
        int size = pageSize > 0 ? pageSize : 10;
        int current = Math.max(pageNum, 1);
        JSONArray records = new JSONArray();
        for (int i = (current - 1) * size; i < all.size() && i < current * size; i++) records.add(row.apply(all.get(i)));
        JSONObject o = new JSONObject(true);
        o.put("records", records);
        o.put("current", current);
        o.put("pages", (all.size() + size - 1) / size);
        o.put("total", all.size());
        o.put("size", size);
        return o;
    }

    private static int query(Request req, String name, int def) {
        String v = req.query(name);
        return v == null || v.trim().isEmpty() ? def : Request.toInt(v, name);
    }
}
