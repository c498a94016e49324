package com.brinotor.http.listener;

import com.brinotor.http.callback.ResponseListener;

/**
 * 不经签名的请求(如广告上报)所用的回调，与 ResponseListener 相同
 */
public interface HttpCallback<T> extends ResponseListener<T> {
}
