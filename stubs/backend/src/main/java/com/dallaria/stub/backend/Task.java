/* Stand-in for the app's REST backend: a published task or activity (PUT activity-center/task/create). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Task {
    public static final int ACTIVITY = 1;
    public static final int TASK = 2;
    /** payType (the publish forms' index into 免费, 线上收费, 线上赏金, 线下收费, 线下赏金). */
    public static final int PAY_ONLINE_REWARD = 2;
    /** status (CatConst.OrderStatus): 1 not started, 2 under way, 3 finished, 4 cancelled. */
    public static final int NOT_STARTED = 1;

    public final int id;
    /** The publisher's user id. */
    public final String creatorUserId;
    public final int category;
    public String title = "";
    public String content = "";
    /** Label ids, "3,7". */
    public String label = "";
    public String address = "";
    public double lat;
    public double lng;
    /** options.areaId (visible nearby in that area); 0 when none was sent. */
    public int areaId;
    /** options.type: 0 nearby, 1 chosen people, 2 organisations. */
    public int showLevel;
    public JSONObject options = new JSONObject();
    public int payType;
    public String price = "0";
    public int people;
    /** 0 joining needs the publisher's review, 1 it doesn't. */
    public int audit;
    public boolean selfJoin;
    public int emergency;
    public String beginTime = "";
    public String endTime = "";
    public String deadline = "";
    /** Picture URLs, "u1,u2". */
    public String pics = "";
    /** "" for a personal task. */
    public String creatorOrganizationId = "";
    public int status = NOT_STARTED;
    /** False while the publisher still owes the online reward; such a task is not listed. */
    public boolean paid;
    public final String createTime;
    public String updateTime;

    Task(int id, String creatorUserId, int category, String createTime) {
        this.id = id;
        this.creatorUserId = creatorUserId;
        this.category = category;
        this.createTime = createTime;
        this.updateTime = createTime;
    }

    /** People taking part: the publisher when selfJoin, and those holding a place. */
    public int count() {
        return (selfJoin ? 1 : 0) + (int) orders.stream().filter(Order::joined).count();
    }

    public List<Integer> labelIds() {
        List<Integer> ids = new ArrayList<>();
        for (String s : label.split(",")) {
            try {
                ids.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException ignored) {
                // "" or "-1" (an activity without labels)
            }
        }
        return ids;
    }

    /** A list row: moduletask TaskListBean; org: the organisation it was published as, or null. */
    public JSONObject listJson(User creator, JSONArray labelNames, Organization org) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(id));
        o.put("category", category);
        o.put("creatorUserId", creatorUserId);
        o.put("people", people);
        o.put("title", title);
        o.put("label", label);
        o.put("needPay", payType == 0 ? "0" : "1");
        o.put("price", price);
        o.put("status", status);
        o.put("beginTime", beginTime);
        o.put("endTime", endTime);
        o.put("createTime", createTime);
        o.put("updateTime", updateTime);
        o.put("username", creator == null ? "" : creator.username);
        o.put("avatar", creator == null ? "" : creator.avatar);
        o.put("count", count());
        o.put("showLevel", showLevel);
        o.put("audit", audit);
        o.put("creatorCity", "");
        o.put("creatorProvince", "");
        o.put("creatorArea", "");
        o.put("emergency", emergency);
        o.put("labelName", labelNames);
        o.put("payType", payType);
        o.put("address", address);
        o.put("creatorOrganizationId", creatorOrganizationId);
        o.put("orgName", org == null ? "" : org.name);
        o.put("logo", org == null ? "" : org.logo);
        return o;
    }

    // ---- orders and applications (details and the order lifecycle; see OrderBook) ----
    public static final int IN_SERVICE = 2;
    public static final int FINISHED = 3;
    public static final int CANCELLED = 4;
    /** The participants' orders (invitations and places), oldest first. */
    public final List<Order> orders = new ArrayList<>();
    /** Applications to join or leave, oldest first. */
    public final List<TaskApply> applies = new ArrayList<>();

    // ---- the task's IM group chat (participants) ----
    /** The NIM team id of the group, or null before it is created; teamTime: when it was. */
    public String teamId;
    public String teamTime;
}
