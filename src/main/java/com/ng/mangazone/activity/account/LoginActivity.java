/*
 * Signs a user in with either an email or a username plus a password, chosen by the login_in_type
 * extra. A value of "0" shows the email form with the email passed in, and "1" shows the username
 * form. A shared text watcher enables the sign-in button once the active form is filled. A sign-in
 * tap encrypts the identifier and password and sends them. On success the user is saved, an email
 * identifier is stored, a broadcast notifies the account screen, and the activity either closes or
 * opens MainActivity. The forget-password link opens ForgetPasswordActivity with the email extra.
 */
package com.ng.mangazone.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.account.UserBean;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.signing.Crypto;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppInitUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.DialogManager;

/**
 * @ Description:登录界面
 */
public class LoginActivity extends BaseTitleActivity {

    private LinearLayout emailLayout;
    private EditText passwordInput;
    private TextView emailText;
    private TextView forgetPasswordLink;
    private TextView signInButton;
    private LinearLayout usernameLayout;
    private EditText usernameInput;
    private EditText usernamePasswordInput;
    /**
     * Email for mode "0", read from the intent; it is sent as the identifier in place of any typed
     * text.
     */
    private String email = "";
    /**
     * Login mode read from the intent. The watcher, the click handler and the error callback all
     * branch on it, so all three follow the same form.
     */
    private String loginInType = "0";
    /**
     * These hold the last encrypted values and are rewritten at the start of each login call.
     */
    private String encryptedEmail;
    private String encryptedPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        setBackVisible(true);
        bindViews();
        // Must run after bindViews, since it changes the visibility of the bound layouts.
        setupLoginType();
    }

    /**
     * Bind view components to XML layout
     */
    private void bindViews() {
        emailLayout = findViewById(R.id.ll_email_layout);
        passwordInput = findViewById(R.id.et_enter_password);
        passwordInput.addTextChangedListener(textWatcher);
        emailText = findViewById(R.id.tv_email);
        usernameLayout = findViewById(R.id.ll_username_layout);
        usernameInput = findViewById(R.id.et_enter_username);
        usernameInput.addTextChangedListener(textWatcher);
        usernamePasswordInput = findViewById(R.id.et_enter_username_password);
        usernamePasswordInput.addTextChangedListener(textWatcher);
        forgetPasswordLink = findViewById(R.id.tv_forget_password);
        forgetPasswordLink.setOnClickListener(new LoginClickListener());
        signInButton = findViewById(R.id.tv_sign_in);
        signInButton.setOnClickListener(new LoginClickListener());
        // Starts disabled until the watcher finds the active form filled.
        signInButton.setClickable(false);
    }

    /**
     * Setup the logging in type based on the previous screen
     */
    private void setupLoginType() {
        loginInType = getIntent().getStringExtra("login_in_type");
        // Any value other than "0" or "1" leaves both layouts as the XML declares them and sets no
        // title.
        if (loginInType.equals("0")) {
            // Sign in with email and password
            setTitle("Sign In");
            emailLayout.setVisibility(View.VISIBLE);
            usernameLayout.setVisibility(View.GONE);
            email = getIntent().getStringExtra("email");
            emailText.setText(email);
        } else if (loginInType.equals("1")) {
            // Sign in with Username
            setTitle("Sign in with Username");
            emailLayout.setVisibility(View.GONE);
            usernameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keep the latest intent delivered to this page
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent makes later getIntent calls, such as the one in the
        // forget-password click, read the newest extras. setupLoginType is not rerun, so the form
        // on screen stays the same.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Login request
     */
    private void login(final String username, String password) {
        // Both the identifier and the password are encrypted with the same key before sending.
        try {
            encryptedEmail = Crypto.encrypt(username, "<ENCRYPTION_KEY>");
            encryptedPassword = Crypto.encrypt(password, "<ENCRYPTION_KEY>");
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        ApiRequests.login(encryptedEmail, encryptedPassword, new MHRCallbackListener<UserBean>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The loading view shown here is hidden again in each of the three callbacks.
                showLoading();
            }

            @Override
            public void onSuccess(UserBean responseBean, boolean isExpiredData) {
                hideLoading();
                // Clicks are re-enabled before the null check, so a null reply lets the user try
                // again with no other effect.
                signInButton.setClickable(true);
                if (responseBean == null) return;
                UserSession.saveUser(responseBean);
                // Only an email-shaped identifier is saved under "email"; a username login saves
                // nothing here. The check runs on the plain text, not the encrypted value.
                if (StringUtils.isEmail(username)) {
                    // user login by email or username
                    AppInitUtils.getInstance().save("email", username);
                }
                // The broadcast goes out before the activity finishes and carries the full user
                // bean.
                sendLoginBroadcast(responseBean);

                // On first launch, push is turned off, both flags are cleared, every managed
                // dialog is closed and the keyboard is hidden, then the screen finishes and
                // returns to whatever opened it. Otherwise MainActivity is started and this screen
                // finishes.
                if (AppConfig.isFirstLaunch) {
                    AppConfig.isPushEnabled = false;
                    AppConfig.isFirstLaunch = false;

                    DialogManager.getInstance().closeAll();

                    hideSoftKeyboard(usernamePasswordInput);

                    // Finish login activity
                    finish();
                } else {
                    // Go to main page
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                hideLoading();
                showToast(StringUtils.toStringOrEmpty(errorMessage));
                // Clear password field value
                if (loginInType.equals("0")) {
                    // Only the password of the active form is cleared. Clearing fires the text
                    // watcher, which disables the button, and the line after this block re-enables
                    // clicks.
                    passwordInput.setText("");
                } else if (loginInType.equals("1")) {
                    usernamePasswordInput.setText("");
                }
                signInButton.setClickable(true);
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                // The button becomes clickable again only when an error object arrives.
                if (error != null) {
                    showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
                    signInButton.setClickable(true);
                }
            }
        });
    }

    /**
     * Send login broadcast
     **/
    private void sendLoginBroadcast(UserBean loginSuccessBean) {
        Intent loginBroadcast = new Intent();
        // The action string is the receiver's class name, and setPackage limits delivery to this
        // app.
        loginBroadcast.setAction("com.ng.mangazone.fragment.account.AccountFragment");
        loginBroadcast.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        // The bean travels as a Serializable extra under the key "loginSuccess".
        bundle.putSerializable("loginSuccess", loginSuccessBean);
        loginBroadcast.putExtras(bundle);
        sendBroadcast(loginBroadcast);
    }

    /**
     * Click views without multiple clicking
     */
    private class LoginClickListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View view) {
            switch (view.getId()) {
                case R.id.tv_sign_in:
                    // Clicks are disabled right after the request starts; the callbacks re-enable
                    // them.
                    if (loginInType.equals("0")) {
                        String password = passwordInput.getText().toString().trim();
                        // Mode "0" sends the email from the intent, not text from an input field.
                        login(email, password);
                        signInButton.setClickable(false);
                    } else if (loginInType.equals("1")) {
                        String username = usernameInput.getText().toString().trim();
                        String password = usernamePasswordInput.getText().toString().trim();
                        login(username, password);
                        signInButton.setClickable(false);
                    }
                    break;
                case R.id.tv_forget_password:
                    Intent intent = new Intent();
                    // Re-reads the email from the current intent, so the newest value from
                    // onNewIntent is passed on.
                    email = getIntent().getStringExtra("email");
                    intent.putExtra("email", email);
                    intent.setClass(LoginActivity.this, ForgetPasswordActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Input data checking
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Mode "0" needs only the password; mode "1" needs both the username and the password.
            // The fields are checked without trimming.
            if (loginInType.equals("0")) {
                if (!TextUtils.isEmpty(passwordInput.getText())) {
                    signInButton.setBackgroundResource(R.drawable.rectangle_violet_a52fff_4dp);
                    signInButton.setClickable(true);
                } else {
                    signInButton.setBackgroundResource(R.drawable.rectangle_gray_2e2e2_4dp);
                    signInButton.setClickable(false);
                }
            } else if (loginInType.equals("1")) {
                if (TextUtils.isEmpty(usernameInput.getText()) || TextUtils.isEmpty(usernamePasswordInput.getText())) {
                    signInButton.setBackgroundResource(R.drawable.rectangle_gray_2e2e2_4dp);
                    signInButton.setClickable(false);
                } else {
                    signInButton.setBackgroundResource(R.drawable.rectangle_violet_a52fff_4dp);
                    signInButton.setClickable(true);
                }
            }
        }
    };
}
