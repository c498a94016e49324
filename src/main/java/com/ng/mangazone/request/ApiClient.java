/*
 * Builds and dispatches HTTP requests to the app's backend services. Each entry point picks a
 * HostType, which buildUrl turns into a full URL from the base addresses in UrlConfig, and an
 * Execute mode, which picks one of three send methods. There are three ways a request is built.
 * buildRequest uses constructor flag 0 and sets no body type. buildRequestWithFlag is followed by
 * setBodyType(0x02). sendMangaRequest uses buildRequestWithFlag with setMethod(1) and
 * setPriority(0). Whichever way is used, addHeaders runs just before the execute call, and the
 * same Request object is returned so the caller keeps a handle to it.
 */
package com.ng.mangazone.request;

import com.brinotor.http.HttpRequest;
import com.brinotor.http.Request;
import com.brinotor.http.base.RequestCallback;
import com.brinotor.http.callback.ResponseListener;
import com.brinotor.http.core.RequestParams;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.save.UserSession;

import java.util.UUID;

/**
 * api接口请求工具
 */
public class ApiClient {

    /**
     * Chooses the base address and version segment that buildUrl puts in front of the api path.
     * DEFAULT has no branch of its own, so it resolves exactly like a null type, to mangaApiUrl
     * plus "v1/".
     */
    protected enum HostType {
        DEFAULT,
        MANGA,
        MANGA_V2,
        NO_V1,
        //不拼接任何地址
        NONE,
        PUSH,
        SUB_ACCOUNT,
        SIGN,
        PAY
    }

    /**
     * Selects the send method. DEFAULT goes to sendDefault (executeSerial), NEW_EXECUTE to sendNew
     * (executeDefault) and XF_CONSUME to sendXfConsume (executeBackground). The constant names
     * therefore do not line up one to one with the library method names.
     */
    protected enum Execute {
        DEFAULT,
        NEW_EXECUTE,
        XF_CONSUME
    }

    // ************************** 漫画 start*******************************
    public static Request getMangaData(String api, RequestParams params, RequestCallback requestCallback) {
        return sendMangaRequest(HostType.MANGA,  api, params, requestCallback);
    }

    /**
     * Uses the flagged constructor but, unlike requestWithRetry, sets no body type. It fixes
     * method 1 and priority 0 instead, and always sends through sendDefault whatever host type
     * upload or uploadToHost pass in.
     */
    private static Request sendMangaRequest(HostType type,  String api, RequestParams params, RequestCallback requestCallback) {
        Request request = buildRequestWithFlag(type, api, params, requestCallback);
        request.setMethod(1);
        request.setPriority(0);
        return sendDefault(request);
    }
    // ************************** 漫画 end *******************************

    protected static Request getDefaultData(String api, RequestParams params, RequestCallback requestCallback) {
        return requestDefaultExecute(HostType.DEFAULT, api, params, requestCallback);
    }

    /**
     * Resolves to the same host as getMangaDefaultData (mangaBaseUrl plus "v1/"). It goes through
     * the Direct path, so the request is built with flag 0 and no body type rather than flag 1
     * with body type 0x02.
     */
    protected static Request getMangaV1Data(String api, RequestParams params, RequestCallback requestCallback) {
        return requestDefaultExecuteDirect(HostType.MANGA, api, params, requestCallback);
    }

    protected static Request getMangaV2Data(String api, RequestParams params, RequestCallback requestCallback) {
        return requestDefaultExecuteDirect(HostType.MANGA_V2, api, params, requestCallback);
    }

    protected static Request getPushData(String api, RequestParams params, RequestCallback requestCallback) {
        return requestDefaultExecuteDirect(HostType.PUSH, api, params, requestCallback);
    }

    protected static Request getSubAccountData(String api, RequestParams params, RequestCallback requestCallback) {
        return requestDefaultExecuteDirect(HostType.SUB_ACCOUNT, api, params, requestCallback);
    }

    protected static Request getMangaDefaultData(String api, RequestParams params, RequestCallback requestCallback) {
        return requestDefaultExecute(HostType.MANGA, api, params, requestCallback);
    }

    protected static Request getPushDefaultData(String api, RequestParams params, RequestCallback requestCallback) {
        return requestDefaultExecute(HostType.PUSH, api, params, requestCallback);
    }

    protected static Request getPayData(String api, RequestParams params, RequestCallback requestCallback) {
        return requestDefaultExecute(HostType.PAY, api, params, requestCallback);
    }

    /**
     * NONE means api must already be a complete URL. This variant is built with flag 0 and sent
     * through executeBackground, while getNoHostDefaultData builds a flagged 0x02 request and
     * sends it serially.
     */
    protected static Request getNoHostData(String api, RequestParams params, RequestCallback requestCallback) {
        return requestXfConsume(HostType.NONE, api, params, requestCallback);
    }

