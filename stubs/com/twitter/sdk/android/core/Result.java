// Stand-in for Twitter Kit (com.twitter.sdk.android.core), a service this machine lacks; it never signs in: a successful answer (never made).
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    /**
     * The library's Result also carries the Retrofit response; this stub keeps only data.
     */
    public Result(T data) {
        this.data = data;
    }
}
