/*
 * First sign-in step: the user enters an email, and the server check decides between login and
 * sign-up. A TextWatcher keeps the Continue button enabled only while the trimmed text passes
 * StringUtils.isEmail, and it stores that text in the email field. A saved email is restored into
 * the field at start. Tapping Continue disables the button and calls checkEmail, whose callbacks
 * turn it back on and open LoginActivity for an existing address or SignUpActivity otherwise; a
 * second button opens LoginActivity in username mode.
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

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.account.CheckEmailBean;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.AppInitUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.DialogManager;

public class EnterEmailActivity extends BaseTitleActivity {

    private EditText emailEdit;
    private TextView continueButton;

    /**
     * Trimmed text last seen by the watcher; checkEmail sends this value rather than reading the
     * field again.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_enter_email);

        setTitle("Sign in");
        setBackText("Cancel");

        initViews();
        restoreEmail();

        DialogManager.getInstance().register(this);
    }

    private void initViews() {
        emailEdit = (EditText) findViewById(R.id.et_email);
        // textWatcher is a field initializer, so it already exists when initViews runs from
        // onCreate.
        emailEdit.addTextChangedListener(textWatcher);

        continueButton = (TextView) findViewById(R.id.tv_login_continue);
        continueButton.setOnClickListener(new EnterEmailClickListener());
        // Must follow setOnClickListener, which marks the view clickable again.
        continueButton.setClickable(false); // 电子邮件输入合法前禁用继续按钮

        findViewById(R.id.tv_sign_in_with_username).setOnClickListener(new EnterEmailClickListener());
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptiness is tested on the raw text, while validity uses the trimmed copy. For
            // example, a field holding only spaces is not empty, fails isEmail and is disabled.
            email = emailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(emailEdit.getText())) {
                disableContinue();
            } else if (!StringUtils.isEmail(email)) {
                disableContinue();
            } else {
                // The violet background marks the enabled state; disableContinue puts back the
                // gray one.
                continueButton.setBackgroundResource(R.drawable.rectangle_violet_a52fff_4dp);
                continueButton.setClickable(true);
            }
        }
    };

    /**
     * Reads the stored email with an empty default. setText fires textWatcher, so a valid restored
     * address enables Continue straight away.
     */
    private void restoreEmail() {
        final String email = (String) AppInitUtils.getInstance().get("email", "");
        if (!email.equals("")) {
            emailEdit.setText(email);
            emailEdit.setSelection(emailEdit.getText().length());
        }
    }

    private void checkEmail() {
        ApiRequests.checkEmail(email, new MHRCallbackListener<CheckEmailBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                EnterEmailActivity.this.showLoading();
            }

            @Override
            public void onSuccess(CheckEmailBean bean, boolean isCache) {
                EnterEmailActivity.this.hideLoading();
                // Turned back on in every callback, including a null bean, to undo the disable
                // done on click.
                continueButton.setClickable(true);
                if (bean == null) {
                    return;
                }

                if (bean.isExists()) {
                    final Intent intent = new Intent();
                    // An existing account gets login_in_type 0 plus the email, while the username
                    // path passes 1 and no email.
                    intent.putExtra("login_in_type", "0");
                    intent.putExtra("email", email);
                    intent.setClass(EnterEmailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    final Intent intent = new Intent();
                    intent.putExtra("email", email);
                    intent.setClass(EnterEmailActivity.this, SignUpActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                EnterEmailActivity.this.hideLoading();
                continueButton.setClickable(true);
                showToast(StringUtils.toStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException e) {
                EnterEmailActivity.this.hideLoading();
                continueButton.setClickable(true);
                if (e != null) {
                    showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()));
                }
            }
        });
    }

    private void disableContinue() {
        continueButton.setBackgroundResource(R.drawable.rectangle_gray_2e2e2_4dp);
        continueButton.setClickable(false);
    }

    private class EnterEmailClickListener extends ThrottledClickListener {

        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                // The button is disabled as soon as the request is issued and only checkEmail's
                // callbacks enable it again, which blocks repeat checks while one is running.
                case R.id.tv_login_continue:
                    // 请求接口判断该电子邮箱是否已注册
                    checkEmail();
                    // 请求该接口的过程中不允许用户点击该按钮
                    continueButton.setClickable(false);
                    break;
                // Opens LoginActivity with login_in_type 1 and no email; this screen stays open
                // underneath.
                case R.id.tv_sign_in_with_username:
                    final Intent intent =  new Intent();
                    intent.putExtra("login_in_type", "1");
                    intent.setClass(EnterEmailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
