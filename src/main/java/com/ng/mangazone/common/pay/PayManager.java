/*
 * Starts in-app payments by two routes: PayPal through the PayClient library, and Google Play
 * through a separate plugin app reached by an intent action. initPay must run before
 * payWithPaypal, since it sets the static payClient that the PayPal path calls. openCoinsShop
 * stores the listener in static state and opens the coin shop screen. isSupportedPayType and
 * isPayPluginInstalled let callers pick a route before paying.
 */
package com.ng.mangazone.common.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mangazone.pay.PayClient;
import com.mangazone.pay.callback.PayCallback;
import com.mangazone.pay.paypal.PaypalParameter;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.pay.CoinsShopActivity;
import com.ng.mangazone.bean.pay.OwntradeBean;
import com.ng.mangazone.request.UrlConfig;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.TimeSyncHelper;

/**
 * Payment processing manager.
 * Coordinates Google Play and PayPal payment flows.
 */
public class PayManager {

    private static PayListener payListener;

    public interface PayListener {

    }


    /**
     * Read once when the class loads. It is 0 when the account config or its pay config is
     * missing, and later config changes are not picked up.
     */
    public static int googlePluginFromStore = MyApplication.accountConfig != null && MyApplication.accountConfig.getPayConfig() != null ? MyApplication.accountConfig.getPayConfig().getGooglePluginFromStore() : 0;
    public static String payTag = "";
    public static String payPackageName = "com.mangazone.pay";
    public static String googlePayAction = "mangazone.google";


    private static PayClient payClient = null;

    /**
     * Replaces any listener from an earlier call, as only one is held.
     */
    public static void openCoinsShop(Context context, PayListener listener) {
        payListener = listener;
        context.startActivity(new Intent(context, CoinsShopActivity.class));
    }

    public static void initPay(PayCallback callback) {
        payClient = PayClient.getInstance();
        payClient.setPayCallback(callback);
    }

    /**
     * 是否支持改支付方式
     */
    public static boolean isSupportedPayType(String type) {
        // Matching is exact and case-sensitive, and null gives false.
        if ("paypal".equals(type) || "googlepay".equals(type)) {
            return true;
        }
        return false;
    }

    public static void payWithPaypal(Context context, OwntradeBean jsonData) {
        PaypalParameter parameter = new PaypalParameter();
        // Environment 1 maps to live, 2 to sandbox and 3 to mock; any other value leaves the
        // parameter's environment unset.
        int environment = jsonData.getEnvironment();
        if (environment == 1) {
            parameter.setEnvironment("live");
        } else if (environment == 2) {
            parameter.setEnvironment("sandbox");
        } else if (environment == 3) {
            parameter.setEnvironment("mock");
        }
        parameter.setTitle(jsonData.getDisplayName());
        parameter.setClientId(jsonData.getClientId());
        parameter.setNotifyUri(StringUtils.toStringOrEmpty((Object) jsonData.getNotifyUri()));
        // getAmountBean must not return null here, as its value and unit are read directly.
        parameter.setAmount(jsonData.getAmountBean().getValue());
        parameter.setUnit(StringUtils.toStringOrEmpty((Object) jsonData.getAmountBean().getUnit()));
        parameter.setSubject(StringUtils.toStringOrEmpty((Object) jsonData.getSubject()) + "");
        parameter.setTradeCode(StringUtils.toStringOrEmpty((Object) jsonData.getTradeCode()));
        parameter.setExtra(StringUtils.toStringOrEmpty((Object) jsonData.getExtra()));
        parameter.setMerchantName(StringUtils.toStringOrEmpty((Object) jsonData.getMerchantName()));
        parameter.setMerchantPrivacyPolicyUri(StringUtils.toStringOrEmpty((Object) jsonData.getMerchantPrivacyPolicyUri()));
        parameter.setMerchantUserAgreementUri(StringUtils.toStringOrEmpty((Object) jsonData.getMerchantUserAgreementUri()));
        // Throws NullPointerException if initPay has not been called.
        payClient.startPaypal(context, parameter);

    }


    public static void payWithGoogle(Activity activity, OwntradeBean jsonData, String subject, String trade_code, String amount) {
        try {
            // The plugin must declare this action. If no app handles it, startActivityForResult
            // throws, and the catch ends the call with no result or callback.
            Intent mIntent = new Intent(googlePayAction);
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", subject);
            bundle.putString("goodsName", trade_code);
            bundle.putString("goodsAmount", amount);
            bundle.putString("notifyUri", UrlConfig.payBaseUrl + "notify/googlepay/coin/asyncclient");
            bundle.putString("Extra", jsonData.getDeveloperPayload());
            bundle.putString("publicKey", "YOUR_GOOGLE_PLAY_LICENSE_KEY");
            mIntent.putExtra("goodsBundle", bundle);
            Bundle httpHeadBundle = new Bundle();
            // Header values are read from the session at call time. A user type of 0 sends
            // yq_is_anonymous as 1, and any other type sends 0.
            httpHeadBundle.putString("x-mk-mkci", MyApplication.getInstance().getUserAgentJson());
            httpHeadBundle.putString("X-Yq-Key", UserSession.getCurrentUserId() + "");
            httpHeadBundle.putString("Authorization", UserSession.getToken());
            httpHeadBundle.putString("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");
            mIntent.putExtra("httpHeadBundle", httpHeadBundle);
            Bundle httpParamsBundle = new Bundle();
            httpParamsBundle.putString("gts", TimeSyncHelper.getServerTimeString());
            httpParamsBundle.putString("gaui", UserSession.getAnonyUserId() + "");
            httpParamsBundle.putString("gui", UserSession.getCurrentUserId() + "");
            httpParamsBundle.putString("gut", UserSession.getUserType() + "");
            mIntent.putExtra("httpParamsBundle", httpParamsBundle);
            // The plugin's result comes back to this activity's onActivityResult with request code
            // 110.
            activity.startActivityForResult(mIntent, 110);
        } catch (Exception e) {

        }
    }

    /**
     * 判断google pay
     */
    public static boolean isPayPluginInstalled(Context ctx) {
        // Checks for the plugin package named by payPackageName, not for Google Play itself.
        return AppUtils.isAppInstalled(ctx, payPackageName);
    }
}
