/*
 * Fetches image bytes for Fresco with a blocking OkHttp GET. It adds a Referer header taken from
 * one process-wide value, which setReferer replaces for all later fetches. A non-2xx response
 * closes its body and fails with an IOException. Otherwise the caller gets the open body stream
 * and must close it.
 */
package com.ng.mangazone.common.display;

import android.net.Uri;

import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.ng.mangazone.utils.StringUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片网络请求：通过 OkHttp 获取图片，带上当前阅读章节要求的 Referer
 */
public class RefererHelper implements NetworkFetcher {

    /**
     * volatile, so a value set on one thread is seen by fetches running on image threads.
     */
    private static volatile String referer = "";

    private final OkHttpClient client;

    public RefererHelper(OkHttpClient client) {
        this.client = client;
    }

    /**
     * 之后的图片请求都带上这个 Referer，空值表示不带
     */
    public static void setReferer(String value) {
        referer = StringUtils.toStringOrEmpty(value);
    }

    @Override
    public InputStream fetch(Uri uri) throws IOException {
        Request.Builder builder = new Request.Builder().url(uri.toString()).get();
        // Read once into a local, so the blank check and the header use the same value even if
        // setReferer runs meanwhile.
        String current = referer;
        if (!StringUtils.isBlank(current)) {
            builder.header("Referer", current);
        }
        Response response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            // Closing the unread body releases the connection before the failure is thrown.
            response.body().close();
            throw new IOException("HTTP " + response.code() + " " + uri);
        }
        return response.body().byteStream();
    }
}
