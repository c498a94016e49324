/*
 * Receives Firebase Cloud Messaging callbacks. Data messages are turned into a NoticeJumpBean and
 * shown as a notification. Refreshed registration tokens are stored in settings and in the
 * application's static pushToken.
 */
package com.ng.mangazone.common.service;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brinotor.http.util.FastJsonTools;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.notification.NoticeJumpBean;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.utils.NotificationHelper;

import java.util.Map;

/**
 * firebase推送service
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Only data payloads are handled; a message with only a notification part leaves the map
        // empty and shows nothing.
        if (data != null && data.size() > 0) {
            // The string map goes through JSON and back, so its keys fill the NoticeJumpBean
            // fields of the same names.
            String jsonData = FastJsonTools.toJson(data);
            NoticeJumpBean noticeJumpBean = FastJsonTools.fromJson(jsonData, NoticeJumpBean.class);
            NotificationHelper.showJumpNotice(noticeJumpBean);
        }
    }

    @Override
    public void onNewToken(String s) { //更新Token
        saveToken(s);
    }

    private void saveToken(String s) {
        // Null or empty tokens are ignored, so the last saved token stays in place.
        if (s != null && !TextUtils.isEmpty(s)) {
            SettingsStore.setStringValue("notification_app_token_config", s);
            MyApplication.pushToken = s;
        }
    }
}
