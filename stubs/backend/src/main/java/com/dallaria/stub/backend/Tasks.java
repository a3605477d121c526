/* Stand-in for the app's REST backend: activity-center task endpoints (task hall list, organisation task list, keyword
   search, labels, publishing a task or activity, task details). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class Tasks {
    private static final double EARTH_RADIUS_KM = 6371.0;
    /** sort of the hall list: nearest first; any other value (the app sends 2) is newest first. */
    private static final int SORT_DISTANCE = 1;

    private final Store store;

    Tasks(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("activity-center/task/v2/home/list", this::hallList);
        r.post("activity-center/task/org/list", this::orgList);
        r.get("activity-center/task/list/search/{keywords}", this::search);
        r.get("activity-center/task/labels/{category}", this::labels);
        r.put("activity-center/task/create", this::create);
        r.get("activity-center/task/detail/info/{id}", this::detail);
    }

    /**
     * Body {category (1 activity, 2 task, 3 all), emergency (0/1; 2 or absent: all), labels ("3, 7": any of them),
     * areaId (-1 or absent: any; a city takes in its counties), km + lat + lng (within km of the point), sort, pageNum, pageSize}: a page of
     * the listed tasks visible nearby (options.type 0), as TaskListBean rows.
     */
    private Object hallList(Request req) {
        JSONObject b = req.json();
        int category = intOf(b, "category", 3);
        int emergency = intOf(b, "emergency", 2);
        List<Integer> labels = ids(b.getString("labels"));
        int areaId = intOf(b, "areaId", -1);
        double km = doubleOf(b, "km", 0);
        double lat = doubleOf(b, "lat", 0);
        double lng = doubleOf(b, "lng", 0);
        List<Task> found = new ArrayList<>();
        for (Task t : store.tasks()) {
            if (!listed(t) || t.showLevel != 0) continue;
            if ((category == Task.ACTIVITY || category == Task.TASK) && t.category != category) continue;
            if ((emergency == 0 || emergency == 1) && t.emergency != emergency) continue;
            if (!labels.isEmpty() && !anyOf(t.labelIds(), labels)) continue;
            if (areaId > 0 && t.areaId != areaId && regionParent(t.areaId) != areaId) continue;
            if (km > 0 && distanceKm(lat, lng, t.lat, t.lng) > km) continue;
            found.add(t);
        }
        if (intOf(b, "sort", 2) == SORT_DISTANCE) {
            found.sort(Comparator.comparingDouble(t -> distanceKm(lat, lng, t.lat, t.lng)));
        }
        return Page.of(found, intOf(b, "pageNum", 1), intOf(b, "pageSize", 10), this::row);
    }

    /** Body {pageNum, pageSize}: a page of the listed tasks published by an organisation or for organisations. */
    private Object orgList(Request req) {
        JSONObject b = req.json();
        List<Task> found = new ArrayList<>();
        for (Task t : store.tasks()) {
            if (listed(t) && (!t.creatorOrganizationId.isEmpty() || t.showLevel == 2)) found.add(t);
        }
        return Page.of(found, intOf(b, "pageNum", 1), intOf(b, "pageSize", 10), this::row);
    }

    /** [TaskListBean]: the listed nearby tasks whose title, content or address contains the keywords, newest first. */
    private Object search(Request req) {
        String k = req.path("keywords").trim();
        JSONArray rows = new JSONArray();
        for (Task t : store.tasks()) {
            if (!listed(t) || t.showLevel != 0) continue;
            if (t.title.contains(k) || t.content.contains(k) || t.address.contains(k)) rows.add(row(t));
        }
        return rows;
    }

    /** [LabelsBean]: reference.json "labels" of the category (1 activity, 2 task; 3 all), each with its childList. */
    private Object labels(Request req) {
        int category = req.pathInt("category");
        JSONArray out = new JSONArray();
        JSONArray all = store.reference("labels");
        for (int i = 0; i < all.size(); i++) {
            JSONObject l = all.getJSONObject(i);
            if (category == 3 || l.getIntValue("category") == category) out.add(l);
        }
        return out;
    }

    /**
     * Publishes a task or activity of the signed-in user (body: see the report / PublishTaskDelegate). Answers
     * {id, payVo}: payVo (PayResponseModel) is set when the publisher owes the online reward (payType 2 with a
     * price above 0); such a task stays unlisted until paid. Other tasks are listed at once and payVo is null.
     */
    private Object create(Request req) {
        JSONObject b = req.json();
        int category = intOf(b, "category", 0);
        if (category != Task.ACTIVITY && category != Task.TASK) throw ApiException.fail("参数错误: category");
        String title = req.need("title");
        int payType = intOf(b, "payType", 0);
        if (payType < 0 || payType > 4) throw ApiException.fail("参数错误: payType");
        BigDecimal price = decimalOf(b.getString("price"), "price");
        if (payType != 0 && price.signum() <= 0) throw ApiException.fail("请输入金额");
        int people = intOf(b, "people", 50);
        if (people <= 0) throw ApiException.fail("参与人数不正确");

        Task t = store.addTask(req.user, category);
        t.title = title;
        t.content = req.str("content");
        t.label = req.str("label");
        t.address = req.str("address");
        t.lat = doubleOf(b, "lat", 0);
        t.lng = doubleOf(b, "lng", 0);
        JSONObject options = b.getJSONObject("options");
        if (options != null) {
            t.options = options;
            t.showLevel = intOf(options, "type", 0);
            t.areaId = intOf(options, "areaId", 0);
        }
        t.payType = payType;
        t.price = payType == 0 ? "0" : price.stripTrailingZeros().toPlainString();
        t.people = people;
        t.audit = intOf(b, "audit", 1);
        t.selfJoin = b.getBooleanValue("selfJoin");
        t.emergency = category == Task.TASK ? intOf(b, "emergency", 0) : 0;
        t.beginTime = req.str("beginTime");
        t.endTime = req.str("endTime");
        t.deadline = req.str("deadline");
        t.pics = req.str("pics");
        t.creatorOrganizationId = req.str("creatorOrganizationId");
        t.paid = !(payType == Task.PAY_ONLINE_REWARD && price.signum() > 0);

        JSONObject data = new JSONObject(true);
        data.put("id", t.id);
        data.put("payVo", t.paid ? null : payVo(t, intOf(b, "rechargeType", 0)));
        return Reply.ok(data, category == Task.TASK ? "创建任务成功" : "创建活动成功");
    }

    /** OrderDetailsBean of a listed task, of one of the user's own, or of one the user took part in (with the user's order). */
    private Object detail(Request req) {
        Task t = store.task(req.pathInt("id"));
        if (t == null || (!listed(t) && !t.creatorUserId.equals(req.user.id) && !store.orders().involved(t, req.user))) {
            throw ApiException.fail("任务不存在");
        }
        User creator = store.user(t.creatorUserId);

        JSONObject header = new JSONObject(true);
        header.put("id", String.valueOf(t.id));
        header.put("creatorUserId", t.creatorUserId);
        header.put("count", t.count());
        header.put("emergency", String.valueOf(t.emergency));
        header.put("updateTime", t.updateTime);
        header.put("label", t.label);
        header.put("title", t.title);
        header.put("people", String.valueOf(t.people));
        header.put("needPay", t.payType == 0 ? "0" : "1");
        header.put("payType", t.payType);
        header.put("price", t.price);
        header.put("audit", t.audit);
        header.put("beginTime", t.beginTime);
        header.put("deadline", t.deadline);
        header.put("endTime", t.endTime);
        header.put("createTime", t.createTime);
        header.put("creatorOrganizationId", t.creatorOrganizationId);
        Organization org = store.organizationOf(t);
        header.put("orgName", org == null ? "" : org.name);
        header.put("logo", org == null ? "" : org.logo);
        header.put("category", String.valueOf(t.category));
        header.put("showLevel", String.valueOf(t.showLevel));
        header.put("status", t.status);
        header.put("labelName", store.labelNames(t.label));
        header.put("labelPics", new JSONArray());

        JSONObject detail = new JSONObject(true);
        detail.put("id", String.valueOf(t.id));
        detail.put("taskId", String.valueOf(t.id));
        detail.put("address", t.address);
        detail.put("joinMember", t.selfJoin ? t.creatorUserId : "");
        detail.put("lat", String.valueOf(t.lat));
        detail.put("lng", String.valueOf(t.lng));
        detail.put("province", "");
        detail.put("city", "");
        detail.put("region", "");
        detail.put("content", t.content);
        detail.put("pics", t.pics);
        detail.put("createTime", t.createTime);
        detail.put("updateTime", t.updateTime);

        JSONObject info = new JSONObject(true);
        info.put("netToken", creator == null ? "" : creator.netToken);
        info.put("role", creator == null ? "" : creator.role);
        info.put("sex", creator == null ? "" : creator.sex);
        info.put("mobile", creator == null ? "" : creator.mobile);
        info.put("avatar", creator == null ? "" : creator.avatar);
        info.put("username", creator == null ? "" : creator.username);
        info.put("score", null);

        JSONObject o = new JSONObject(true);
        o.put("memberCount", String.valueOf(t.count()));
        o.put("header", header);
        o.put("detail", detail);
        o.put("creatorInfo", info);
        o.put("baseOrgInfo", org == null ? null : baseOrgInfo(org));
        Orders.fillDetail(store, t, req.user, o);
        return o;
    }

    // ---- helpers ----

    private static boolean listed(Task t) {
        return t.paid && (t.status == Task.NOT_STARTED || t.status == 2);
    }

    /** moduletask ActivityBaseOrgInfo: the organisation a task was published as (its details then name it, not 个人). */
    private static JSONObject baseOrgInfo(Organization org) {
        JSONObject o = new JSONObject(true);
        o.put("id", org.id);
        o.put("auth", org.auth);
        o.put("head", org.head);
        o.put("institutionName", org.institutionName);
        o.put("description", org.description == null ? "" : org.description);
        o.put("createTime", org.createTime);
        return o;
    }

    private JSONObject row(Task t) {
        return t.listJson(store.user(t.creatorUserId), store.labelNames(t.label), store.organizationOf(t));
    }

    /** The city of a county of reference.json "regions" (provinces > cities > counties, under "subAreas"), or 0. */
    private int regionParent(int areaId) {
        JSONArray provinces = store.reference("regions");
        for (int i = 0; i < provinces.size(); i++) {
            JSONArray cities = provinces.getJSONObject(i).getJSONArray("subAreas");
            for (int j = 0; cities != null && j < cities.size(); j++) {
                JSONArray counties = cities.getJSONObject(j).getJSONArray("subAreas");
                for (int k = 0; counties != null && k < counties.size(); k++) {
                    if (counties.getJSONObject(k).getIntValue("id") == areaId) return cities.getJSONObject(j).getIntValue("id");
                }
            }
        }
        return 0;
    }

    /** PayResponseModel for the online reward: a prepay order of this task (WeChat fields, or Alipay's order string in paySign). */
    private static JSONObject payVo(Task t, int rechargeType) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject o = new JSONObject(true);
        o.put("appId", "");
        o.put("partnerId", "");
        o.put("packageValue", "Sign=WXPay");
        o.put("prepayId", "task-" + t.id + "-" + nonce.substring(0, 8));
        o.put("timeStamp", timeStamp);
        o.put("nonceStr", nonce);
        o.put("paySign", rechargeType == 2
                ? "out_trade_no=task-" + t.id + "&total_amount=" + t.price + "&subject=" + t.title + "&timestamp=" + timeStamp
                : nonce.toUpperCase());
        return o;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static boolean anyOf(List<Integer> have, List<Integer> wanted) {
        for (Integer id : wanted) if (have.contains(id)) return true;
        return false;
    }

    /** "3, 7" → [3, 7]; null or blank → []. */
    private static List<Integer> ids(String s) {
        List<Integer> ids = new ArrayList<>();
        if (s == null) return ids;
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) ids.add(Request.toInt(part, "labels"));
        }
        return ids;
    }

    /** A whole-number field (number or numeric string); def when absent or blank; else 500. */
    private static int intOf(JSONObject o, String name, int def) {
        Object v = o.get(name);
        if (v == null || v.toString().trim().isEmpty()) return def;
        if (v instanceof Number) return ((Number) v).intValue();
        return Request.toInt(v.toString(), name);
    }

    private static double doubleOf(JSONObject o, String name, double def) {
        Object v = o.get(name);
        if (v == null || v.toString().trim().isEmpty()) return def;
        try {
            return Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            throw ApiException.fail("参数错误: " + name);
        }
    }

    private static BigDecimal decimalOf(String s, String name) {
        if (s == null || s.trim().isEmpty()) return BigDecimal.ZERO;
        try {
            BigDecimal d = new BigDecimal(s.trim());
            if (d.signum() < 0) throw ApiException.fail("参数错误: " + name);
            return d;
        } catch (NumberFormatException e) {
            throw ApiException.fail("参数错误: " + name);
        }
    }
}
