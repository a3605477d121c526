/* Stand-in for the NetEase NIM SDK's StatusCode (see InMemoryIm). LOGINING is never reached: logins finish at once. */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINING,
    LOGINED
}
