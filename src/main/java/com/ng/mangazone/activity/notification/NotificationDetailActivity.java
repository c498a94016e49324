/*
 * Fetches one notification from the server when the screen opens, then fills a title, a time and a
 * web view with its content. The result is applied only while the activity is not finishing, and
 * every result path hides the loading dialog first. onDestroy releases the web view.
 */
package com.ng.mangazone.activity.notification;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.notification.GetNotification;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;

/**
 * 通知详情
 * Loads the notification whose id comes as the long extra "notificationId" and shows its title,
 * time and rich content (markup, shown in a web view).
 */
public class NotificationDetailActivity extends BaseTitleActivity {

    private TextView titleText;
    private TextView timeText;
    private WebView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        setTitle("Notification");
        setBackVisible(true);

        titleText = (TextView) findViewById(R.id.tv_notification_title);
        timeText = (TextView) findViewById(R.id.tv_notification_time);
        contentView = (WebView) findViewById(R.id.wv_notification_content);

        // A missing extra gives 0, which is still sent as "0".
        long notificationId = getIntent().getLongExtra("notificationId", 0);
        loadNotification(notificationId);
    }

    private void loadNotification(long notificationId) {
        showLoading();
        ApiRequests.getNotification(String.valueOf(notificationId), new MHRCallbackListener<GetNotification>() {
            @Override
            public void onSuccess(GetNotification result, boolean isFromCache) {
                hideLoading();
                // A reply that lands after the user has left is dropped, so the views of a closing
                // screen are not filled.
                if (result == null || isFinishing()) {
                    return;
                }
                titleText.setText(StringUtils.toStringOrEmpty(result.getTitle()));
                timeText.setText(StringUtils.toStringOrEmpty(result.getCreateTime()));
                // The base URL and history URL are null, and the markup is read as UTF-8. Null
                // content becomes an empty string, so the page shows blank.
                contentView.loadDataWithBaseURL(null, StringUtils.toStringOrEmpty(result.getRichContent()),
                        "text/html", "utf-8", null);
            }

            @Override
            public void onCustomException(String code, String msg) {
                hideLoading();
                // The server's own message is shown, and the code is not used.
                showToast(msg);
            }

            @Override
            public void onFailure(HttpException e) {
                hideLoading();
                // A null exception only hides the dialog, with no toast.
                if (e != null) {
                    showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (contentView != null) {
            // The web view is destroyed before super.onDestroy so its resources are released
            // together with the screen.
            contentView.destroy();
        }
        super.onDestroy();
    }
}
