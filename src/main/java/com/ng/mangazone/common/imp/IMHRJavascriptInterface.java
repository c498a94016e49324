/*
 * Bridge object exposed to a WebView's JavaScript, letting page scripts ask the host
 * AccountWebActivity for request configuration and trigger game-install checks. getConfig builds a
 * JSON string holding the platform, app credentials, user id, server base urls and request
 * headers, but only while the WebView's plain tag reads as true. detectionInstall records the game
 * id on the WebView under R.id.web_game_id. It then either calls the page's installComplete
 * function on the UI thread or hands the scheme to the activity's own url handling.
 */
package com.ng.mangazone.common.imp;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.AccountWebActivity;
import com.ng.mangazone.request.UrlConfig;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToggleState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * @className: IMHRJavascriptInterface
 * @classDescription: H5交互接口
 */

public class IMHRJavascriptInterface {
    private AccountWebActivity activity;
    private WebView                 webView;

    /**
     * The WebView is captured once, here; if it was null at this point, getConfig returns an empty
     * string.
     */
    public IMHRJavascriptInterface(AccountWebActivity activity) {
        this.activity = activity;
        webView = activity.getWebView();
    }

    /**
     * @return string
     * @methodName getConfig
     * @methodDesc 获取Http请求配置信息
     */
    @JavascriptInterface
    public String getConfig() {
        // The WebView's plain tag gates the config: a tag that StringUtils reads as true enables
        // it, with false as the fallback, and anything else sends an empty string to the page.
        if (webView != null && StringUtils.toBooleanOrDefault(webView.getTag(), false)) {
            JSONObject config = new JSONObject();
            config.put("os", "android");
            config.put("appkey", "YOUR_APP_KEY");
            config.put("secret", "YOUR_APP_SECRET");
            // A negative user id is treated as not logged in, so the anonymous id is sent instead;
            // for example, -1 sends getAnonyUserId().
            if (UserSession.getUserId() < 0) {
                config.put("userID", UserSession.getAnonyUserId());
            } else {
                config.put("userID", UserSession.getUserId());
            }

            config.put("clubApiServer", UrlConfig.extraBaseUrl);
            config.put("mangaApiServer",UrlConfig.mangaBaseUrl );

            Map head = new HashMap();
            head.put("x-mk-mkci", MyApplication.getInstance().getUserAgent());
            head.put("X-Yq-Key", "" + UserSession.getCurrentUserId());
            head.put("Authorization", UserSession.getToken());
            // User type 0 is reported as anonymous ("1"); any other type sends "0".
            head.put("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");
            // A new random UUID is made on each call, so every config returned carries a distinct
            // request id.
            head.put("x-request-id", StringUtils.toStringOrEmpty(UUID.randomUUID()));
            config.put("head", head);

            return config.toString();
        } else {
            return "";
        }
    }

    /***
     * @methodName detectionInstall
     * @methodDesc 安装游戏检测
     * @param scheme url的scheme
     * @param gameId 当前游戏id
     */
    @JavascriptInterface
    public void detectionInstall(String scheme, String gameId){
        // The game id is stored under a keyed tag, separate from the plain tag that gates
        // getConfig.
        webView.setTag(R.id.web_game_id,gameId);
        handleInstallation(activity, scheme,gameId);
    }
    /**
     * @methodName handleInstallation
     * @methodDesc 安装游戏检测处理
     * @param context 上下文
     * @param scheme url的scheme
     * @param gameId 当前游戏id
     */
    private void handleInstallation(Context context,String scheme,String gameId) {
        // When ToggleState.resetFlag() is true, the scheme is first offered to shouldHandleUrl.
        // Otherwise the code pauses 400 ms and always passes the scheme to handleCustomUrl.
        if (ToggleState.resetFlag()) {
            if (activity.shouldHandleUrl(scheme)) {
                // JavaScript interface methods are called off the main thread, while
                // WebView.loadUrl must run on the UI thread, hence runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The id is escaped before it is spliced into the single-quoted JavaScript
                        // literal, so quotes or backslashes in it cannot end the string early.
                        webView.loadUrl("javascript:installComplete('" + escapeJsString(gameId) + "')");
                    }
                });
            } else {
                /* scheme非当前游戏参数，跳转*/
                activity.handleCustomUrl(activity,scheme);
            }
        } else {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.handleCustomUrl(activity,scheme);
        }
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Each UTF-16 code unit is written as four lower-case hex digits. A surrogate pair
                // is escaped unit by unit, and JavaScript joins the two halves again.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
