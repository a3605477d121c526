/* Stand-in for the app's REST backend: member-center complaint endpoints (report types; reporting a task, an activity
   or a user, and feedback). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Reports {
    private final Store store;

    Reports(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("member-center/complaint/type/list", req -> store.reference("reportTypes"));
        r.post("member-center/complaint/add", this::add);
    }

    /** Body {type, contactId, category, content (5 to 200 characters), pic: [url]}. */
    private Object add(Request req) {
        JSONObject b = req.json();
        Integer type = b.getInteger("type");
        boolean known = false;
        JSONArray types = store.reference("reportTypes");
        for (int i = 0; i < types.size(); i++) if (type != null && types.getJSONObject(i).getIntValue("id") == type) known = true;
        if (!known) throw ApiException.fail("请选择举报类型");
        String content = req.str("content");
        if (content.length() < 5 || content.length() > 200) throw ApiException.fail("请输入 5 ~ 200 字举报或建议");
        List<String> pics = new ArrayList<>();
        JSONArray pic = b.getJSONArray("pic");
        for (int i = 0; pic != null && i < pic.size(); i++) pics.add(pic.getString(i));
        Integer category = b.getInteger("category");
        store.addComplaint(req.user, type, req.str("contactId"), category == null ? 0 : category, content, pics);
        return Reply.ok(null, "举报成功");
    }
}
