/* Stand-in for the app's REST backend: system-notice-center endpoints (unread notice count, read all, app version). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Notices {
    private final Store store;

    Notices(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("system-notice-center/notice/home/count", this::count);
        r.get("system-notice-center/notice/clear/all/unread", this::clearAll);
        r.get("system-notice-center/app/ano/update/version/{platform}", this::version);
    }

    /** {count}: the user's unread notices (the home tab's badge). */
    private Object count(Request req) {
        JSONObject o = new JSONObject();
        o.put("count", store.unreadNoticeCount(req.user));
        return o;
    }

    private Object clearAll(Request req) {
        store.readAllNotices(req.user);
        return Reply.ok(null, "已全部标为已读");
    }

    /**
     * The newest entry of reference.json "appVersions" for the platform
     * ({platform, versionCode, versionName, url, content, force}), or null when there is none.
     */
    private Object version(Request req) {
        int platform = req.pathInt("platform");
        JSONObject newest = null;
        JSONArray versions = store.reference("appVersions");
        for (int i = 0; i < versions.size(); i++) {
            JSONObject v = versions.getJSONObject(i);
            if (v.getIntValue("platform") != platform) continue;
            if (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode")) newest = v;
        }
        return Reply.ok(newest, newest == null ? "已是最新版本" : "有新版本");
    }
}
