/*
 * Keeps the device token of the signed-in and anonymous accounts current by registering the device
 * with the server and storing the token it returns. refreshAnonymousUserToken and refreshUserToken
 * each read the stored account from UserSession and call ApiRequests.registerDevice only when that
 * account exists and has no token yet. On a reply with code 1, the anonymous path asks for a new
 * anonymous account through registerAnonymousUser, while the signed-in path clears the user and
 * opens LoginActivity through logoutToLogin. Failures, and replies whose token lacks a parameter
 * or scheme, are dropped, so the token stays null and a later call sends the request again.
 */
package com.ng.mangazone.save;

import android.content.Intent;

import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.LoginActivity;
import com.ng.mangazone.bean.account.AnonyUserBean;
import com.ng.mangazone.bean.account.GetRgtBean;
import com.ng.mangazone.bean.account.UserBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.signing.Crypto;
import com.ng.mangazone.save.cache.CacheStore;
import com.ng.mangazone.utils.DeviceUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户登录后更新的配置类
 */
public class AccountSession {


    /**
     * 用于第一次安装应用后，进入应用，更新匿名的安全验证
     */
    public static void refreshAnonymousUserToken() {
        // The request goes out only when an anonymous account is stored and its token is still
        // null; an account that already has a token is left alone.
        final AnonyUserBean mhrAnonyUserBean = UserSession.getAnonyUser();
        if (mhrAnonyUserBean == null || mhrAnonyUserBean.getTokenResult() != null) {
            return;
        }

        final String info = DeviceUtils.getDeviceInfo();
        // The user id is sent as text and the user type as "0". The callback captures
        // mhrAnonyUserBean, so the token is set on the same object read above.
        ApiRequests.registerDevice("" + mhrAnonyUserBean.getUserId(), "0",
                info, new MHRCallbackListener<GetRgtBean>() {
                    @Override
                    public void onAsyncPreSuccess(GetRgtBean getRgtBean) {
                        if (getRgtBean == null) {
                            return;
                        }
                        // Code 1 drops this registration and requests a brand-new anonymous
                        // account instead; nothing is saved here.
                        if (1 == getRgtBean.getCode()) {
                            registerAnonymousUser();
                            return;
                        }
                        // A token missing its parameter or its scheme is not stored, so the
                        // account stays without a token.
                        if (getRgtBean.getTokenResult() == null
                                || StringUtils.isEmpty(getRgtBean
                                .getTokenResult().getParameter())
                                || StringUtils.isEmpty(getRgtBean
                                .getTokenResult().getScheme())) {
                            return;
                        }

                        // The token is set on the captured bean, which is then written back
                        // through UserSession so that later reads see it.
                        mhrAnonyUserBean.setTokenResult(getRgtBean.getTokenResult());
                        UserSession.saveAnonyUser(mhrAnonyUserBean);
                    }

                    // Failures and custom errors are ignored; the token stays null, so the guard
                    // lets the next refresh try again.
                    @Override
                    public void onFailure(HttpException e) {

                    }

                    @Override
                    public void onCustomException(String code, String msg) {

                    }
                });
    }

    /**
     * 每次进入应用，更改登录后的令牌信息
     */
    public static void refreshUserToken() {
        // Same flow as the anonymous refresh, but for the signed-in user, and the real user type
        // is sent along with the id.
        final UserBean entity = UserSession.getUser();
        if (entity == null || entity.getTokenResult() != null) {
            return;
        }

        final String info = DeviceUtils.getDeviceInfo();
        ApiRequests.registerDevice("" + entity.getUserId(), "" + entity.getUserType(),
                info, new MHRCallbackListener<GetRgtBean>() {
                    @Override
                    public void onAsyncPreSuccess(GetRgtBean getRgtBean) {
                        if (getRgtBean == null) {
                            return;
                        }
                        // Code 1 ends the session: the stored user is cleared and the login screen
                        // opens.
                        if (1 == getRgtBean.getCode()) {
                            logoutToLogin();
                            return;
                        }

                        if (getRgtBean.getTokenResult() == null
                                || StringUtils.isEmpty(getRgtBean
                                .getTokenResult().getParameter())
                                || StringUtils.isEmpty(getRgtBean
                                .getTokenResult().getScheme())) {
                            return;
                        }

                        // Unlike the anonymous path, the updated user is saved through CacheStore,
                        // not UserSession.
                        entity.setTokenResult(getRgtBean.getTokenResult());
                        CacheStore.saveUser(entity);
                    }

                    @Override
                    public void onFailure(HttpException e) {

                    }

                    @Override
                    public void onCustomException(String code, String msg) {

                    }
                });
    }

    /**
     * Clears the stored user before starting LoginActivity with login_in_type "1". The application
     * context is used rather than an activity, so FLAG_ACTIVITY_NEW_TASK is needed for
     * startActivity to work from it.
     */
    public static void logoutToLogin() {
        UserSession.clearUser();
        Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
        intent.putExtra("login_in_type", "1");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }


    /**
     * Requests a new anonymous account and stores it through UserSession; a null reply stores
     * nothing. Extra request parameters are added in onAsyncPrePostParams.
     */
    public static void registerAnonymousUser() {
        ApiRequests.createAnonyUser(
                new MHRCallbackListener<AnonyUserBean>() {
                    @Override
                    public void onAsyncPreSuccess(AnonyUserBean entity) {
                        saveAnonymousUser(entity);
                    }

                    @Override
                    public void onFailure(HttpException e) {

                    }

                    @Override
                    public void onCustomException(String code, String msg) {

                    }

                    public void saveAnonymousUser(AnonyUserBean entity) {
                        if (entity == null) {
                            return;
                        }
                        UserSession.saveAnonyUser(entity);
                    }

                    @Override
                    public Map<String, Object> onAsyncPrePostParams() {
                        // Starts from the callback's base parameters and adds the keys entry to
                        // them.
                        Map<String, Object> params = super.onAsyncPrePostParams();
                        try {
                            List<Map<String, Object>> _key = new ArrayList<>();
                            String appCode = DeviceUtils.getAppCode();
                            Map<String, Object> cok = new HashMap<String, Object>();
                            // Only a non-blank app code is added: it is encrypted with Crypto and
                            // tagged keyType "0", which gives a one-entry list.
                            if (!StringUtils.isBlank(appCode)) {
                                cok.put("key", Crypto.encrypt(appCode, "ENCRYPTION_KEY_PLACEHOLDER"));
                                cok.put("keyType", "0");
                                _key.add(cok);
                            }
                            // The list goes out under "keys", as in WelcomeActivity; it is empty
                            // when the app code is blank.
                            params.put("keys", _key);
                            return params;
                        } catch (Exception e) {
                            // If building the keys throws, the error is logged and reported
                            // through onCustomException with code AppCodeException, and the
                            // request is cancelled before null is returned.
                            HttpLog.logError(e);
                            onCustomException("AppCodeException", e.getMessage());
                            cancel();
                        }
                        return null;
                    }
                });


    }
}
