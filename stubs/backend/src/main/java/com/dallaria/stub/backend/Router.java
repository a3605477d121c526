/* Stand-in for the app's REST backend: routes (method + path template with {vars}) to handlers. */
package com.dallaria.stub.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Templates are written without the leading slash, relative to the base URL, e.g.
 * "member-center/friend/group/delete/{id}". A last segment "{name*}" takes the rest of the path.
 * Routes whose template contains "/ano/" need no signed-in user; the others answer 10 (or 700 for a
 * replaced token) when the request has none, unless added with {@link Access#OPEN}.
 */
public final class Router {

    public interface Handler {
        /** Returns a {@link Reply}, or the data of a success envelope (JSONObject, JSONArray, null, ...). */
        Object handle(Request req);
    }

    public enum Access { USER, OPEN }

    static final class Route {
        final String method;
        final String[] segments;
        final Access access;
        final Handler handler;

        Route(String method, String template, Access access, Handler handler) {
            this.method = method;
            this.segments = template.split("/");
            this.access = access;
            this.handler = handler;
        }
    }

    static final class Match {
        final Route route;
        final Map<String, String> vars;

        Match(Route route, Map<String, String> vars) {
            this.route = route;
            this.vars = vars;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public void add(String method, String template, Access access, Handler handler) {
        routes.add(new Route(method, template, access, handler));
    }

    public void get(String template, Handler handler) {
        add("GET", template, defaultAccess(template), handler);
    }

    public void post(String template, Handler handler) {
        add("POST", template, defaultAccess(template), handler);
    }

    public void put(String template, Handler handler) {
        add("PUT", template, defaultAccess(template), handler);
    }

    public void delete(String template, Handler handler) {
        add("DELETE", template, defaultAccess(template), handler);
    }

    private static Access defaultAccess(String template) {
        return template.contains("/ano/") ? Access.OPEN : Access.USER;
    }

    /** segments: the decoded, non-empty segments of the request path below the base URL. */
    Match find(String method, List<String> segments) {
        for (Route route : routes) {
            if (!route.method.equals(method)) continue;
            Map<String, String> vars = match(route.segments, segments);
            if (vars != null) return new Match(route, vars);
        }
        return null;
    }

    private static Map<String, String> match(String[] template, List<String> path) {
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < template.length; i++) {
            String t = template[i];
            boolean isVar = t.startsWith("{") && t.endsWith("}");
            if (isVar && t.endsWith("*}") && i == template.length - 1) {
                if (path.size() <= i) return null;
                vars.put(t.substring(1, t.length() - 2), String.join("/", path.subList(i, path.size())));
                return vars;
            }
            if (i >= path.size()) return null;
            if (isVar) {
                vars.put(t.substring(1, t.length() - 1), path.get(i));
            } else if (!t.equals(path.get(i))) {
                return null;
            }
        }
        return template.length == path.size() ? vars : null;
    }
}
