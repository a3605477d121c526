/* Stand-in for the app's REST backend (AppConfig.BASE_URL): an in-memory HTTP server (JDK HttpServer) answering
   {"code":..,"message":..,"data":..} envelopes; hosts start it in-process with Backend.start(baseUrl). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    private final Store store = new Store();
    private final Router router = new Router();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final String basePath;

    private Backend(String url) throws IOException {
        URI uri = URI.create(url);
        String host = uri.getHost() == null ? "127.0.0.1" : uri.getHost();
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        basePath = path.endsWith("/") ? path : path + "/";

        new MemberCenter(store).register(router);
        new Friends(store).register(router);
        new Notices(store).register(router);
        new Oss(store).register(router);
        new Tasks(store).register(router);
        new Wallet(store).register(router);
        new Account(store).register(router);
        new Moments(store).register(router);
        new Organizations(store).register(router);
        new Orders(store).register(router);
        new Reports(store).register(router);
        new Rewards(store).register(router);
        new Audits(store).register(router);
        new Participants(store).register(router);
        new Payments(store).register(router);
        new Areas(store).register(router);
        new OrgManagement(store).register(router);
        new Social(store).register(router);
        new Operator(store).register(router);

        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        baseUrl = (uri.getScheme() == null ? "http" : uri.getScheme()) + "://" + host + ":" + server.getAddress().getPort() + basePath;
    }

    /** Listens on the host and port that the URL names (port 0: a free port) and serves until {@link #stop()}. */
    public static Backend start(String baseUrl) {
        try {
            return new Backend(baseUrl);
        } catch (IOException e) {
            throw new IllegalStateException("backend can't listen on " + baseUrl, e);
        }
    }

    /** The address it serves, with the real port and a trailing slash. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to the mobile, or null. */
    public String lastSmsCode(String mobile) {
        return store.lastSmsCode(mobile);
    }

    /** The state, for hosts to seed or read (users, friends, notices, ...). */
    public Store store() {
        return store;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (ApiException e) {
            reply = Reply.error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "服务器错误: " + e);
        }
        byte[] bytes;
        String type;
        if (reply.raw != null) {
            bytes = reply.raw;
            type = reply.contentType;
        } else {
            JSONObject env = new JSONObject(true);
            env.put("code", reply.code);
            env.put("message", reply.message);
            // A success always carries data ({} when there is none): several of the app's observers declare it non-null.
            env.put("data", reply.data == null && reply.code == 200 ? new JSONObject() : reply.data);
            bytes = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply.httpStatus, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String rawPath = ex.getRequestURI().getRawPath();
        String rel = rawPath.startsWith(basePath) ? rawPath.substring(basePath.length()) : rawPath;
        List<String> segments = new ArrayList<>();
        for (String s : rel.split("/")) {
            if (!s.isEmpty()) segments.add(decode(s.replace("+", "%2B")));
        }
        String path = String.join("/", segments);
        byte[] body = readAll(ex.getRequestBody());

        Router.Match match = router.find(method, segments);
        if (match == null) {
            System.out.println("[backend] no endpoint for " + method + " " + path);
            return Reply.notFound("接口不存在: " + method + " " + path);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (token != null && token.trim().isEmpty()) token = null;
        synchronized (store) {
            User user = store.userByToken(token);
            boolean replaced = user == null && store.isReplacedToken(token);
            if (match.route.access == Router.Access.USER && user == null) {
                return replaced ? Reply.error(ApiException.TOKEN_EXPIRED, "token过期")
                        : Reply.error(ApiException.NOT_LOGGED_IN, "用户未登录, 请先登录");
            }
            Request req = new Request(method, path, match.vars, query(ex.getRequestURI().getRawQuery()), body,
                    token, user, replaced, baseUrl);
            Object result = match.route.handler.handle(req);
            return result instanceof Reply ? (Reply) result : Reply.ok(result);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.merge(k, v, (a, b) -> a + "," + b);  // a repeated parameter (Retrofit's list @Query): "a,b"
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
