/*
 * Changes the account password in two server steps. The text watcher enables the change button
 * only when all three fields are filled and the new and confirm values match at 6 to 16
 * characters. A click sends the encrypted old password to verifyPassword. The key it returns is
 * kept in verifyKey and sent to changePassword along with the encrypted new password. A success
 * flag of 1 opens PasswordChangeSuccessedActivity, errors show a toast, and a rejected old
 * password also clears every field.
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

import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.account.ChangePwdBean;
import com.ng.mangazone.bean.account.VerifyPasswordBean;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.signing.Crypto;
import com.ng.mangazone.utils.StringUtils;

/**
 * <p>
 * 密码设置
 * </p>
 */
public class PasswordSettingsActivity extends BaseTitleActivity {
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView changeButton;//改变密码
    /**
     * Key returned by the old-password check. changePassword sends it, and it is called only once
     * a non-empty key has been stored here.
     */
    private String verifyKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_password_settings);
        setTitle("Password Settings");
        setBackVisible(true);

        initViews();
    }

    private void initViews() {
        oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
        oldPasswordInput.addTextChangedListener(textWatcher);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
        confirmPasswordInput.addTextChangedListener(textWatcher);

        changeButton = (TextView) findViewById(R.id.tv_change_password);
        changeButton.setOnClickListener(new ChangePasswordClickListener());
    }

    private class ChangePasswordClickListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == R.id.tv_change_password) {
                verifyOldPassword();
            }
        }
    }

    /**
     * 验证旧密码
     */
    private void verifyOldPassword() {
        RequestParams params = new RequestParams();
        try {
            // The old password is trimmed and encrypted with Crypto. If encryption throws, the
            // trace is printed and the request is still sent without the userPassword field.
            params.put("userPassword", (Object) Crypto.encrypt(oldPasswordInput.getText().toString().trim(), "PASSWORD_KEY"));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        ApiRequests.verifyPassword(params, new MHRCallbackListener<VerifyPasswordBean>() {
            @Override
            public void onSuccess(VerifyPasswordBean result, boolean cached) {
                if (result == null) return;
                verifyKey = result.getKey();

                // A null or empty key ends the flow with no message to the user.
                if (verifyKey != null && !verifyKey.equals("")) {//修改密码
                    changePassword();
                }
            }

            @Override
            public void onCustomException(String errorCode, String message) {
                //清空原密码、新密码和确认密码输入框的内容
                oldPasswordInput.setText("");
                newPasswordInput.setText("");
                confirmPasswordInput.setText("");
                // Focus returns to the old-password field for retyping. Clearing the fields also
                // runs the watcher, which disables the button.
                oldPasswordInput.requestFocus();
                oldPasswordInput.findFocus();
               showToast(StringUtils.toStringOrEmpty(message));
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
            }
        });
    }

    /**
     * 修改密码
     */
    private void changePassword() {
        String newPassword = newPasswordInput.getText().toString().trim();

        RequestParams params = new RequestParams();
        // Key from the verification step, tying this change to the old password just checked.
        params.put("key", (Object) verifyKey);

        try {
            params.put("newPassword", (Object) Crypto.encrypt(newPassword, "PASSWORD_KEY"));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        ApiRequests.changePassword(params, new MHRCallbackListener<ChangePwdBean>() {
            @Override
            public void onSuccess(ChangePwdBean result, boolean cached) {
                if (result == null) return;

                // Any other isSuccess value leaves the user on this screen without a message.
                if (result.getIsSuccess() == 1) {
                    PasswordSettingsActivity.this.startActivity(new Intent(PasswordSettingsActivity.this, PasswordChangeSuccessedActivity.class));
                }
            }

            @Override
            public void onCustomException(String errorCode, String message) {
                showToast(StringUtils.toStringOrEmpty(message));
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
            }
        });
    }

    /**
     * One watcher is attached to all three fields, so editing any of them re-runs every check
     * against the current contents.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each field is trimmed before the checks, so "  abc123  " counts as 6 characters.
            String originalPassword = oldPasswordInput.getText().toString().trim();
            String newPassword = newPasswordInput.getText().toString().trim();
            String confirmPassword = confirmPasswordInput.getText().toString().trim();

            if (TextUtils.isEmpty(originalPassword)) {
                disableChangeButton();
                return;
            }
            if (TextUtils.isEmpty(newPassword)) {
                disableChangeButton();
                return;
            }
            if (TextUtils.isEmpty(confirmPassword)) {
                disableChangeButton();
                return;
            }

            // Example: "abc12" (5 characters) or a 17-character value disables the button, while
            // "abc123" passes.
            if (newPassword.length() < 6 || newPassword.length() > 16) {
                disableChangeButton();
                return;
            }

            if (confirmPassword.length() < 6 || confirmPassword.length() > 16) {
                disableChangeButton();
                return;
            }

            // Compares the trimmed values, case sensitive.
            if (!newPassword.equals(confirmPassword)) {
                disableChangeButton();
                return;
            }

            //可以点击，显示深色背景
            changeButton.setBackgroundResource(R.drawable.rectangle_violet_a52fff_4dp);
            // Reached only when every check passes.
            changeButton.setClickable(true);
        }
    };

    /**
     * 灰色背景
     */
    private void disableChangeButton() {
        // Grey background and no clicks until the fields pass every check again.
        changeButton.setBackgroundResource(R.drawable.rectangle_gray_2e2e2_4dp);
        changeButton.setClickable(false);
    }
}
