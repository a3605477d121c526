/* Stand-in for the app's REST backend: what a handler answers (an envelope, or raw bytes such as a stored file). */
package com.dallaria.stub.backend;

public final class Reply {
    public static final String OK_MESSAGE = "请求成功";

    final int httpStatus;
    final int code;
    final String message;
    final Object data;
    final byte[] raw;
    final String contentType;

    private Reply(int httpStatus, int code, String message, Object data, byte[] raw, String contentType) {
        this.httpStatus = httpStatus;
        this.code = code;
        this.message = message;
        this.data = data;
        this.raw = raw;
        this.contentType = contentType;
    }

    /** {"code":200,"message":message,"data":data}; data is a JSONObject, a JSONArray, another fastjson-serializable value or null. */
    public static Reply ok(Object data, String message) {
        return new Reply(200, 200, message, data, null, null);
    }

    public static Reply ok(Object data) {
        return ok(data, OK_MESSAGE);
    }

    public static Reply error(int code, String message) {
        return new Reply(200, code, message, null, null, null);
    }

    /** {"code":20032,...} (CALL_PAY): a payment is needed first; data names what to pay for (e.g. the order to refund). */
    public static Reply callPay(Object data, String message) {
        return new Reply(200, ApiException.CALL_PAY, message, data, null, null);
    }

    /** HTTP 404 with the envelope {"code":404,...}. */
    public static Reply notFound(String message) {
        return new Reply(404, 404, message, null, null, null);
    }

    /** HTTP 200 with the bytes as they are. */
    public static Reply raw(byte[] bytes, String contentType) {
        return new Reply(200, 200, null, null, bytes, contentType);
    }
}
