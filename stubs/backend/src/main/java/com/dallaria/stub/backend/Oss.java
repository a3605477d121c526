/* Stand-in for Aliyun OSS as the app uses it: files PUT to BASE_URL + "oss/<path>" are kept in memory and served back by GET;
   the files under the resources' backend/oss/ (reference.json's pictures) are served as if uploaded. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class Oss {
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("gif", "image/gif");
        TYPES.put("webp", "image/webp");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("aac", "audio/aac");
        TYPES.put("json", "application/json");
        TYPES.put("txt", "text/plain; charset=UTF-8");
    }

    private final Store store;

    Oss(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add("PUT", "oss/{path*}", Router.Access.OPEN, this::put);
        r.add("GET", "oss/{path*}", Router.Access.OPEN, this::get);
    }

    /** Stores the body; answers {url} (the address to GET it from). */
    private Object put(Request req) {
        String path = req.path("path");
        store.putFile(path, req.bytes());
        JSONObject o = new JSONObject();
        o.put("url", req.baseUrl + "oss/" + path);
        return Reply.ok(o, "上传成功");
    }

    private Object get(Request req) {
        String path = req.path("path");
        byte[] bytes = store.file(path);
        if (bytes == null) bytes = shipped(path);
        if (bytes == null) return Reply.notFound("文件不存在: " + path);
        return Reply.raw(bytes, contentType(path));
    }

    /** A file shipped under the resources' backend/oss/, or null. */
    private static byte[] shipped(String path) {
        if (path.contains("..")) return null;
        try (java.io.InputStream in = Oss.class.getResourceAsStream("/backend/oss/" + path)) {
            if (in == null) return null;
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    static String contentType(String path) {
        int dot = path.lastIndexOf('.');
        String type = dot < 0 ? null : TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "application/octet-stream" : type;
    }
}
