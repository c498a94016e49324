/*
 * Confirmation screen shown after an email is bound, with a single action. Its button opens
 * AccountAndSecurityActivity and finishes this activity, so going back from there does not return
 * here.
 */
package com.ng.mangazone.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.listener.ThrottledClickListener;

/**
 * 绑定邮箱成功提示
 */
public class EmailBindSuccessedActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_email_bind_successed);

        setTitle("Successed");

        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_change_successed_login_in).setOnClickListener(new EmailBindSuccessedClickListener());
    }

    private class EmailBindSuccessedClickListener extends ThrottledClickListener {

        @Override
        public void onDebouncedClick(View v) {
            // Only tv_change_successed_login_in is wired in initViews; any other id is ignored.
            if (v.getId() == R.id.tv_change_successed_login_in) {
                Intent intent = new Intent(EmailBindSuccessedActivity.this, AccountAndSecurityActivity.class);
                startActivity(intent);
                EmailBindSuccessedActivity.this.finish();
            }
        }
    }
}
