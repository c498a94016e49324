/*
 * Runs one HTTP request as an Android AsyncTask and drives a RequestCallback through each stage of
 * it. On the UI thread, onPreExecute copies the method into the params and notifies the listener.
 * In the background, doInBackground first offers any listener-supplied cached object, then lets
 * the listener add parameters, picks an HTTP stack by priority, executes the request, reads the
 * body through a pooled buffer and passes 2xx text to the listener for parsing. Intermediate
 * results travel through publishProgress as coded tuples decoded by onProgressUpdate, and the
 * final value, a parsed object or an HttpException, is routed by onPostExecute.
 */
package com.brinotor.http;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brinotor.http.base.HttpExecutor;
import com.brinotor.http.base.RequestCallback;
import com.brinotor.http.core.ByteArrayPool;
import com.brinotor.http.core.PooledByteArrayOutputStream;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class RequestTask extends AsyncTask<Object, Object, Object> {

    private Request request;
    private RequestCallback listener;
    /**
     * The pool is sized from bufferSize even though that field is declared later, because static
     * fields are initialised at class load, before any instance initialiser runs, so it sees 4096.
     */
    private final ByteArrayPool byteArrayPool = new ByteArrayPool(bufferSize);
    private static int bufferSize = 4 * 1024;

    public RequestTask(Request request) {
        this.request = request;
        listener = request.callback;
    }


    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background work, so the listener sees params whose
        // method already matches the request.
        if (request.params != null) request.params.setMethod(request.getMethod());
        if (listener != null) {
            listener.onParams(request.params);
            listener.onPreExecute();
        }
        super.onPreExecute();
    }


    @Override
    protected Object doInBackground(Object... objects) {

        try {
            // Cancellation is checked between almost every step; an HttpException thrown by the
            // listener's check jumps to the catch at the end and becomes the task result.
            checkCancelled();
            long start = SystemClock.elapsedRealtime();
            //自定义需要缓存的Obj
            Object cacheObj = null;
            if (listener != null) {
                cacheObj = listener.onAsyncPreRequest();
                if (cacheObj != null) {
                    // The listener may derive extra data from the cached object; the tuple (2, 3,
                    // data) reaches onCustomData(data, false) in onProgressUpdate.
                    Object deliverData = listener.onAsyncCustomData(cacheObj, false);
                    if (deliverData != null) {
                        checkCancelled();
                        publishProgress(2, 3, deliverData);
                    }
                    // When the listener says no network call is needed, the cached object is
                    // delivered as (1, 1), which maps to onSuccess(obj, false) only, and is also
                    // returned, so onPostExecute receives it as the result too.
                    if (!listener.onAsyncIsNetWork()) {
                        checkCancelled();
                        publishProgress(1, 1, cacheObj);
                        return cacheObj;
                    }
                    checkCancelled();
                    // The request still goes out; (1, 3) delivers the cached object as
                    // onSuccess(obj, false) followed by onSuccess(obj).
                    publishProgress(1, 3, cacheObj);

                }

            }
            checkCancelled();
            if (listener != null) {
                Map<String, Object> preParams = listener.onAsyncPreParams();
                if (preParams != null && preParams.size() > 0) {
                    if (request.params == null) {
                        request.params = new RequestParams();
                    }
                    // Typed conversion may throw HttpException for a missing upload file, which
                    // ends the task with that exception.
                    putTypedParams(preParams);//把obj形参转成request参数
                    checkCancelled();
                    listener.onParams(request.params);

                }
                Map<String, Object> prePostParams = listener.onAsyncPrePostParams();
                if (prePostParams != null && prePostParams.size() > 0) {
                    // Unlike the typed path, these values are passed on unconverted.
                    putParams(prePostParams);//把obj形参转成request参数
                    listener.onParams(request.params);
                }
                checkCancelled();
                // Last chance for the listener to see or change the final params before they are
                // sent.
                listener.onAsyncLastParams(request.params);
            }
            checkCancelled();
            HttpExecutor httpExecutor;
            // Priority chooses the transport: 0 uses the Apache stack and 1 the HttpURLConnection
            // stack; any other value is returned, not thrown, as an HttpException.
            if (request.getPriority() == 0) {
                httpExecutor = new ApacheHttpStack();
            } else if (request.getPriority() == 1) {
                httpExecutor = new HttpUrlConnectionStack();
            } else {
                return new HttpException(0, "the httpMethod " + request.getPriority() + " is not supported");
            }
            checkCancelled();
            long timeCount = SystemClock.elapsedRealtime();
            HttpResponse httpResponse = httpExecutor.execute(request);
            checkCancelled();
            if (httpResponse == null) {
                return new HttpException(3, "HttpResponse is null");
            }
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            checkCancelled();
            byte[] bytes;
            if (httpResponse.getEntity() != null) {
                bytes = readEntity(httpResponse.getEntity());
            } else {
                bytes = new byte[0];
            }
            // start now holds the total time since the task began, including the listener hooks,
            // while timeCount covers only execution and reading the body.
            start = SystemClock.elapsedRealtime() - start;
            HttpLog.debug("请求耗时:" + (SystemClock.elapsedRealtime() - timeCount) + "====" + start);
            // Only 2xx statuses are parsed; any other status, such as 302 or 404, becomes an
            // HttpException of type 8 that carries the status code.
            if (statusCode >= 200 && statusCode <= 299) {
                checkCancelled();
                if (listener != null) {
                    listener.onAsyncAllHeaders(httpResponse.getAllHeaders());
                }
                // An unknown charset name throws UnsupportedEncodingException, which the catch
                // below turns into an HttpException of type 0.
                String content = new String(bytes, request.getCharset());
                if (listener != null) {
                    checkCancelled();
                    listener.onAsyncFirstSuccess(content);
                    checkCancelled();
                    // The listener turns the text into an entity; that object becomes both the
                    // progress payload and the task result.
                    cacheObj = listener.onAsyncParsing(content);//解析后的实体对象
                    checkCancelled();
                    listener.onAsyncPreSuccess(cacheObj);
                    checkCancelled();
                    Object saveObj = listener.onAsyncCustomData(cacheObj, true);
                    if (saveObj != null) {
                        checkCancelled();
                        // (2, 2) reaches onCustomData(data, true), marking data that came from the
                        // network rather than the cache.
                        publishProgress(2, 2, saveObj);
                    }
                    checkCancelled();
                    // (1, 0) maps to onSuccess(obj, true); the same object is returned and so also
                    // reaches onSuccess(result) in onPostExecute.
                    publishProgress(1, 0, cacheObj);
                }
                return cacheObj;
            } else {
                String errMessage = "response status error code:" + statusCode;
                HttpLog.debug(new String(bytes) + "请求状态====" + errMessage);
                return new HttpException(8, statusCode, errMessage);
            }

        } catch (HttpException e) {
            return e;
        } catch (UnsupportedEncodingException encodingException) {
            return new HttpException(0, "UnsupportedEncodingException:" + encodingException.getMessage());
        }
    }

    /**
     * Creates params on demand and copies every entry as is, null values included, through the
     * Object overload of put.
     */
    private void putParams(Map<String, Object> preParams) {
        if (request.params == null) {
            request.params = new RequestParams();
        }
        for (Map.Entry<String, Object> entry : preParams.entrySet()) {
            request.params.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Null values are skipped. Strings and Files use their own overloads, InputStreams are
     * uploaded under the key plus ".jpg" (key "avatar" becomes "avatar.jpg"), and any other value
     * is sent as its toString().
     */
    private void putTypedParams(Map<String, Object> preParams) throws HttpException {
        if (request.params == null) {
            request.params = new RequestParams();
        }
        for (Map.Entry<String, Object> entry : preParams.entrySet()) {
            if (entry.getValue() != null) {
                if (entry.getValue() instanceof String) {
                    request.params.put(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof File) {
                    try {
                        request.params.put(entry.getKey(), (File) entry.getValue());
                    } catch (FileNotFoundException fileNotFoundException) {
                        throw new HttpException(4, "找不到需要上传的文件:" + fileNotFoundException.getMessage());
                    }
                } else if (entry.getValue() instanceof InputStream) {
                    request.params.put(entry.getKey(), (InputStream) entry.getValue(), entry.getKey() + ".jpg");
                } else {
                    request.params.put(entry.getKey(), entry.getValue().toString());

                }
            }

        }
    }


    /**
     * Does nothing without a listener, so such a task cannot be cancelled through this path.
     */
    private void checkCancelled() throws HttpException {
        if (listener != null) listener.checkIfCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            if (null == result)
                listener.onSuccess(null);
            else if (result instanceof Boolean) {
                // a Boolean result is not delivered
            } else if (result instanceof HttpException) {
                HttpException cause = (HttpException) result;
                // Type 5 is routed to onCancelled and type 7 to onCustomException, and neither
                // reaches onFailure; every HttpException result, however, is passed to
                // onFailureLog.
                if (cause.getExceptionType() == 5) {
                    listener.onCancelled();
                } else if (cause.getExceptionType() == 7) {
                    listener.onCustomException(cause.getErrorCode(), cause.getErrorMessage());
                } else {
                    // Replaces the detailed message with user-facing text before onFailure. A 404
                    // or 503 gets the server-resource text; a 302 is still type 8 but falls
                    // outside both ranges, so it gets the incorrect-data text.
                    switch (cause.getExceptionType()) {
                        case 9:
                        case 10:
                            cause.setErrorMessage("Instability of network connection");
                            break;
                        case 8:
                            if (400 <= cause.getStatusCode() && cause.getStatusCode() < 500)
                                cause.setErrorMessage("^_^ The server returned the wrong resource and is stepping up its repair");
                            else if (500 <= cause.getStatusCode() && cause.getStatusCode() < 600)
                                cause.setErrorMessage("^_^ The server returned the wrong resource and is stepping up its repair");
                            else
                                cause.setErrorMessage("^_^ The data returned by the server is incorrect. Please try again later.");
                            break;
                        default:
                            cause.setErrorMessage("Instability of network connection");
                    }
                    listener.onFailure(cause);
                }
                listener.onFailureLog(this.request, cause);
            } else {
                listener.onSuccess(result);
            }
            // Called after every outcome that has a listener, success or failure.
            listener.onOver();
            if (this.request != null) {
                // Re-enables caching on the request once the task has finished.
                this.request.setShouldCache(true);
            }
        }
    }


    // values[0]: 0 = read progress, 1 = result delivery, 2 = custom data
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            // values[0] picks the kind of update. For 0, values[1] and values[2] are kilobytes
            // read and total kilobytes; for 1 and 2, values[1] is a mode code and values[2] is the
            // payload.
            int status = (int) values[0];
            if (status == 0) {
                listener.onProgressUpdate(Integer.valueOf(String.valueOf(values[1])), Integer.valueOf(String.valueOf(values[2])));
            } else {
                if (status == 1) {
                    try {
                        if (values[1] != null) {
                            // Codes 3 and 2 call the two-argument onSuccess and then the
                            // one-argument onSuccess, while 1 and 0 call only the two-argument
                            // form; the flag is false for cached data (3, 1) and true for network
                            // data (2, 0).
                            switch (Integer.parseInt(values[1].toString())) {
                                case 3:
                                    listener.onSuccess(values[2], false);
                                    listener.onSuccess(values[2]);
                                    break;
                                case 2:
                                    listener.onSuccess(values[2], true);
                                    listener.onSuccess(values[2]);
                                    break;
                                case 1:
                                    listener.onSuccess(values[2], false);
                                    break;
                                case 0:
                                    listener.onSuccess(values[2], true);
                                    break;
                            }
                        }
                    } catch (Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                        StackTraceElement[] traceElements = ex.getStackTrace();
                        StringBuffer stringBuffer = new StringBuffer(ex.getMessage() + "\r\n");
                        if (traceElements != null) {
                            for (StackTraceElement element : traceElements) {
                                stringBuffer.append("ClassName:" + element.getClassName() + ",FileName:" + element.getFileName() + ",MethodName:" + element.getMethodName() + ",LineNumber:" + element.getLineNumber() + "\r\n");
                            }
                        }
                        HttpLog.error(stringBuffer.toString());
                        listener.onCustomException("调用onSuccess出错啦,自己好好检查", stringBuffer.toString());
                    }
                } else if (status == 2) {
                    if (values[1] != null) {
                        try {
                            // Same flag mapping as for results: cached codes 3 and 1 pass false,
                            // and network codes 2 and 0 pass true.
                            switch (Integer.parseInt(values[1].toString())) {
                                case 3:
                                case 1:
                                    listener.onCustomData(values[2], false);
                                    break;
                                case 2:
                                case 0:
                                    listener.onCustomData(values[2], true);
                                    break;
                            }
                        } catch (Exception ex) {
                            StackTraceElement[] traceElements = ex.getStackTrace();
                            StringBuffer stringBuffer = new StringBuffer(ex.getMessage() + "\r\n");
                            if (traceElements != null) {
                                for (StackTraceElement element : traceElements) {
                                    stringBuffer.append("ClassName:" + element.getClassName() + ",FileName:" + element.getFileName() + ",MethodName:" + element.getMethodName() + ",LineNumber:" + element.getLineNumber() + "\r\n");
                                }
                            }
                            HttpLog.error(stringBuffer.toString());
                            listener.onCustomException("调用onCustomData出错啦,自己好好检查", stringBuffer.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the whole body into memory through a pooled output stream, reporting progress in whole
     * kilobytes as it goes.
     */
    private byte[] readEntity(HttpEntity entity) throws HttpException {
        InputStream inputStream = null;
        byte[] buffer = null;
        long total = 0;
        // The content length is only a sizing hint; an unknown length of -1 is still passed.
        PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(byteArrayPool, (int) entity.getContentLength());
        try {
            inputStream = entity.getContent();
            if (inputStream == null) {
                throw new HttpException(3, "httpEntity null");
            }
            // The read buffer is borrowed from the pool and handed back in the finally block.
            buffer = byteArrayPool.getBuffer(1024);
            int count;
            long size = entity.getContentLength();
            while ((count = inputStream.read(buffer)) != -1) {
                checkCancelled();
                if (listener != null) {
                    total += count;
                    // Integer division truncates: after 3000 bytes of a 10240-byte body this
                    // reports (0, 2, 10), and an unknown length of -1 reports a total of 0.
                    publishProgress(0, (int) (total / 1024), (int) (size / 1024));
                }
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            // Any I/O failure while reading becomes an HttpException of type 2.
            throw new HttpException(2, "httpEntity Conversion failure:" + e.getMessage());
        } finally {
            try {
                // Consuming the entity releases the underlying connection. The finally block then
                // returns the buffer and closes the output stream, and an IOException from either
                // step is also reported as type 2.
                entity.consumeContent();
            } catch (IOException e) {
                throw new HttpException(2, "httpEntity Conversion failure:" + e.getMessage());
            }
            byteArrayPool.returnBuffer(buffer);
            try {
                bytes.close();
            } catch (IOException e) {
                throw new HttpException(2, "httpEntity Conversion failure:" + e.getMessage());
            }

        }
    }
}
