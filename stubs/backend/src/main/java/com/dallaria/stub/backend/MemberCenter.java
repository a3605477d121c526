/* Stand-in for the app's REST backend: member-center user endpoints (SMS codes, sign-up and sign-in by code, password
   or WeChat, token check, profile, clock-in, user search). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class MemberCenter {
    private final Store store;

    MemberCenter(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("member-center/user/ano/send/sms/{mobile}", this::sendSms);
        r.post("member-center/user/ano/register", this::registerByCode);
        r.post("member-center/user/ano/login/password", this::loginByPassword);
        r.post("member-center/user/ano/reset/password", this::resetPassword);
        r.get("member-center/user/ano/wechat/login/{openid}", this::wechatLogin);
        r.post("member-center/user/ano/wechat/app/reg", this::wechatRegister);
        r.add("GET", "member-center/user/check/login", Router.Access.OPEN, this::checkLogin);
        r.post("member-center/user/info", req -> req.user.profile());
        r.put("member-center/user/clock/in", this::clockIn);
        r.get("member-center/user/like", this::search);
    }

    /** A new token for the user; answers the profile (UserProfileBean) with it. */
    private Reply signIn(User u) {
        store.signIn(u);
        return Reply.ok(u.profile(), "登录成功");
    }

    private Object sendSms(Request req) {
        store.sendSmsCode(req.path("mobile"));
        return Reply.ok(null, "验证码已发送");
    }

    /** {code, mobile}: signs the mobile up if new, else signs it in. */
    private Object registerByCode(Request req) {
        String mobile = req.need("mobile");
        Store.checkMobile(mobile);
        store.useSmsCode(mobile, req.need("code"));
        User u = store.userByMobile(mobile);
        if (u == null) u = store.addUser(mobile, null, null);
        return signIn(u);
    }

    /** {mobile, password} */
    private Object loginByPassword(Request req) {
        User u = store.userByMobile(req.need("mobile"));
        if (u == null) throw new ApiException(ApiException.NO_USER, "用户不存在");
        if (u.password == null) throw ApiException.fail("未设置密码, 请使用验证码登录");
        if (!u.password.equals(req.str("password"))) throw ApiException.fail("密码错误");
        return signIn(u);
    }

    /** {code, mobile, password} */
    private Object resetPassword(Request req) {
        String mobile = req.need("mobile");
        String password = req.need("password");
        User u = store.userByMobile(mobile);
        if (u == null) throw new ApiException(ApiException.NO_USER, "用户不存在");
        store.useSmsCode(mobile, req.need("code"));
        u.password = password;
        u.updateTime = Store.now();
        return Reply.ok(null, "密码重置成功");
    }

    private Object wechatLogin(Request req) {
        User u = store.userByOpenid(req.path("openid"));
        if (u == null) throw new ApiException(ApiException.WECHAT_NOT_REGISTERED, "微信未注册");
        return signIn(u);
    }

    /** {avatar, code, mobile, nickname, openid, sex, unionid}: binds the openid to the mobile's account, creating it if new. */
    private Object wechatRegister(Request req) {
        String mobile = req.need("mobile");
        Store.checkMobile(mobile);
        String openid = req.need("openid");
        User bound = store.userByOpenid(openid);
        if (bound != null && !bound.mobile.equals(mobile)) throw ApiException.fail("该微信已绑定其他账号");
        store.useSmsCode(mobile, req.need("code"));
        User u = store.userByMobile(mobile);
        if (u == null) {
            u = store.addUser(mobile, null, req.str("nickname"));
            u.avatar = req.str("avatar");
            if (!req.str("sex").isEmpty()) u.sex = req.str("sex");
        }
        store.bindWechat(u, openid, req.str("unionid"));
        return signIn(u);
    }

    /** {isLogin}: true for the token's user, false for no or an unknown token; 700 for a replaced token. */
    private Object checkLogin(Request req) {
        if (req.user == null && req.tokenReplaced) throw new ApiException(ApiException.TOKEN_EXPIRED, "token过期");
        JSONObject o = new JSONObject();
        o.put("isLogin", req.user != null);
        return o;
    }

    private Object clockIn(Request req) {
        store.clockIn(req.user);
        return Reply.ok(null, "打卡成功");
    }

    /** ?searchStr=: UserInfoBean rows of the users whose username, mobile or shortId contains it. */
    private Object search(Request req) {
        JSONArray list = new JSONArray();
        String s = req.query("searchStr");
        if (s == null || s.trim().isEmpty()) return list;
        for (User u : store.searchUsers(s.trim())) list.add(u.info());
        return list;
    }
}
