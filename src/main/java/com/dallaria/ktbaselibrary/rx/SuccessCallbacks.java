package com.dallaria.ktbaselibrary.rx;

import com.alibaba.fastjson.JSONObject;

/**
 * onSuccess of the observers, declared in Java: its parameters are platform types, so a subclass may
 * override it with nullable or non-null parameters, as the app's observers do.
 */
public class SuccessCallbacks {
    public abstract static class OfString {
        /** 请求成功，返回数据 */
        public abstract void onSuccess(String data, String msg);
    }

    public abstract static class OfJson {
        /** 请求成功，返回数据 */
        public abstract void onSuccess(JSONObject data, String msg);
    }
}
