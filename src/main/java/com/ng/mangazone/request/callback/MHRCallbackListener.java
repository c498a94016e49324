/*
 * Base response listener for the app's HTTP calls. Just before a request is sent, it adds shared
 * identity fields and then a signature. When response headers arrive, it syncs the server clock
 * and seeds the assigned user id and update-time settings from that clock. The body is read as an
 * MHRResult envelope: an error part becomes an HttpException and may start session recovery, while
 * the inner response string is parsed into T using the subclass's generic argument. Cancellation
 * is a one-way flag that checkIfCancelled checks.
 */
package com.ng.mangazone.request.callback;

import android.text.TextUtils;

import com.brinotor.http.Request;
import com.brinotor.http.callback.ResponseListener;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.FastJsonTools;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.system.MHRResult;
import com.ng.mangazone.request.signing.RequestSigner;
import com.ng.mangazone.save.AccountSession;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.TimeSyncHelper;
import com.ng.mangazone.utils.UserInfoManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Concrete listeners must extend this class directly with a concrete type argument, because
 * onAsyncParsing reads T from the runtime class's generic superclass. Many callbacks are empty
 * hooks for subclasses to override.
 */
public abstract class MHRCallbackListener<T> implements ResponseListener<T> {
    private boolean isNetwork = true;
    private boolean isCancelled = false;
    private boolean isLog = false;
    protected RequestParams params;

    private String resultCache = null;

    @Override
    public void onParams(RequestParams params) {
        this.params = params;
    }

    @Override
    public Map<String, Object> onAsyncPreParams() {
        return new HashMap<>();
    }

    @Override
    public Map<String, Object> onAsyncPrePostParams() {
        return new HashMap<>();
    }

    @Override
    public void onAsyncLastParams(RequestParams prjRequestParams) throws HttpException {
        // These shared fields go onto each request that reaches this hook. gts uses the
        // server-corrected clock that onAsyncAllHeaders keeps in sync, so the timestamp follows
        // the server and not the device.
        prjRequestParams.addParam("gsm", "md5");
        prjRequestParams.addParam("gft", "json");
        prjRequestParams.addParam("gts", TimeSyncHelper.getCurrentServerTime() + "");
        prjRequestParams.addParam("gak", "android_mk");
        prjRequestParams.addParam("gat", "");
        prjRequestParams.addParam("gui", UserSession.getCurrentUserId() + "");
        prjRequestParams.addParam("gut", UserSession.getUserType() + "");
        prjRequestParams.addParam("gaui", UserSession.getAnonyUserId() + "");

        prjRequestParams.addParam("uk", StringUtils.toStringOrEmpty(UserInfoManager.getInstance(MyApplication.getInstance()).getAccount().getUserKey()));

        // method 0 is signed from the params only, any other method also from the body
        switch (prjRequestParams.getMethod()) {
            // The signature is added after every other field so that it covers them; anything
            // added to the params after this method returns is not signed.
            case 0:
                prjRequestParams.addParam("gsn", RequestSigner.signGet(prjRequestParams.getParams()));
                break;
            default:
                // With file params present, null is passed for the body and only the plain params
                // are signed; an empty file list also signs the JSON body bytes.
                if (prjRequestParams.getFileParams().size() == 0) {
                    prjRequestParams.addParam("gsn", RequestSigner.signPost(prjRequestParams.getJsonBytes(), prjRequestParams.getParams()));
                } else {
                    prjRequestParams.addParam("gsn", RequestSigner.signPost(null, prjRequestParams.getParams()));
                }
                break;
        }
    }

