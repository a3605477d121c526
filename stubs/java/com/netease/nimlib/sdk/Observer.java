/* Stand-in for the NetEase NIM SDK's Observer (see InMemoryIm): one method, so Kotlin lambdas convert to it. */
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
