package com.brinotor.http.callback;

import com.brinotor.http.base.RequestCallback;

/**
 * 应用层接口方法(ApiRequests)接收的回调，即请求回调 RequestCallback
 */
public interface ResponseListener<T> extends RequestCallback<T> {
}
