/*
 * Screen titled Email Verify, with Close as its back text and a single button. Pressing
 * tv_resend_email starts LoginActivity and finishes this screen, so going back from the login
 * screen skips it.
 */
package com.ng.mangazone.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.listener.ThrottledClickListener;

public class EmailVerifyActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_email_verify);

        setTitle("Email Verify");
        setBackText("Close");

        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_resend_email).setOnClickListener(new EmailVerifyClickListener());
    }

    private class EmailVerifyClickListener extends ThrottledClickListener {

        @Override
        public void onDebouncedClick(View v) {
            // Each press starts LoginActivity with no extras.
            if (v.getId() == R.id.tv_resend_email) {
                Intent intent = new Intent(EmailVerifyActivity.this, LoginActivity.class);
                startActivity(intent);
                EmailVerifyActivity.this.finish();
            }
        }
    }
}
