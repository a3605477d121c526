/* Stand-in for the app's REST backend: a user account (held by Store; change it only through Store or while holding the Store's lock). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONObject;

public final class User {
    /** Digits, e.g. "10001"; also the user's IM account. */
    public final String id;
    public String mobile;
    public String password;
    public String username;
    public String avatar = "";
    /** "0" unknown, "1" male, "2" female (as WeChat gives it). */
    public String sex = "0";
    public String role = "0";
    /** The IM stand-in's login token; fixed for the account. */
    public String netToken;
    /** The current sign-in token, or null before the first sign-in. */
    public String token;
    public String openid;
    public String unionid;
    /** Time of the last clock-in ("yyyy-MM-dd HH:mm:ss"), or null. */
    public String lastTime;
    public final String createTime;
    public String updateTime;
    /** The signature (个性签名). */
    public String slogan = "";
    /** The main organisation (member-center/organization/switch/org), or null: the profile's "org". */
    public Organization mainOrg;

    User(String id, String mobile, String createTime) {
        this.id = id;
        this.mobile = mobile;
        this.createTime = createTime;
        this.updateTime = createTime;
    }

    /** Short display id: here the id itself. */
    public String shortId() {
        return id;
    }

    /** The sign-in answer / POST member-center/user/info: fields of corelibrary UserProfileBean. */
    public JSONObject profile() {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("username", username);
        o.put("mobile", mobile);
        o.put("role", role);
        o.put("token", token);
        o.put("netToken", netToken);
        o.put("shortId", shortId());
        o.put("sex", sex);
        o.put("avatar", avatar);
        o.put("lastTime", lastTime);
        o.put("org", mainOrg == null ? null : mainOrg.brief());
        o.put("orgLabelIcon", "");
        return o;
    }

    /** A user as others see it (search results): fields of modulehome UserInfoBean, without password or tokens. */
    public JSONObject info() {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("username", username);
        o.put("avatar", avatar);
        o.put("mobile", mobile);
        o.put("sex", sex);
        o.put("role", role);
        o.put("shortId", shortId());
        o.put("status", 0);
        o.put("createTime", createTime);
        o.put("updateTime", updateTime);
        return o;
    }
}
