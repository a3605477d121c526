/* Stand-in for the okhttputils fork's logging interceptor (not served): logs each call with android.util.Log under the given tag. */
package com.zhy.http.okhttp.intercepter;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level {
        /** No logs. */
        NONE,
        /** Request and response lines. */
        BASIC,
        /** Lines and headers. */
        HEADERS,
        /** Lines, headers and bodies. */
        BODY
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long MAX_BODY = 1024 * 1024;

    private final String tag;
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = this.level;
        if (level == Level.NONE) return chain.proceed(request);
        boolean headers = level == Level.HEADERS || level == Level.BODY;
        boolean bodies = level == Level.BODY;

        RequestBody requestBody = request.body();
        log("--> " + request.method() + ' ' + request.url()
                + (requestBody != null && !headers ? " (" + requestBody.contentLength() + "-byte body)" : ""));
        if (headers) {
            logHeaders(request.headers());
            if (bodies && requestBody != null && !requestBody.isDuplex() && !requestBody.isOneShot()) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                log(buffer.readString(charset(requestBody.contentType())));
            }
            log("--> END " + request.method());
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - startNs) / 1_000_000L;

        log("<-- " + response.code() + (response.message().isEmpty() ? "" : " " + response.message())
                + ' ' + response.request().url() + " (" + tookMs + "ms)");
        if (headers) {
            logHeaders(response.headers());
            ResponseBody body = response.body();
            if (bodies && body != null) {
                ResponseBody copy = response.peekBody(MAX_BODY);
                log(new String(copy.bytes(), charset(body.contentType())));
            }
            log("<-- END HTTP");
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, n = headers.size(); i < n; i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static Charset charset(MediaType type) {
        Charset c = type != null ? type.charset(UTF8) : null;
        return c != null ? c : UTF8;
    }

    private void log(String message) {
        Log.d(tag, message);
    }
}
