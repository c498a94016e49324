/*
 * Adds nothing to Request. It passes the url, method, params and callback straight to the
 * superclass constructor.
 */
package com.brinotor.http;

import com.brinotor.http.base.RequestCallback;
import com.brinotor.http.core.RequestParams;

/**
 * 接口层(ApiClient/ApiRequests)返回的请求，即 Request
 */
public class HttpRequest extends Request {

    public HttpRequest(String url, int method, RequestParams params,
            RequestCallback<? extends Object> callback) {
        super(url, method, params, callback);
    }
}
