/*
 * Abstract base for HTTP response listeners that gives every callback a default: hooks do nothing,
 * data hooks return null, and onAsyncIsNetWork returns true, so subclasses override only what they
 * need. Cancellation is a one-way flag: cancel sets it and checkIfCancelled throws once it is set.
 */
package com.ng.mangazone.callback;

import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.callback.ResponseListener;

import java.util.Map;

import org.apache.http.Header;

public abstract class XFCallbackListener<T> implements ResponseListener<T> {
    /**
     * Set by onParams and left for subclasses to read; null until onParams is called.
     */
    protected com.brinotor.http.core.RequestParams params;
    private boolean isCancelled = false;

    public void onParams(com.brinotor.http.core.RequestParams params) {
        this.params = params;
    }

    /**
     * Throws HttpException with code 5 after cancel, so a call placed between steps stops the
     * request at that point.
     */
    public void checkIfCancelled() throws HttpException {
        if (this.isCancelled) {
            throw new HttpException(5, "request has been cancelled");
        }
    }

    /**
     * Nothing in this class clears the flag, so a cancelled listener stays cancelled.
     */
    public void cancel() {
        this.isCancelled = true;
    }

    public void onAsyncLastParams(com.brinotor.http.core.RequestParams params) throws HttpException {
    }

    public void onCustomData(Object object, boolean forceRefresh) {
    }

    public T onAsyncPreRequest() {
        return null;
    }

    public Map<String, Object> onAsyncPrePostParams() {
        return null;
    }

    public Map<String, Object> onAsyncPreParams() {
        return null;
    }

    public boolean onAsyncIsNetWork() {
        return true;
    }

    public void onAsyncAllHeaders(Header[] headers) {
    }

    public void onAsyncFirstSuccess(String responseStr) {
    }

    public void onPreExecute() {
    }

    public void onFailureLog(HttpRequest request, HttpException error) {
    }

    public void onSuccess(T resultData, boolean forceRefresh) {
    }

    public void onProgressUpdate(int current, int count) {
    }

    public void onCancelled() {
    }

    public T onAsyncParsing(String responseStr) throws HttpException {
        return null;
    }

    public void onAsyncPreSuccess(T resultData) {
    }

    public Object onAsyncCustomData(T t, boolean forceRefresh) {
        return null;
    }

    public void onOver() {
    }
}
