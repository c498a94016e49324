/*
 * Shows the user's account links and lets them be changed. Every resume fetches the account status
 * from the server, fills the email, Facebook and Twitter rows and caches four flags; row clicks
 * read those flags to choose between opening an email or password screen, starting a social login,
 * or asking to unbind. A social link runs SDK authorization, then a profile fetch, then
 * bindAccount, which posts the encrypted profile fields and reloads the status; unbinding posts
 * only the type and also ends the matching SDK session. Bind type 6 is Facebook and 11 is Twitter
 * throughout.
 */
package com.ng.mangazone.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.account.AccountBean;
import com.ng.mangazone.bean.account.BindAccountBean;
import com.ng.mangazone.bean.account.UnBindAccountBean;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.signing.Crypto;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.ConfirmDialog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONObject;

public class AccountAndSecurityActivity extends BaseTitleActivity {

    /**
     * Only loadAccountStatus writes these labels: a linked value appears in dark text, while an
     * unlinked row shows a prompt string in violet.
     */
    private TextView emailNameView, facebookNameView, twitterNameView;

    // true: has set email
    private boolean hasEmail = false;
    // true: has bind facebook
    private boolean facebookBound = false;
    // true: has bind twitter
    private boolean twitterBound = false;

    // true: has set password
    private boolean hasPassword = false;

    /**
     * Replaced by a new instance on every Facebook login and null until the first one, so
     * onActivityResult skips it before then.
     */
    private CallbackManager callbackManager;
    /**
     * Created on the first Twitter login and reused afterwards, so onActivityResult can pass the
     * authorization result back to it.
     */
    private TwitterAuthClient twitterAuthClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Twitter kit is set up here, before any TwitterCore.getInstance() call made later by
        // this screen.
        Twitter.initialize(this);
        setContentView(R.layout.activity_account_and_security);
        setTitle("Account & Security");

        setBackVisible(true);

