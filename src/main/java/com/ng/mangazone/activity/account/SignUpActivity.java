/*
 * Registers an email account: the email comes from the previous screen, and a password is entered
 * twice. The continue button is enabled only when both entries match and are 6 to 16 characters
 * after trimming. On click the email and password are encrypted and sent to the register API. A
 * successful response is copied into a UserBean, which is broadcast and saved; then the screen
 * finishes on first launch or opens MainActivity otherwise. The text watcher, the click handler
 * and the request callbacks all toggle the button's clickable state.
 */
package com.ng.mangazone.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.account.RegisterBean;
import com.ng.mangazone.bean.account.UserBean;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.signing.Crypto;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppInitUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.DialogManager;

/**
 *注册界面
 */
public class SignUpActivity extends BaseTitleActivity {
    /**
     * Starts unclickable; the watcher and the request outcomes turn it on and off.
     */
    private TextView tvSignUpContinue;
    private EditText et_enter_password, et_enter_confirm_password;
    private TextView tv_email;
    /**
     * Replaced in initData by the intent extra, which is null if the extra is missing.
     */
    private String email="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_sign_up);
        setTitle("Sign Up");
        setBackVisible(true);
        bindClickListener();
        initData();
    }

    private void bindClickListener() {
        // initData writes into tv_email, so this lookup must run before initData in onCreate.
        tv_email = (TextView) findViewById(R.id.tv_email);
        et_enter_password = (EditText) findViewById(R.id.et_enter_password);
        // Both fields share one watcher, so an edit to either one checks both again.
        et_enter_password.addTextChangedListener(editTextWatcher);
        et_enter_confirm_password = (EditText) findViewById(R.id.et_enter_confirm_password);
        et_enter_confirm_password.addTextChangedListener(editTextWatcher);
        tvSignUpContinue = (TextView) findViewById(R.id.tv_sign_up_continue);
        tvSignUpContinue.setOnClickListener(new ButtonClickListener());
        // Stays unclickable until the watcher finds valid input.
        tvSignUpContinue.setClickable(false);

    }

    //从上个界面获取email
    private void initData() {
        if (getIntent() != null) {
            email = getIntent().getStringExtra("email");
            tv_email.setText(email);
        }
    }

    //监测两个password输入框的输入状态，输入了则开启注册按钮
    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both values are trimmed, so outer spaces count neither for length nor for matching:
            // " abcdef " matches "abcdef". The click handler trims the same way.
            String input1 = et_enter_password.getText().toString().trim();
            String input2 = et_enter_confirm_password.getText().toString().trim();
            if (!TextUtils.isEmpty(input1) && !TextUtils.isEmpty(input2)) {
                // Example: "abc12" (5 chars) fails here; "abcdef"/"abcdeg" passes the lengths but
                // fails on equality; "abcdef"/"abcdef" enables.
                if ((input1.length() < 6 || input1.length() > 16)) {
                    disableContinueButton();
                } else if ((input2.length() < 6 || input2.length() > 16)) {
                    disableContinueButton();
                } else if (!input1.equals(input2)){
                    disableContinueButton();
                } else {
                    // The only branch that enables the button and gives it the active background.
                    tvSignUpContinue.setBackgroundResource(R.drawable.rectangle_violet_a52fff_4dp);
                    tvSignUpContinue.setClickable(true);
                }
            }else {
                disableContinueButton();
            }
        }
    };

    //注册事件
    private class ButtonClickListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_sign_up_continue:
                    final String password = et_enter_password.getText().toString().trim();
                    registerAccount(email, password);
                    // Disabled right after sending to block a second submission; each callback
                    // makes it clickable again.
                    tvSignUpContinue.setClickable(false);
                    break;
            }
        }
    }

    private String encryptedEmail,encryptedPassword;

    //注册邮箱
    private void registerAccount(final String email, String password) {
        //加密字符串
        try {
            // If encryption throws, the trace is printed and the request still goes out with these
            // fields as they stand.
            encryptedEmail = Crypto.encrypt(email, "YOUR_PARAM_KEY");
            encryptedPassword = Crypto.encrypt(password, "YOUR_PARAM_KEY");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        ApiRequests.register(encryptedEmail, encryptedPassword, new MHRCallbackListener<RegisterBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            public void onSuccess(RegisterBean registerBean, boolean b) {
                //成功之后隐去阻塞框
                hideLoading();
                // Re-enabled before the null check, so a null response still leaves the button
                // usable.
                tvSignUpContinue.setClickable(true);
                if (registerBean==null){
                    return;
                }
                // The registered email is kept through AppInitUtils under the key "email".
                AppInitUtils.getInstance().save("email",email);//注册成功保存邮箱
                int needMerge = registerBean.getNeedMerge();
                UserBean userInfo = new UserBean();
                // Type 1 marks an email account; SignInActivity sets 2 for third-party logins.
                userInfo.setUserType(1);
                userInfo.setTokenResult(registerBean.getTokenResult());
                userInfo.setUserId(registerBean.getUserId());
                userInfo.setNeedMerge(needMerge);
                userInfo.setUserName(StringUtils.toStringOrEmpty(registerBean.getUserName()));
                userInfo.setNickName(StringUtils.toStringOrEmpty(registerBean.getNickname()));
                broadcastLogin(userInfo);
                UserSession.saveUser(userInfo);
                // Only on first launch does this screen finish; otherwise MainActivity is started
                // and this screen stays open.
                if(AppConfig.isFirstLaunch){
                    AppConfig.isPushEnabled = false;
                    AppConfig.isFirstLaunch = false;
                    DialogManager.getInstance().closeAll();
                    finish();
                }else{
                    Intent intent = new Intent();
                    intent.setClass(SignUpActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onCustomException(String errorType, String errorMessage) {
                //失败之后隐去阻塞框
                hideLoading();
                showToast(StringUtils.toStringOrEmpty(errorMessage));
                tvSignUpContinue.setClickable(true);

            }

            @Override
            public void onFailure(HttpException error) {
                //失败之后隐去阻塞框
                hideLoading();
                tvSignUpContinue.setClickable(true);
                // A null error re-enables the button but shows no toast.
                if (error == null) {
                    return;
                }
                showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
            }
        });
    }

    /**
     * The gray background goes with the unclickable state; every failing branch of the watcher
     * uses this.
     */
    private void disableContinueButton(){
        tvSignUpContinue.setBackgroundResource(R.drawable.rectangle_gray_2e2e2_4dp);
        tvSignUpContinue.setClickable(false);
    }

    //登录成功广播
    private void broadcastLogin(UserBean userBean){
        // The same in-app broadcast as in SignInActivity, so receivers get an identical
        // "loginSuccess" extra from either screen.
        Intent intent = new Intent();
        intent.setAction("com.ng.mangazone.fragment.account.AccountFragment");
        intent.setPackage(getPackageName());
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("loginSuccess", userBean);
        intent.putExtras(mBundle);
        sendBroadcast(intent);
    }
}
