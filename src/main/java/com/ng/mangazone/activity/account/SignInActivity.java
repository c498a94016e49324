/*
 * Presents the sign-in screen, with an email route, Facebook and Twitter routes, and links to the
 * terms and privacy pages. A social route first gets an SDK authorization, then fetches the user's
 * id, name and avatar URL, and passes them with a numeric type to bindThirdPartyAccount. That
 * method encrypts the values and calls the third-party login API. On success the user is saved in
 * UserSession and announced by an in-app broadcast, and the screen either finishes or opens
 * MainActivity, depending on the shared AppConfig.isFirstLaunch flag. SDK results only reach their
 * callbacks because onActivityResult forwards them to both clients.
 */
package com.ng.mangazone.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.account.UserBean;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.signing.Crypto;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.DialogManager;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONObject;

/**
 * 登陆界面
 */

public class SignInActivity extends BaseActivity {

    /**
     * Created on the first Twitter attempt and reused after that; onActivityResult forwards to it
     * only once it exists.
     */
    private TwitterAuthClient twitterAuthClient;
    /**
     * A new manager is made on every Facebook attempt; while it is still null, onActivityResult
     * skips it.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loginWithTwitter and loadTwitterProfile use TwitterCore.getInstance().
        Twitter.initialize(this);
        setContentView(R.layout.activity_account_sign_in);
        bindClickListeners();
        // Paired with the DialogManager closeAll calls made on destroy, on back and on a
        // first-launch sign-in.
        DialogManager.getInstance().register(this);
    }

    private void bindClickListeners() {
        // Every view gets its own ButtonClickListener, and all of them dispatch by view id in
        // onDebouncedClick.
        findViewById(R.id.ll_sing_in_back_root).setOnClickListener(new ButtonClickListener());
        findViewById(R.id.iv_sign_in_email).setOnClickListener(new ButtonClickListener());
        findViewById(R.id.iv_sign_in_face).setOnClickListener(new ButtonClickListener());
        findViewById(R.id.iv_sign_in_tw).setOnClickListener(new ButtonClickListener());
        findViewById(R.id.tv_tearms_of_service).setOnClickListener(new ButtonClickListener());
        findViewById(R.id.tv_pricacy_policy).setOnClickListener(new ButtonClickListener());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Set before super so that later getIntent() calls see the newest intent, not the one that
        // first started the screen.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    //fb
    private void loginWithFacebook() {
        callbackManager = CallbackManager.Factory.create();
        final LoginButton loginButton = (LoginButton) this.findViewById(R.id.facebook_login_button);
        // The layout's SDK LoginButton runs the Facebook flow, so the callbacks are registered on
        // it and the custom icon only triggers it.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken at = result.getAccessToken();
                // A null token ends the flow silently, with no toast.
                if (at != null) {
                    loadFacebookProfile(at);
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error both unregister, so the next attempt registers again against
                // its new manager.
                loginButton.unregisterCallback(callbackManager);
                showToast("authorization cancel");
            }

            @Override
            public void onError(FacebookException error) {
                loginButton.unregisterCallback(callbackManager);
                showToast("authorization fail");
            }

        });

        // The programmatic click starts the SDK login; the result returns through onActivityResult
        // to callbackManager and then to the callbacks above.
        loginButton.performClick();
    }

    /**
     * Asks the Graph API for the signed-in user's own profile, without blocking, and hands the id,
     * name and picture URL to bindThirdPartyAccount with type 6.
     */
    public void loadFacebookProfile(AccessToken at){
        GraphRequest graphRequest = GraphRequest.newMeRequest(at, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                // A response with no JSON body ends the flow without feedback.
                if (jsonObject == null) {
                    return;
                }

                String id = jsonObject.optString("id");
                String name = jsonObject.optString("name");
                // The avatar URL sits nested under picture.data.url in the Graph response.
                String imageUrl = jsonObject.optJSONObject("picture").optJSONObject("data").optString("url");
                bindThirdPartyAccount(6, StringUtils.toStringOrEmpty(id), StringUtils.toStringOrEmpty(name), StringUtils.toStringOrEmpty(imageUrl));
            }
        });

        Bundle bundle = new Bundle();
        // Many fields are requested, but the callback reads only id, name and picture.
        bundle.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        graphRequest.setParameters(bundle);
        graphRequest.executeAsync();
    }

    //登陆twitter
    private void loginWithTwitter() {
        if (twitterAuthClient == null) {
            twitterAuthClient = new TwitterAuthClient();
        }

        // If a Twitter session is already active, authorization is skipped and the profile is
        // loaded at once.
        TwitterSession currentSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if(currentSession==null){
            // authorize opens the Twitter auth flow; its result comes back through the forwarding
            // in onActivityResult.
            twitterAuthClient.authorize(this, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    loadTwitterProfile();
                }

                @Override
                public void failure(TwitterException exception) {
                    showToast("authorization fail");
                }
            });
        }else{
            loadTwitterProfile();
        }
    }

    /**
     * Reads the active session again itself, so the new-authorization path and the
     * already-signed-in path share one lookup; with no session, nothing is requested.
     */
    private void loadTwitterProfile(){
        TwitterSession currentSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if(currentSession!=null){
            // The Twitter Kit arguments are includeEntities=true, skipStatus=false and
            // includeEmail=true; the call runs without blocking and answers through the callback.
            TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(true, false, true)
                    .enqueue(new Callback<User>() {
                        @Override
                        public void success(Result<User> result) {
                            final User user = result.data;
                            if (user == null) {
                                return;
                            }

                            long userId = user.id;
                            String userNickname = user.screenName;
                            String avatarUrl = user.profileImageUrl;

                            // The numeric Twitter id is boxed and turned into a string; the type
                            // passed is 11.
                            bindThirdPartyAccount(11, StringUtils.toStringOrEmpty(Long.valueOf(userId)), StringUtils.toStringOrEmpty(userNickname), StringUtils.toStringOrEmpty(avatarUrl));
                        }

                        @Override
                        public void failure(TwitterException exception) {
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both SDK clients, since this activity does not check request codes
        // itself.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    //bindType 6.FB, 11.TW
    private void bindThirdPartyAccount(final int bindType, final String openId, final String bindName, final String bindIcon) {
        // All four values are encrypted with Crypto.encrypt under the same key string; bindType is
        // first turned into a string by concatenation, so 6 becomes "6".
        RequestParams params = new RequestParams();
        try {
            params.put("bindType", (Object) Crypto.encrypt("" + bindType, "YOUR_PARAM_KEY"));
            params.put("bindId", (Object) Crypto.encrypt(openId, "YOUR_PARAM_KEY"));
            params.put("bindName", (Object) Crypto.encrypt(bindName, "YOUR_PARAM_KEY"));
            params.put("bindHeadimageUrl", (Object) Crypto.encrypt(bindIcon, "YOUR_PARAM_KEY"));
        } catch (Exception e) {
            // If any encryption throws, the trace is printed and the request below is still sent
            // with whatever params were added before the failure.
            ThrowableExtension.printStackTrace(e);
        }

        // onPreExecute shows a blocking loader, onAsyncPreSuccess saves the user, and onSuccess
        // handles the broadcast and navigation.
        ApiRequests.thirdLogin(params, new MHRCallbackListener<UserBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();//第三方登陆成功后，开始调用接口(阻塞进度框)
            }

            @Override
            public void onAsyncPreSuccess(UserBean userBean) {
                if (userBean != null) {
                    // Type 2 marks a third-party account; SignUpActivity sets 1 for email
                    // registrations.
                    userBean.setUserType(2);
                    UserSession.saveUser(userBean);
                }
                super.onAsyncPreSuccess(userBean);
            }

            @Override
            public void onSuccess(UserBean userBean, boolean b) {
                // Success, custom error and failure all hide the loader, so every outcome releases
                // the dialog shown in onPreExecute.
                hideLoading();//结束阻塞框(事件回调)
                if (userBean != null) {
                    broadcastLogin(userBean);

                    // On first launch both flags are cleared, dialogs are closed and the screen
                    // finishes; otherwise MainActivity opens with extra thirdLogin "1" and this
                    // screen finishes.
                    if (AppConfig.isFirstLaunch) {
                        AppConfig.isPushEnabled = false;
                        AppConfig.isFirstLaunch = false;
                        DialogManager.getInstance().closeAll();
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setClass(SignInActivity.this, MainActivity.class);
                        intent.putExtra("thirdLogin","1");
                        startActivity(intent);
                        SignInActivity.this.finish();
                    }
                }
            }

            @Override
            public void onCustomException(String errorType, String errorMessage) {
                hideLoading();//结束阻塞框
                showToast(StringUtils.toStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();//结束阻塞框
                // A null error only hides the loader, with no toast.
                if (error == null) {
                    return;
                }
                showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
            }
        });
    }

    private class ButtonClickListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ll_sing_in_back_root:
                    // While isPushEnabled is true, back only clears it and closes dialogs without
                    // leaving; otherwise it clears isFirstLaunch and finishes.
                    if (AppConfig.isPushEnabled) {
                        AppConfig.isPushEnabled = false;
                        DialogManager.getInstance().closeAll();
                    } else {
                        AppConfig.isFirstLaunch = false;
                        finish();
                    }
                    break;
                case R.id.iv_sign_in_email:
                    // The push flag is cleared before handing over to the email entry screen.
                    AppConfig.isPushEnabled = false;
                    startActivity(new Intent(SignInActivity.this, EnterEmailActivity.class));
                    break;
                case R.id.iv_sign_in_face:
                    loginWithFacebook();
                    break;
                case R.id.iv_sign_in_tw:
                    loginWithTwitter();
                    break;
                case R.id.tv_tearms_of_service:
                    AccountWebActivity.openTerms(SignInActivity.this);
                    break;
                case R.id.tv_pricacy_policy:
                    AccountWebActivity.openPrivacyPolicy(SignInActivity.this);
                    break;
            }
        }
    }

    //登录成功广播
    private void broadcastLogin(UserBean userBean){
        // setPackage keeps delivery to receivers inside this app; the UserBean travels as a
        // Serializable under "loginSuccess", the same as in SignUpActivity.
        Intent intent = new Intent();
        intent.setAction("com.ng.mangazone.fragment.account.AccountFragment");
        intent.setPackage(getPackageName());
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("loginSuccess", userBean);
        intent.putExtras(mBundle);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both flags are reset and dialogs closed however the screen ends, so neither flag carries
        // into the next time it is shown.
        AppConfig.isPushEnabled = false;
        AppConfig.isFirstLaunch = false;
        DialogManager.getInstance().closeAll();
    }
}
