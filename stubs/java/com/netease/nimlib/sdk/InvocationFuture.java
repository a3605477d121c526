/* Stand-in for the NetEase NIM SDK's InvocationFuture (see InMemoryIm). The operation has already run when the future is
   returned; setCallback calls the callback synchronously, on the caller's thread, with the stored outcome. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