        initViews();
    }

    private void initViews() {
        // All four rows are handled by SecurityClickListener, which switches on the clicked view's
        // id.
        findViewById(R.id.rl_security_email).setOnClickListener(new SecurityClickListener());
        findViewById(R.id.tv_password_setting).setOnClickListener(new SecurityClickListener());
        findViewById(R.id.rl_security_facebook).setOnClickListener(new SecurityClickListener());
        findViewById(R.id.rl_security_twitter).setOnClickListener(new SecurityClickListener());

        emailNameView = (TextView) findViewById(R.id.tv_email_name);
        facebookNameView = (TextView) findViewById(R.id.tv_facebook_name);
        twitterNameView = (TextView) findViewById(R.id.tv_twitter_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is fetched again on every resume, so the labels and flags are refreshed after
        // returning from the email or password screens without reading any activity result.
        loadAccountStatus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);

    }

    private void loginWithFacebook() {
        // A fresh manager replaces any earlier one, and onActivityResult forwards results to
        // whichever one is newest.
        callbackManager = CallbackManager.Factory.create();
        // The layout's login button is clicked programmatically to start the Facebook login.
        LoginButton loginButton = (LoginButton) findViewById(R.id.facebook_login_button);
        // Only a success with a non-null token leads to a profile fetch and a bind; cancel and
        // error just show a toast and change nothing.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    fetchFacebookProfile(accessToken);
                }
            }

            @Override
            public void onCancel() {
                showToast("authorization cancel");
            }

            @Override
            public void onError(FacebookException e) {
                showToast("authorization fail");
            }
        });
        loginButton.performClick();
    }

    public void fetchFacebookProfile(AccessToken accessToken) {
        // The Graph "me" request runs asynchronously, and the binding happens inside its
        // completion callback; a null JSON object ends the flow silently with nothing bound.
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                if(jsonObject != null){
                    String id = jsonObject.optString("id");
                    String name = jsonObject.optString("name");
                    // The avatar URL sits at picture.data.url in the response, and optString gives
                    // an empty string when a key is absent.
                    String headImageUrl = (jsonObject.optJSONObject("picture")).optJSONObject("data").optString("url");
                    bindAccount(6/*FACEBOOK*/, StringUtils.toStringOrEmpty(id),
                            StringUtils.toStringOrEmpty(name), StringUtils.toStringOrEmpty(headImageUrl));
                }
            }
        });
        // include email etc. in the response
        Bundle parameters = new Bundle();
        // Of all these fields, the callback above reads only id, name and picture.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time," +
                "timezone,age_range,first_name,last_name");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    private void loginWithTwitter() {
        // The client is kept in a field because its authorization result has to be passed back
        // through onActivityResult.
        if(twitterAuthClient == null){
            twitterAuthClient = new TwitterAuthClient();
        }

        final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        // An active session skips authorization entirely and goes straight to the profile fetch.
        // Because unbindAccount clears that session, linking again after an unbind always
        // re-authorizes.
        if (session == null) {
            twitterAuthClient.authorize(AccountAndSecurityActivity.this, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> twitterResult) {
                    fetchTwitterProfile();
                }

                @Override
                public void failure(TwitterException e) {
                    showToast("authorization fail");
                }
            });
        } else {
            fetchTwitterProfile();
        }
    }

    private void fetchTwitterProfile() {
        // The session is read again here because this method is also reached from the
        // authorization callback; with no active session, nothing happens.
        final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session != null) {
            TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(true, false, true)
                    .enqueue(new Callback<User>() {
                        @Override
                        public void success(Result<User> result) {
                            User user = result.data;
                            if(user == null) return;
                            // The Twitter user id is turned into a string, and the screen name
                            // (not the display name) is bound as the account name.
                            bindAccount(11/*TWITTER*/, StringUtils.toStringOrEmpty(user.id),
                                    StringUtils.toStringOrEmpty(user.screenName),
                                    StringUtils.toStringOrEmpty(user.profileImageUrl));
                        }

                        @Override
                        public void failure(TwitterException e) {
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to every SDK client that exists, whatever its requestCode. Without
        // this forwarding, neither login callback would ever run.
        if(callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if(twitterAuthClient != null){
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showNoticeDialog(String title, String message){
        // A single-button notice: the "OK" button works as cancel and only dismisses the dialog.
        final ConfirmDialog dialog = new ConfirmDialog(this, title, message, false);
        dialog.setButtonTexts("OK", "");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showUnbindDialog(String title, String message, final int bindType){
        // Choosing NO only dismisses the dialog; choosing YES dismisses it and then unbinds the
        // bindType captured here.
        final ConfirmDialog dialog = new ConfirmDialog(this, title, message, true);
        dialog.setButtonTexts("NO", "YES");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            protected void onConfirm() {
                super.onConfirm();
                dialog.dismiss();
                unbindAccount(bindType);
            }
        });
        dialog.show();
    }

    private void showBindEmailDialog(String title, String message){
        // Confirming dismisses the dialog and opens the same BindEmailActivity that a click on the
        // email row opens.
        final ConfirmDialog dialog = new ConfirmDialog(this, title, message, true);
        dialog.setButtonTexts("Cancel", "Bind Email");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            protected void onConfirm() {
                super.onConfirm();
                dialog.dismiss();
                Intent intent = new Intent(AccountAndSecurityActivity.this, BindEmailActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    private void loadAccountStatus(){
        // The loading indicator goes up in onPreExecute and every outcome below hides it. A null
        // bean returns early, leaving the flags and labels as they were.
        ApiRequests.getAccount(new MHRCallbackListener<AccountBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            public void onSuccess(AccountBean accountBean, boolean fromCache) {
                hideLoading();
                if(accountBean == null) return;

                int isHasEmail = accountBean.getIsHasEmail();
                int isHasPassword = accountBean.getIsHasPassword();

                // Values other than 0 or 1 leave hasPassword unchanged; for example, 2 keeps
                // whatever the previous load set.
                if (isHasPassword == 0) {
                    hasPassword = false;
                } else if (isHasPassword == 1) {
                    hasPassword = true;
                }

                // Unlike the password check, any value other than 1 counts as unbound here, so 0
                // and 2 both show the prompt and clear hasEmail.
                if (isHasEmail == 1) {
                    emailNameView.setText(StringUtils.toStringOrEmpty(accountBean.getEmail()));
                    emailNameView.setTextColor(getResources().getColor(R.color.black_2D2D2D));
                    hasEmail = true;
                } else {
                    emailNameView.setText(getResources().getString(R.string.bind_your_email));
                    emailNameView.setTextColor(getResources().getColor(R.color.violet_A52FFF));
                    hasEmail = false;
                }

                if (accountBean.getIsBindFb() == 1) {
                    facebookNameView.setText(StringUtils.toStringOrEmpty(accountBean.getFbName()));
                    facebookNameView.setTextColor(getResources().getColor(R.color.black_2D2D2D));
                    facebookBound = true;
                } else {
                    facebookNameView.setText(getResources().getString(R.string.link_facebook_account));
                    facebookNameView.setTextColor(getResources().getColor(R.color.violet_A52FFF));
                    facebookBound = false;
                }

                if (accountBean.getIsBindTw() == 1) {
                    twitterNameView.setText(StringUtils.toStringOrEmpty(accountBean.getTwName()));
                    twitterNameView.setTextColor(getResources().getColor(R.color.black_2D2D2D));
                    twitterBound = true;
                } else {
                    twitterNameView.setText(getResources().getString(R.string.link_twitter_account));
                    twitterNameView.setTextColor(getResources().getColor(R.color.violet_A52FFF));
                    twitterBound = false;
                }
            }

            // A server-reported error shows only its message, ignores the code, and keeps the
            // existing flags.
            @Override
            public void onCustomException(String code, String message) {
                hideLoading();
                showToast(StringUtils.toStringOrEmpty(message));
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                if(error != null)
                    showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
            }
        });
    }

    /**
     * Every field, including bindType written as decimal text (6 becomes "6"), is encrypted on its
     * own with Crypto.encrypt under the same key string. If one encryption throws, the fields
     * after it are not added, but the request is still sent with those already put.
     */
    private void bindAccount(final int bindType, String bindId, String bindName, String bindHeadImageUrl){
        RequestParams params = new RequestParams();
        try{
            params.put("bindType", (Object) Crypto.encrypt( bindType + "", "PARAM_ENCRYPTION_KEY"));
            params.put("bindId", (Object) Crypto.encrypt( bindId, "PARAM_ENCRYPTION_KEY"));
            params.put("bindName", (Object) Crypto.encrypt( bindName, "PARAM_ENCRYPTION_KEY"));
            params.put("bindHeadimageUrl", (Object) Crypto.encrypt( bindHeadImageUrl, "PARAM_ENCRYPTION_KEY"));
        }catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        ApiRequests.bindAccount(params, new MHRCallbackListener<BindAccountBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            public void onSuccess(BindAccountBean bindAccountBean, boolean fromCache) {
                hideLoading();
                if(bindAccountBean == null) return;
                // A positive userId means the bind worked, while 0 or below shows a failure toast.
                // The flag set here is overwritten moments later by the status reload.
                if(bindAccountBean.getUserId() > 0){
                    if(bindType == 6){
                        facebookBound = true;
                    } else if(bindType == 11){
                        twitterBound = true;
                    }
                    showToast("binding success");
                    loadAccountStatus(); // reload data
                }else{
                    showToast("binding failure");
                }

            }

            @Override
            public void onCustomException(String code, String message) {
                hideLoading();
                showToast(StringUtils.toStringOrEmpty(message));
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                if(error != null)
                    showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
            }
        });
    }

    private void unbindAccount(final int bindType){
        // Only the encrypted type is sent; the server works out which link to remove.
        RequestParams params = new RequestParams();
        try{
            params.put("bindType", (Object) Crypto.encrypt( bindType + "", "PARAM_ENCRYPTION_KEY"));
        }catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        ApiRequests.unbindAccount(params, new MHRCallbackListener<UnBindAccountBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            public void onSuccess(UnBindAccountBean unBindAccountBean, boolean fromCache) {
                hideLoading();
                if(unBindAccountBean == null) return;
                // The local bound flags are not cleared here; the reload resets them. Logging out
                // of the SDK ensures that the next link attempt starts a new authorization instead
                // of reusing the old token or session.
                if(unBindAccountBean.isSuccess()){
                    if(bindType == 6){
                        com.facebook.login.LoginManager.getInstance().logOut();
                    } else if(bindType == 11){
                        TwitterCore.getInstance().getSessionManager().clearActiveSession();
                    }
                    showToast("unbind success");
                    loadAccountStatus(); // reload data
                }else{
                    showToast("unbind failure");
                }

            }

            @Override
            public void onCustomException(String code, String message) {
                hideLoading();
                showToast(StringUtils.toStringOrEmpty(message));
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                if(error != null)
                    showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
            }
        });
    }

    /**
     * The throttled base class calls onDebouncedClick, and each case reads the flags set by the
     * most recent status load.
     */
    private class SecurityClickListener extends ThrottledClickListener {

        @Override
        public void onDebouncedClick(View view) {
            switch (view.getId()) {
                case R.id.rl_security_email:
                    // Once an email is bound, a click on this row does nothing.
                    if (!hasEmail) {
                        Intent intent = new Intent(AccountAndSecurityActivity.this, BindEmailActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_password_setting:
                    // A password can only be set after an email is bound; after that, hasPassword
                    // decides between the change screen and the create screen.
                    if (hasEmail) {
                        if (hasPassword) {
                            Intent pswdIntent = new Intent(AccountAndSecurityActivity.this, PasswordSettingsActivity.class);
                            startActivity(pswdIntent);
                        } else {
                            // Create new password.
                            Intent pswdIntent = new Intent(AccountAndSecurityActivity.this, BindingPasswordActivity.class);
                            startActivity(pswdIntent);
                        }
                    } else {
                        // Should bind email account first.
                        showBindEmailDialog(getResources().getString(R.string.notice),
                                getString(R.string.before_setting_new_password));
                    }
                    break;
                case R.id.rl_security_facebook:
                    // Unbinding needs a bound email, and without one only a notice is shown. If
                    // Facebook is not linked yet, the click starts the login-and-bind flow.
                    if (facebookBound) {
                        if (hasEmail) {
                            showUnbindDialog(getString(R.string.Unbinding),
                                    getString(R.string.make_sure_to_unbinding),
                                    6/*FACEBOOK*/);
                        } else {
                            // Should bind email account first.
                            showNoticeDialog(getString(R.string.notice),
                                    getString(R.string.bind_your_email_befor_unbinding));
                        }
                    } else {
                        loginWithFacebook();
                    }
                    break;
                case R.id.rl_security_twitter:
                    // Same rules as the Facebook row, applied to bind type 11.
                    if (twitterBound) {
                        if (hasEmail) {
                            showUnbindDialog(getString(R.string.Unbinding),
                                    getString(R.string.make_sure_to_unbinding),
                                    11/*TWITTER*/);
                        } else {
                            // Should bind email account first.
                            showNoticeDialog(getString(R.string.notice),
                                    getString(R.string.bind_your_email_befor_unbinding));
                        }
                    } else {
                        loginWithTwitter();
                    }
                    break;
            }
        }
    }
}
