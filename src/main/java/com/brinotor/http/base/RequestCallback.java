/*
 * Defines the hooks one request goes through, typed by its parsed result type T. First come
 * parameter and pre-execute setup. Then a chance to return a cached result, and a choice of
 * whether to still use the network. Then last-moment parameter edits and header and raw-text
 * hooks. Parsing turns the text into T. The request ends with success or failure, progress,
 * cancellation and a final onOver.
 */
package com.brinotor.http.base;

import com.brinotor.http.Request;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;

import java.util.Map;

import org.apache.http.Header;

/**
 * 请求各阶段的回调。onAsync 开头的方法在后台线程调用，其余在主线程调用。
 */
public interface RequestCallback<T> {

    void onParams(RequestParams params);

    void onPreExecute();

    // 先于网络请求返回的(缓存)结果，null 表示没有
    T onAsyncPreRequest();

    /**
     * isCache tells the hook whether result came from the cache step or from the network.
     */
    Object onAsyncCustomData(T result, boolean isCache);

    // 已有缓存结果时是否仍走网络
    boolean onAsyncIsNetWork();

    Map<String, Object> onAsyncPreParams();

    Map<String, Object> onAsyncPrePostParams();

    // 最后一次修改参数(加公共参数、签名)
    void onAsyncLastParams(RequestParams params) throws HttpException;

    void onAsyncAllHeaders(Header[] headers);

    void onAsyncFirstSuccess(String result);

    T onAsyncParsing(String result) throws HttpException;

    void onAsyncPreSuccess(T result);

    void onSuccess(T result);

    void onSuccess(T result, boolean isCache);

    void onCustomData(Object result, boolean isCache);

    // 已读取/总共的 KB 数
    void onProgressUpdate(int count, int countTotal);

    void onCancelled();

    void onCustomException(String errorCode, String errorMessage);

    void onFailure(HttpException error);

    void onFailureLog(Request request, HttpException error);

    void onOver();

    /**
     * cancel and checkIfCancelled let the request be stopped between stages. checkIfCancelled
     * reports this as an HttpException.
     */
    void cancel();

    void checkIfCancelled() throws HttpException;
}
