/*
 * Lets a user ask for a password reset by email, gated by an image verification code. On creation
 * it fills the email field from the launching intent and fetches a code image with its key;
 * tapping the image fetches a new one. One text watcher enables the continue button only when the
 * address is non-empty and email-shaped and the code is non-empty. A continue tap opens a confirm
 * dialog, and confirming sends the encrypted email, the code and the stored key. A successful
 * reply shows a notice whose button opens LoginActivity with the email.
 */
package com.ng.mangazone.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.account.ForgotPasswordBean;
import com.ng.mangazone.bean.account.GetVerificationCodeBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.signing.Crypto;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.ConfirmDialog;

/**
 * @ Description:忘记密码界面
 */
public class ForgetPasswordActivity extends BaseTitleActivity {

    /**
     * Tapping it fetches a fresh code. It is made unclickable while a fetch is in flight, so
     * repeated taps do not start overlapping requests.
     */
    private ImageView verificationCodeImage;
    private EditText emailInput;
    private EditText verificationCodeInput;
    private TextView continueButton;
    /**
     * Key returned with the latest code image and sent alongside the typed code in the reset
     * request. It is null until the first fetch succeeds and is replaced on each refetch.
     */
    private String verificationKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_forget_password);
        setTitle("Forget Password");
        setBackVisible(true);
        // Views must be bound before loadEmailFromIntent, which writes into emailInput.
        bindViews();
        loadEmailFromIntent();
    }

    /**
     * Bind view components to XML layout
     */
    private void bindViews() {
        verificationCodeImage = findViewById(R.id.iv_verification_code);
        verificationCodeImage.setOnClickListener(new ForgetPasswordClickListener());
        emailInput = findViewById(R.id.et_enter_email);
        // Both inputs share one watcher, so editing either one re-checks the whole form.
        emailInput.addTextChangedListener(textWatcher);
        verificationCodeInput = findViewById(R.id.et_enter_verification_code);
        verificationCodeInput.addTextChangedListener(textWatcher);
        continueButton = findViewById(R.id.tv_forget_password_continue);
        continueButton.setOnClickListener(new ForgetPasswordClickListener());
        // Starts disabled; only the text watcher turns it on, once both fields pass its checks.
        continueButton.setClickable(false);
    }

    /**
     * Load email from previous activity
     */
    private void loadEmailFromIntent() {
        String emailFromIntent = getIntent().getStringExtra("email");
        // A prefilled email fires the text watcher, but the button stays disabled because the code
        // field is still empty.
        if (!TextUtils.isEmpty(emailFromIntent)) {
            emailInput.setText(emailFromIntent);
            // Puts the cursor after the prefilled text.
            emailInput.setSelection(emailInput.getText().length());
        }
        // The first code image is fetched here, even when no email was passed in.
        loadVerificationCode();
    }

    /**
     * Load verification code again
     */
    private void loadVerificationCode() {
        // Clicks stay blocked until one of the three callbacks below restores them.
        verificationCodeImage.setClickable(false);
        ApiRequests.getVerificationCode(new MHRCallbackListener<GetVerificationCodeBean>() {
            @Override
            public void onSuccess(GetVerificationCodeBean responseBean, boolean isExpiredData) {
                verificationCodeImage.setClickable(true);
                // A null bean leaves the current image and key in place.
                if (responseBean == null) return;
                byte[] verificationCodeBitmap = responseBean.getVerificationCodeImage();
                verificationKey = responseBean.getKey();
                if (verificationCodeBitmap != null) {
                    // decodeByteArray returns null for bytes it cannot decode, and setting a null
                    // bitmap clears the image.
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(verificationCodeBitmap, 0, verificationCodeBitmap.length);
                    verificationCodeImage.setImageBitmap(decodedBitmap);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                verificationCodeImage.setClickable(true);
                showToast(StringUtils.toStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException error) {
                verificationCodeImage.setClickable(true);
                if (error != null) {
                    showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
                }
            }
        });
    }

    /**
     * Request payload to API server
     */
    private void submitForgotPassword() {
        // Disable duplicate clicking
        continueButton.setClickable(false);

        // Both values are trimmed, matching what the text watcher validated.
        String emailAddress = emailInput.getText().toString().trim();
        String verificationCode = verificationCodeInput.getText().toString().trim();
        RequestParams params = new RequestParams();

        // Only the email is encrypted; the code and key are sent as given. If encryption throws,
        // the trace is printed and the request still goes out, with no email entry.
        try {
            params.put("email", (Object) Crypto.encrypt(emailAddress, "<ENCRYPTION_KEY>"));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        params.put("verificationCode", (Object) verificationCode);
        params.put("key", (Object) verificationKey);
        params.put("verificationMode", (Object) "1");

        ApiRequests.forgotPassword(params, new MHRCallbackListener<ForgotPasswordBean>() {
            @Override
            public void onSuccess(ForgotPasswordBean forgotPasswordBean, boolean isExpiredData) {
                // Enable clicking again
                continueButton.setClickable(true);
                // The button is re-enabled before the null check, so a null reply lets the user
                // retry without seeing a dialog.
                if (forgotPasswordBean == null) return;
                showEmailSentDialog();
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                continueButton.setClickable(true);
                showToast(StringUtils.toStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException error) {
                continueButton.setClickable(true);
                if (error != null) {
                    showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
                }
            }
        });
    }

    /**
     * Pop up dialog to remind to reset password
     */
    private void showResetPasswordDialog(String emailAddress) {
        // Shown on each continue tap; the message is the tip string followed by the trimmed email.
        // Confirm dismisses the dialog and then sends the request, while cancel only dismisses.
        ConfirmDialog dialog = new ConfirmDialog(
                this,
                getString(R.string.reset_password_title),
                getString(R.string.password_sent_tip) + emailAddress,
                true);
        dialog.setButtonTexts("Cancel", "Send");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            protected void onConfirm() {
                super.onConfirm();
                dialog.dismiss();

                /** ================== Call API to send email here ================== **/
                submitForgotPassword();
            }
        });
        dialog.show();
    }

    /**
     * Pop up dialog to notice already sent email.
     */
    private void showEmailSentDialog() {
        ConfirmDialog dialog = new ConfirmDialog(
                this,
                getString(R.string.email_sent_title),
                getString(R.string.password_email_has_been_sent),
                false);
        // The listener handles only onCancel, which dismisses the dialog and opens the sign-in
        // screen.
        dialog.setButtonTexts("OK", "");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                String email = emailInput.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("email", email);
                // A login_in_type of "0" makes LoginActivity show its email-and-password form with
                // this email. This activity is left on the stack.
                intent.putExtra("login_in_type", "0");
                intent.setClass(ForgetPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Disable continue button
     */
    private void disableContinueButton() {
        // The gray background marks the disabled state; the violet one set in the watcher marks
        // the enabled state.
        continueButton.setBackgroundResource(R.drawable.rectangle_gray_2e2e2_4dp);
        continueButton.setClickable(false);
    }

    /**
     * Input data check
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
            String emailAddress = emailInput.getText().toString().trim();
            if (TextUtils.isEmpty(emailAddress)) {
                disableContinueButton();
                return;
            }
            // The code field is checked raw, without trimming.
            if (TextUtils.isEmpty(verificationCodeInput.getText())) {
                disableContinueButton();
                return;
            }
            if (!StringUtils.isEmail(emailAddress)) {
                disableContinueButton();
                return;
            }
            continueButton.setBackgroundResource(R.drawable.rectangle_violet_a52fff_4dp);
            continueButton.setClickable(true);
        }
    };

    /**
     * Prevent multiple clicking
     */
    private class ForgetPasswordClickListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View view) {
            // Dispatches by view id; the code image and the continue button both use this listener
            // class.
            switch (view.getId()) {
                case R.id.iv_verification_code:
                    loadVerificationCode();
                    break;
                case R.id.tv_forget_password_continue:
                    String emailAddress = emailInput.getText().toString().trim();
                    // Continue first asks for confirmation; the request itself is sent only from
                    // the dialog.
                    showResetPasswordDialog(emailAddress);
                    break;
                default:
                    break;
            }
        }
    }
}
