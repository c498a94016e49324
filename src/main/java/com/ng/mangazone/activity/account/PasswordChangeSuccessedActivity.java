/*
 * Final screen after a password change. Its one button logs the user out on the server and moves
 * to sign-in. Only a non-null success result shows the server message and clears the local
 * session. Server errors and network failures go straight to sign-in without clearing it.
 */
package com.ng.mangazone.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.account.LogoutBean;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppInitUtils;
import com.ng.mangazone.utils.StringUtils;

/**
 * <p>
 * 修改成功页面
 * </p>
 */
public class PasswordChangeSuccessedActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_password_change_successed);
        setTitle("Successed");

        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_change_successed_login_in).setOnClickListener(new LoginButtonListener());
    }

    /**
     * Clicks pass through ThrottledClickListener, and only the sign-in button's id starts the
     * logout.
     */
    private class LoginButtonListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == R.id.tv_change_successed_login_in) {
                logoutAndSignIn();
            }
        }
    }

    private void logoutAndSignIn() {
        // Stored "userId" read through AppInitUtils, 0 when none is stored.
        final int userId = (int) AppInitUtils.getInstance().get("userId", 0);

        ApiRequests.logout(userId, new MHRCallbackListener<LogoutBean>() {
            @Override
            public void onSuccess(LogoutBean result, boolean cached) {
                // A null success result returns without navigating, leaving the user on this
                // screen.
                if (result == null) return;
                showToast(StringUtils.toStringOrEmpty(result.getMessage()));
                UserSession.clearUser();

                PasswordChangeSuccessedActivity.this.startActivity(new Intent(PasswordChangeSuccessedActivity.this, SignInActivity.class));
                // Finishing after starting sign-in takes this screen off the back stack.
                finish();
            }

            @Override
            public void onCustomException(String errorCode, String message) {
                PasswordChangeSuccessedActivity.this.startActivity(new Intent(PasswordChangeSuccessedActivity.this, SignInActivity.class));
                finish();
            }

            @Override
            public void onFailure(HttpException error) {
                PasswordChangeSuccessedActivity.this.startActivity(new Intent(PasswordChangeSuccessedActivity.this, SignInActivity.class));
                finish();
            }
        });
    }
}
