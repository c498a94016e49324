/*
 * Sets a new account password. One watcher on both fields enables the Change button only when both
 * trimmed entries are 6 to 16 characters long and equal. A click encrypts the new password with
 * Crypto and sends it as passWord through ApiRequests.bindPassword. bindStatus 0 shows a success
 * toast and closes the screen, and 1 reports that a password is already set.
 */
package com.ng.mangazone.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.account.BindPassWordBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.signing.Crypto;

public class BindingPasswordActivity extends BaseTitleActivity {


    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView changeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_binding_password);
         setTitle("Set New Password");
        setBackVisible(true);
        initViews();
        initData();
    }

    private void initViews() {
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        newPasswordInput.addTextChangedListener(passwordWatcher);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
        confirmPasswordInput.addTextChangedListener(passwordWatcher);

        changeButton = (TextView) findViewById(R.id.tv_change_password);
        changeButton.setOnClickListener(new ChangeClickListener());
        // Must come after setOnClickListener, which makes a view clickable, so the button starts
        // disabled until the watcher approves both fields.
        changeButton.setClickable(false);
    }

    private class ChangeClickListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View v) {
            // Only the Change button submits, and the watcher's length and match rules are not
            // checked again at click time.
            if (v.getId() == R.id.tv_change_password) {
                submitPassword();
            }
        }
    }

    private void initData() {

    }

    private void submitPassword() {
        RequestParams params = new RequestParams();
        try {
            // Only the new-password field is sent; the confirmation field exists only for the
            // watcher's equality check.
            params.put("passWord", (Object) Crypto.encrypt(newPasswordInput.getText().toString().trim(), "YOUR_ENCRYPTION_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequests.bindPassword(params, new MHRCallbackListener<BindPassWordBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            public void onSuccess(BindPassWordBean result, boolean cached) {
                // Loading is hidden first in every callback. Statuses other than 0 and 1 leave the
                // screen as it is.
                hideLoading();
                if (result == null) {
                    return;
                }
                int bindStatus = result.getBindStatus();
                if (bindStatus == 0) {//绑定成功
                    showToast("success");
                    finish();
                } else if (bindStatus == 1) {//密码已绑定
                    showToast("the password has been tied up");
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                hideLoading();
                showToast(com.ng.mangazone.utils.StringUtils.toStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException ex) {
                hideLoading();
                if (ex != null) {
                    // A transport failure shows a toast only when an exception object is actually
                    // delivered.
                    showToast(com.ng.mangazone.utils.StringUtils.toStringOrEmpty(ex.getErrorMessage()));
                }
            }
        });
    }

    /**
     * Attached to both inputs, so editing either field re-checks the pair. It ignores the Editable
     * argument and reads both fields directly.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            String password = newPasswordInput.getText().toString().trim();
            String confirmedPassword = confirmPasswordInput.getText().toString().trim();
            // The rules run in order: each field non-empty, each trimmed length between 6 and 16
            // inclusive, then exact equality. For example abc123 with abc123 enables the button,
            // abc12 fails the length rule, and abc123 with abc124 fails the match.
            if (TextUtils.isEmpty(password)) {
                disableChangeButton();
                return;
            }
            if (TextUtils.isEmpty(confirmedPassword)) {
                disableChangeButton();
                return;
            }
            if (password.length() < 6 || password.length() > 16) {
                disableChangeButton();
                return;
            }
            if (confirmedPassword.length() < 6 || confirmedPassword.length() > 16) {
                disableChangeButton();
                return;
            }

            if (!password.equals(confirmedPassword)) {
                disableChangeButton();
                return;
            }
            // Violet and clickable is the enabled state, and disableChangeButton restores the
            // gray, unclickable one.
            changeButton.setBackgroundResource(R.drawable.rectangle_violet_a52fff_4dp);
            changeButton.setClickable(true);
        }
    };

    private void disableChangeButton() {
        changeButton.setBackgroundResource(R.drawable.rectangle_gray_2e2e2_4dp);
        changeButton.setClickable(false);
    }

}