    @Override
    public void onAsyncAllHeaders(Header[] headers) {
        // With no headers nothing runs, so neither the clock nor the stored ids below are touched.
        if (headers == null) {
            return;
        }
        String xDate = null;
        int xTimeZone = 0;
        // If a header repeats, its last value wins; a missing or unparsable time zone leaves 0.
        for (Header header : headers) {
            if (TextUtils.equals(header.getName(), "X-Yq-Date"))
                xDate = header.getValue();
            else if (TextUtils.equals(header.getName(), "X-Yq-TimeZone"))
                xTimeZone = StringUtils.toIntOrDefault(header.getValue(), 0);
        }
        // Syncing first means both timestamps read below already use the corrected server time.
        TimeSyncHelper.syncServerTime(xDate, xTimeZone);
        // This runs only while assignedUserId is blank. The current server time is stored both in
        // settings and in memory, so later responses skip this branch.
        if (StringUtils.isBlank(MyApplication.assignedUserId)) {
            long timestamp = TimeSyncHelper.getCurrentServerTime();
            SettingsStore.setStringValue("assignUserID_config", timestamp + "");
            MyApplication.assignedUserId = timestamp + "";
        }
        // This runs once per app version: when the stored version differs from appVersion, the
        // version and the current server time are saved, and lastUpdateTime is set in memory.
        if (!MyApplication.appVersion.equals(SettingsStore.getStringValue("update_time_ver_config"))) {
            long timestamp = TimeSyncHelper.getCurrentServerTime();
            SettingsStore.setStringValue("update_time_ver_config", MyApplication.appVersion);
            SettingsStore.setStringValue("update_time_config", timestamp + "");
            MyApplication.lastUpdateTime = timestamp + "";
        }
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onSuccess(T result, boolean isCache) {
    }

    @Override
    public void onFailureLog(Request request, HttpException error) {
    }

    @Override
    public T onAsyncPreRequest() {
        return null;
    }

    @Override
    public void onProgressUpdate(int count, int countTotal) {

    }

    @Override
    public void onAsyncPreSuccess(T result) {
    }

    @Override
    public void onCustomData(Object result, boolean isCache) {
    }

    @Override
    public void onOver() {

    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public Object onAsyncCustomData(T result, boolean isCache) {
        return null;
    }

    /**
     * Receives the raw response before it is parsed.
     */
    public void onAsyncPreOriginal(String baseBean) {
    }

    @Override
    public void onAsyncFirstSuccess(String result) {
    }

    @Override
    public T onAsyncParsing(String resultString) throws HttpException {
        if (isLog) {
            return null;
        }

        T data;
        // A null body and an envelope that FastJsonTools cannot read both end as code 7 with the
        // same generic message.
        if (resultString == null) {
            throw new HttpException(7, "ServerCodeException", "服务器返回数据错误");
        }
        MHRResult mhrResult = FastJsonTools.fromJson(resultString, MHRResult.class);
        if (mhrResult == null) {
            throw new HttpException(7, "ServerCodeException", "服务器返回数据错误");
        }
        // An error part takes precedence even if a response string is also present.
        if (mhrResult.getErrorResponse() != null) {
            final int code = mhrResult.getErrorResponse().getCode();
            // Codes 40009 to 40012 inclusive start session recovery through accessToken on the
            // Android main thread. Nothing waits for that work, so the exception below is still
            // thrown to the caller.
            if (code >= 40009 && code <= 40012) {
                io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        accessToken(code);
                    }
                }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
            }
            // The error name is the numeric code as text, so 40011 becomes "40011", unless the sub
            // code marks an invalid anonymous-user key, which replaces it.
            String err = StringUtils.toStringOrDefault(mhrResult.getErrorResponse().getCode(), "ServerCodeException");
            if (StringUtils.isEqual("user.createAnonyUser.invalidKey", mhrResult.getErrorResponse().getSubCode()))
                err = "user.createAnonyUser.invalidKey";
            if (!TextUtils.isEmpty(mhrResult.getErrorResponse().getMessage())) {
                throw new HttpException(7, err, mhrResult.getErrorResponse().getMessage());
            } else {
                throw new HttpException(7, err, "服务器返回数据错误");
            }
        } else if (!TextUtils.isEmpty(mhrResult.getResponse())) {
            onAsyncPreOriginal(mhrResult.getResponse());
            try {
                // T is read from the runtime class's direct generic superclass, so new
                // MHRCallbackListener<Foo>(){} gives Foo; a subclass without a type argument fails
                // the cast.
                Type superclass = getClass().getGenericSuperclass();
                Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                data = FastJsonTools.fromJsonType(mhrResult.getResponse(), type);
            } catch (RuntimeException e) {
                throw new HttpException(7, "AppCodeException", "在CallBackListener 要添加泛型");
            }
        } else {
            data = null;
        }
        return data;
    }

    /**
     * Called only for codes 40009 to 40012. 40009 logs out. 40010 logs out a known user (id not
     * -1) and otherwise registers an anonymous user. 40011 and 40012 refresh both the user and
     * anonymous tokens.
     */
    private void accessToken(int code) {
        switch (code) {
            case 40009:
                AccountSession.logoutToLogin();
                break;
            case 40010:
                if (UserSession.getUserId() != -1) {
                    AccountSession.logoutToLogin();
                } else {
                    AccountSession.registerAnonymousUser();
                }
                break;
            case 40011:
            case 40012:
                AccountSession.refreshUserToken();
                AccountSession.refreshAnonymousUserToken();
                break;
        }
    }

    @Override
    public void checkIfCancelled() throws HttpException {
        // Code 5 marks cancellation, apart from the code 7 used for server and parse failures.
        if (isCancelled) {
            throw new HttpException(5, "request has been cancelled");
        }
    }

    @Override
    public boolean onAsyncIsNetWork() {
        return true;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void cancel() {
        // The flag is never cleared, so a cancelled listener keeps failing checkIfCancelled if it
        // is reused.
        isCancelled = true;
    }
}
