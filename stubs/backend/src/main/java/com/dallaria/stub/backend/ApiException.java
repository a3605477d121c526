/* Stand-in for the app's REST backend: a business error, answered as {"code":code,"message":message,"data":null}. */
package com.dallaria.stub.backend;

public class ApiException extends RuntimeException {
    /** Codes the app reacts to (corelibrary HttpCode). */
    public static final int NOT_LOGGED_IN = 10;
    public static final int WECHAT_NOT_REGISTERED = 17;
    public static final int NO_USER = 704;
    public static final int TOKEN_EXPIRED = 700;
    public static final int CALL_PAY = 20032;
    /** Any other business error. */
    public static final int FAIL = 500;

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public static ApiException fail(String message) {
        return new ApiException(FAIL, message);
    }
}