    public static Request getNoHostDefaultData(String api, RequestParams params, RequestCallback requestCallback) {
        return requestDefaultExecute(HostType.NONE, api, params, requestCallback);
    }

    public static Request requestNewExecute(HostType hostType, String api, RequestParams params, RequestCallback callback) {
        return requestWithExecuteRetry(Execute.NEW_EXECUTE, hostType, api, params, callback);
    }



    private static Request requestDefaultExecute(HostType hostType, String api, RequestParams params, RequestCallback callback) {
        return requestWithExecuteRetry(Execute.DEFAULT, hostType, api, params, callback);
    }

    private static Request requestWithExecuteRetry(ApiClient.Execute executeType, HostType hostType, String api, RequestParams params, RequestCallback callback) {
        // 0x02 is the only body type set anywhere in this class. Every flagged request gets it,
        // except those built by sendMangaRequest.
        return requestWithRetry(0x02, executeType, hostType, api, params, callback);
    }

    /**
     * 构建带标志的请求，设置 bodyType 后按执行方式发送
     */
    private static Request requestWithRetry(int bodyType, ApiClient.Execute executeType, HostType hostType, String api, RequestParams params, RequestCallback callback) {
        Request request = buildRequestWithFlag(hostType, api, params, callback);
        // The body type is set before the send call, so it is already on the request when execute
        // runs.
        request.setBodyType(bodyType);
        if (executeType == Execute.NEW_EXECUTE) {
            return sendNew(request);
        } else if (executeType == Execute.XF_CONSUME) {
            return sendXfConsume(request);
        } else {
            // Any other value lands here, including DEFAULT and a null executeType.
            return sendDefault(request);
        }
    }

    protected static Request requestNewExecuteDirect(HostType hostType, String api, RequestParams params, RequestCallback callback) {
        return requestByExecute(Execute.NEW_EXECUTE, hostType, api, params, callback);
    }

    protected static Request requestXfConsume(HostType hostType,String api, RequestParams params, RequestCallback callback){
        return requestByExecute(Execute.XF_CONSUME, hostType, api, params, callback);
    }

    protected static Request requestDefaultExecuteDirect(HostType hostType, String api, RequestParams params, RequestCallback callback) {
        return requestByExecute(Execute.DEFAULT, hostType, api, params, callback);
    }

    /**
     * 构建普通请求并按执行方式发送
     */
    protected static Request requestByExecute(Execute execute, HostType type, String api, RequestParams params, RequestCallback callback) {
        Request request = buildRequest(type, api, params, callback);
        if (execute == Execute.NEW_EXECUTE) {
            return sendNew(request);
        } else if (execute == Execute.XF_CONSUME) {
            return sendXfConsume(request);
        } else {
            return sendDefault(request);
        }
    }

    protected static Request buildRequest(HostType type, String api, RequestParams params, RequestCallback callback) {
        // The second constructor argument is 0 here and 1 in buildRequestWithFlag. That flag, plus
        // the body type set later, is all that separates the two build paths.
        return new HttpRequest(buildUrl(type, api, params), 0, params, callback);
    }

    /**
     * 构建带请求标志(1)的请求
     */
    protected static Request buildRequestWithFlag(HostType type, String api, RequestParams params, RequestCallback callback) {
        return new HttpRequest(buildUrl(type, api, params), 1, params, callback);
    }

    protected static Request sendNew(Request request) {
        addHeaders(request);
        request.executeDefault();
        return request;
    }

    protected static Request sendXfConsume(Request request) {
        addHeaders(request);
        request.executeBackground();
        return request;
    }

    protected static Request sendDefault(Request request) {
        addHeaders(request);
        request.executeSerial();
        return request;
    }

    /**
     * Runs once per send, so each request carries its own new UUID in x-request-id. The
     * Authorization value is read from UserSession at send time, so a token change applies to
     * every request sent after it.
     */
    protected static void addHeaders(Request request) {
        request.addExtraHeader("x-mk-mkci", MyApplication.getInstance().getUserAgentJson());
        request.addExtraHeader("x-request-id", UUID.randomUUID().toString());
        String token = UserSession.getToken();
        request.addExtraHeader("Authorization", token);
    }

