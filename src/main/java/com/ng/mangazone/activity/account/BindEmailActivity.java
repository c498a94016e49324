/*
 * Binds an email address to the account. A text watcher enables the Continue button only for a
 * non-empty string that StringUtils.isEmail accepts. A click encrypts the trimmed address with
 * Crypto and sends it through ApiRequests.bindEmail, and the returned bindStatus either opens the
 * success screen or shows a notice dialog.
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
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.account.BindEmailBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.signing.Crypto;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.ConfirmDialog;

public class BindEmailActivity extends BaseTitleActivity {
    private EditText emailInput;

    private TextView continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind_email);
        setBackText("Cancel");
        setTitle("Bind Email");
        initViews();
    }

    private void initViews() {
        emailInput = (EditText) findViewById(R.id.et_bind_email);
        emailInput.addTextChangedListener(emailWatcher);

        continueButton = (TextView) findViewById(R.id.tv_bind_email_continue);
        continueButton.setOnClickListener(new ContinueClickListener());
    }


    /**
     * Reads and trims the text again at click time, and acts only when the clicked view is the
     * Continue button.
     */
    private class ContinueClickListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == R.id.tv_bind_email_continue) {
                String email = emailInput.getText().toString().trim();
                bindEmail(email);
            }
        }
    }

    /**
     * Created by a field initializer, so it already exists when initViews attaches it during
     * onCreate. It reads emailInput directly rather than the Editable it receives; both hold the
     * same text.
     */
    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String email = emailInput.getText().toString().trim();
            // An empty or malformed address turns the button gray and unclickable, so a valid
            // address typed earlier does not keep it enabled.
            if (TextUtils.isEmpty(email)) {
                disableContinueButton();
                return;
            }

            if (!StringUtils.isEmail(email)) {
                disableContinueButton();
                return;
            }

            // A violet background together with clickable marks the enabled state, and
            // disableContinueButton restores the gray, unclickable state.
            continueButton.setBackgroundResource(R.drawable.rectangle_violet_a52fff_4dp);
            continueButton.setClickable(true);
        }
    };

    private void bindEmail(String email) {
        RequestParams params = new RequestParams();
        try {
            params.put("email", (Object) Crypto.encrypt(email, "YOUR_ENCRYPTION_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every outcome hides the loading indicator shown in onPreExecute: a success, a
        // server-reported error and a transport failure.
        ApiRequests.bindEmail(params, new MHRCallbackListener<BindEmailBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            public void onSuccess(BindEmailBean result, boolean cached) {
                hideLoading();
                // A null result ends quietly. Status 0 opens EmailBindSuccessedActivity without
                // finishing this screen, 1 and 2 show different notices, and any other value does
                // nothing.
                if (result == null) {
                    return;
                }
                int bindStatus = result.getBindStatus();
                if (bindStatus == 0) {//绑定成功
                    startActivity(new Intent(BindEmailActivity.this, EmailBindSuccessedActivity.class));
                } else if (bindStatus == 1) {//邮箱已被绑定

                    showNoticeDialog(getResources().getString(R.string.notice), getResources().getString(R.string.mailbox_is_used));

                } else if (bindStatus == 2) {//邮倍该账号占绑定用,换个邮箱试试

                    showNoticeDialog(getResources().getString(R.string.notice), getResources().getString(R.string.the_mailbox_has_been_bound));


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
                // A transport failure shows a toast only when an exception object is actually
                // delivered.
                if (ex != null) {
                    showToast(com.ng.mangazone.utils.StringUtils.toStringOrEmpty(ex.getErrorMessage()));
                }
            }
        });

    }

    private void disableContinueButton() {
        continueButton.setBackgroundResource(R.drawable.rectangle_gray_2e2e2_4dp);
        continueButton.setClickable(false);
    }

    /**
     * Builds a notice with a single Cancel button, since the second label is empty. Cancel only
     * dismisses the dialog, and the screen stays open for another try.
     */
    private void showNoticeDialog(String title,String content){
        final ConfirmDialog dialog = new ConfirmDialog(this, title,content,false);
        dialog.setButtonTexts("Cancel", "");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
