/* Stand-in for the app's REST backend: one request as a handler sees it. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Request {
    public final String method;
    /** The request's path below the base URL, decoded, e.g. "member-center/user/info". */
    public final String path;
    private final Map<String, String> pathVars;
    private final Map<String, String> query;
    private final byte[] bytes;
    /** The "token" header, or null when absent or empty. */
    public final String token;
    /** The token's user, or null (no token, an unknown token or a replaced one). */
    public final User user;
    /** True when the token was the user's before a later sign-in replaced it. */
    public final boolean tokenReplaced;
    /** The server's base URL, with its trailing slash. */
    public final String baseUrl;
    private Object body;
    private boolean bodyParsed;

    Request(String method, String path, Map<String, String> pathVars, Map<String, String> query, byte[] bytes,
            String token, User user, boolean tokenReplaced, String baseUrl) {
        this.method = method;
        this.path = path;
        this.pathVars = pathVars;
        this.query = query;
        this.bytes = bytes;
        this.token = token;
        this.user = user;
        this.tokenReplaced = tokenReplaced;
        this.baseUrl = baseUrl;
    }

    /** A {var} of the route's template. */
    public String path(String name) {
        return pathVars.get(name);
    }

    /** A query parameter, or null when absent. */
    public String query(String name) {
        return query.get(name);
    }

    /** A query parameter that must be present and non-blank; else 500 "缺少参数: name". */
    public String needQuery(String name) {
        String v = query.get(name);
        if (v == null || v.trim().isEmpty()) throw ApiException.fail("缺少参数: " + name);
        return v.trim();
    }

    /** A whole-number query parameter; else 500. */
    public int queryInt(String name) {
        return toInt(needQuery(name), name);
    }

    /** A whole-number path variable; else 500. */
    public int pathInt(String name) {
        return toInt(path(name), name);
    }

    static int toInt(String s, String name) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw ApiException.fail("参数错误: " + name);
        }
    }

    /** The raw request body. */
    public byte[] bytes() {
        return bytes;
    }

    /** The JSON body (JSONObject, JSONArray or a plain value), or null when the body is empty. */
    public Object body() {
        if (!bodyParsed) {
            bodyParsed = true;
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                try {
                    body = JSON.parse(text);
                } catch (RuntimeException e) {
                    throw ApiException.fail("请求体不是JSON");
                }
            }
        }
        return body;
    }

    /** The body as a JSON object; an empty object when the body is empty. */
    public JSONObject json() {
        Object b = body();
        if (b == null) return new JSONObject();
        if (b instanceof JSONObject) return (JSONObject) b;
        throw ApiException.fail("请求体应为JSON对象");
    }

    /** The body as a JSON array; an empty array when the body is empty. */
    public JSONArray array() {
        Object b = body();
        if (b == null) return new JSONArray();
        if (b instanceof JSONArray) return (JSONArray) b;
        throw ApiException.fail("请求体应为JSON数组");
    }

    /** A string field of the JSON body, trimmed; "" when absent. */
    public String str(String name) {
        String v = json().getString(name);
        return v == null ? "" : v.trim();
    }

    /** A string field of the JSON body that must be non-blank; else 500 "缺少参数: name". */
    public String need(String name) {
        String v = str(name);
        if (v.isEmpty()) throw ApiException.fail("缺少参数: " + name);
        return v;
    }
}
