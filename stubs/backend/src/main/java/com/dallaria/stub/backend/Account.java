/* Stand-in for the app's REST backend: account settings of the signed-in user (nickname, avatar and signature, profile
   cover and the moments/发现 ranges, the bound phone, the WeChat sign-in). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONObject;

final class Account {
    private final Store store;

    Account(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("member-center/user/update", this::update);
        r.post("member-center/user/edit/mobile", this::editMobile);
        r.get("member-center/user/clean/wechat", this::cleanWechat);
    }

    /**
     * Body with any of {username, avatar, slogan}: changes those of the user's profile; or of {backgroundImg (the profile
     * cover's URL), friendCircleVisible, foundVisible (the moments and 发现 ranges: 0 all, 1 three days, 2 a month, 3 half a
     * year)}: those of the user's social state.
     */
    private Object update(Request req) {
        JSONObject b = req.json();
        User u = req.user;
        if (b.containsKey("username")) {
            String name = req.str("username");
            if (name.isEmpty()) throw ApiException.fail("昵称不能为空");
            u.username = name;
        }
        if (b.containsKey("avatar")) u.avatar = req.str("avatar");
        if (b.containsKey("slogan")) u.slogan = req.str("slogan");
        if (b.containsKey("backgroundImg")) store.social().setCover(u, req.need("backgroundImg"));
        if (b.containsKey("friendCircleVisible")) store.social().setCircleRange(u, Request.toInt(req.str("friendCircleVisible"), "friendCircleVisible"));
        if (b.containsKey("foundVisible")) store.social().setFoundRange(u, Request.toInt(req.str("foundVisible"), "foundVisible"));
        u.updateTime = Store.now();
        return Reply.ok(null, "修改成功");
    }

    /** {code, mobile}: the code sent to the new mobile moves the account to it. */
    private Object editMobile(Request req) {
        String mobile = req.need("mobile");
        store.useSmsCode(mobile, req.need("code"));
        store.changeMobile(req.user, mobile);
        return Reply.ok(null, "手机号换绑成功");
    }

    private Object cleanWechat(Request req) {
        store.unbindWechat(req.user);
        return Reply.ok(null, "已解除微信绑定");
    }
}