    /**
     * 接口链接的拼装
     */
    private static String buildUrl(ApiClient.HostType type, String api, RequestParams params) {
        // Plain concatenation with no separator added, so a configured base URL must end with '/'
        // and api should not begin with one. For example, getWalletApi("balance") yields
        // subAccountBaseUrl + "wallet/v1/balance".
        if(type == null) {
            return UrlConfig.mangaApiUrl + "v1/" + api;
        } else if(HostType.NO_V1 == type) {
            // Same base as MANGA but with no version segment.
            return UrlConfig.mangaBaseUrl + api;
        }else if(HostType.MANGA == type) {
            return UrlConfig.mangaBaseUrl + "v1/" + api;
        }else if (HostType.MANGA_V2 == type) {
            return UrlConfig.mangaBaseUrl + "v2/" + api;
        } else if (HostType.PUSH == type) {
            return UrlConfig.noticeBaseUrl + "notification/v1/" + api;
        } else if(HostType.SUB_ACCOUNT == type) {
            // SUB_ACCOUNT and SIGN share subAccountBaseUrl and differ only in the "wallet/v1/"
            // versus "sign/v1/" prefix.
            return UrlConfig.subAccountBaseUrl + "wallet/v1/" + api;
        } else if(HostType.SIGN == type) {
            return UrlConfig.subAccountBaseUrl + "sign/v1/" + api;
        } else if(HostType.PAY == type) {
            // PAY adds no path segment, so api must include any version part itself.
            return UrlConfig.payBaseUrl + api;
        } else if(HostType.NONE == type) {
            return api;
        } else {
            // Reached by DEFAULT, and gives the same result as the null case.
            return UrlConfig.mangaApiUrl + "v1/" + api;
        }
    }

    // ************************** ApiRequests 使用的请求方式 *******************************
    // 以下请求都由上面的 buildRequest/buildRequestWithFlag 构建，返回的都是 HttpRequest

    // GET，默认地址
    public static HttpRequest get(String api, RequestParams params, ResponseListener listener) {
        // The casts in these wrappers hold because buildRequest and buildRequestWithFlag always
        // construct an HttpRequest. A ResponseListener is passed wherever a RequestCallback is
        // expected.
        return (HttpRequest) requestDefaultExecuteDirect(HostType.DEFAULT, api, params, listener);
    }

    // GET，指定地址
    public static HttpRequest getFromHost(HostType type, String api, RequestParams params, ResponseListener listener) {
        return (HttpRequest) requestDefaultExecuteDirect(type, api, params, listener);
    }

    // POST(JSON)，默认地址
    public static HttpRequest post(String api, RequestParams params, ResponseListener listener) {
        return (HttpRequest) getDefaultData(api, params, listener);
    }

    // POST(JSON)，默认地址，在默认线程池中执行
    public static HttpRequest postAnonymous(String api, RequestParams params, ResponseListener listener) {
        // Built exactly like post; only the send method differs (sendNew instead of sendDefault).
        // Headers, including Authorization, are still attached.
        return (HttpRequest) requestNewExecute(HostType.DEFAULT, api, params, listener);
    }

    // POST(JSON)，完整地址
    public static HttpRequest postToUrl(String url, RequestParams params, ResponseListener listener) {
        return (HttpRequest) getNoHostDefaultData(url, params, listener);
    }

    // GET，完整地址，在后台线程池中执行
    public static HttpRequest getUrl(String url, RequestParams params, ResponseListener listener) {
        return (HttpRequest) getNoHostData(url, params, listener);
    }

    // 上传(表单/multipart)，默认地址
    public static HttpRequest upload(String api, RequestParams params, ResponseListener listener) {
        // With DEFAULT the URL is mangaApiUrl + "v1/" + api. getMangaData uses this same send path
        // but with mangaBaseUrl.
        return (HttpRequest) sendMangaRequest(HostType.DEFAULT, api, params, listener);
    }

    // 上传(表单/multipart)，指定地址
    public static HttpRequest uploadToHost(HostType type, String api, RequestParams params, ResponseListener listener) {
        return (HttpRequest) sendMangaRequest(type, api, params, listener);
    }

    // GET，默认地址，在默认线程池中执行
    public static HttpRequest request(String api, RequestParams params, ResponseListener listener) {
        return (HttpRequest) requestNewExecuteDirect(HostType.DEFAULT, api, params, listener);
    }

    // GET，指定地址，在默认线程池中执行
    public static HttpRequest requestFromHost(HostType type, String api, RequestParams params, ResponseListener listener) {
        return (HttpRequest) requestNewExecuteDirect(type, api, params, listener);
    }

    // 钱包接口 GET
    public static HttpRequest getWalletApi(String api, RequestParams params, ResponseListener listener) {
        return (HttpRequest) getSubAccountData(api, params, listener);
    }

    // 通知接口 GET
    public static HttpRequest getNotificationApi(String api, RequestParams params, ResponseListener listener) {
        return (HttpRequest) getPushData(api, params, listener);
    }

    // 通知接口 POST(JSON)
    public static HttpRequest postNotificationApi(String api, RequestParams params, ResponseListener listener) {
        return (HttpRequest) getPushDefaultData(api, params, listener);
    }

    // 交易接口 POST(JSON)
    public static HttpRequest getTradeApi(String api, RequestParams params, ResponseListener listener) {
        // Builds the same flagged request with body type 0x02 as post, against payBaseUrl with no
        // path prefix, and sends it serially.
        return (HttpRequest) getPayData(api, params, listener);
    }
}
