/*
 * Posts system notifications for push jump requests. createNotificationChannels has to run on
 * Android O and later before anything is posted, because every notification uses the channel
 * "manga_message". showJumpNotice filters the request. postNotification builds the launch intent
 * with buildJumpIntent, wraps it in a PendingIntent keyed by action, builds the notification and
 * posts it under a fresh id. Each recognised action launches MainActivity, with extras naming the
 * screen to go on to.
 */
package com.ng.mangazone.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.AccountWebActivity;
import com.ng.mangazone.activity.notification.NotificationActivity;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.bean.notification.NoticeJumpBean;
import com.ng.mangazone.config.ReadConfig;

public class NotificationHelper{

    /**
     * A shared counter that is pre-incremented before each post, so the first notice gets id 2 and
     * later ones don't replace earlier ones; it restarts at 1 with each new process.
     */
    public static int notifyId = 1;

    public static void createNotificationChannels(Context context) {
        // Channels exist only from Android O; on older releases NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context,"manga_message","Cartoon update",NotificationManager.IMPORTANCE_HIGH);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createChannel(Context context,String channelID, String channelName, int idx) {
        NotificationChannel channel = new NotificationChannel(channelID, channelName, idx);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    public static void showJumpNotice(NoticeJumpBean noticeJumpBean) {
        // Action -1 means there is nothing to show; action 3 is also dropped while update alerts
        // are turned off in ReadConfig.
        if (noticeJumpBean == null || noticeJumpBean.getAction() == -1) return;
        if (!ReadConfig.isUpdateAlert() && noticeJumpBean.getAction() == 3) return;
        postNotification(noticeJumpBean);
    }
    private static void postNotification(NoticeJumpBean jumpBean) {
        if (jumpBean == null) return;
        try {
            NotificationManager notifyManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = buildJumpIntent(jumpBean);
            // PendingIntents match on request code, so FLAG_CANCEL_CURRENT cancels the one held by
            // an earlier notice with the same action and makes a fresh one carrying this intent's
            // extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getInstance(), jumpBean.getAction(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = buildNotification(MyApplication.getInstance().getApplicationContext(), MyApplication.getInstance().getApplicationContext().getString(R.string.app_name), jumpBean.getDescription(), pendingIntent);
            // Assigns rather than ORs, so the flags set by the builder are replaced by auto-cancel
            // alone.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            if (notifyManager != null) {
                notifyManager.notify(++notifyId, notification);
            }
        } catch (ClassNotFoundException e) {
            HttpLog.logException(e);
        }

    }
    /**
     * A manga id of -1 means none and adds no extra. Actions 1 to 7 each map to a fixed set of
     * extras; for example, action 6 passes the bean's url as "classPath". For any other action a
     * non-empty activity name is used. If nothing matches, the intent has no target class.
     */
    public static Intent buildJumpIntent(NoticeJumpBean jumpBean) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (jumpBean.getMangaId() != -1) {
            intent.putExtra("id", jumpBean.getMangaId());
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (jumpBean.getAction() == 1) {
            intent.setClass(MyApplication.getInstance(), MainActivity.class);
            intent.putExtra("activityName", NotificationActivity.class.getSimpleName());
        } else if (jumpBean.getAction() == 2) {
            intent.setClass(MyApplication.getInstance(), MainActivity.class);
            intent.putExtra("activityName", MainActivity.class.getSimpleName());
        } else if (jumpBean.getAction() == 3) {
            intent.setClass(MyApplication.getInstance(), MainActivity.class);
            intent.putExtra("pushAction", 3);
        } else if (jumpBean.getAction() == 4) {
            intent.setClass(MyApplication.getInstance(), MainActivity.class);
            intent.putExtra("activityName", AccountWebActivity.class.getSimpleName());
            intent.putExtra("feedbackUrl", StringUtils.toStringOrEmpty(jumpBean.getUrl()));
        } else if (jumpBean.getAction() == 5) {
            intent.setClass(MyApplication.getInstance(), MainActivity.class);
            intent.putExtra("activityName", DetailActivity.class.getSimpleName());
        } else if (jumpBean.getAction() == 6) {
            intent.setClass(MyApplication.getInstance(), MainActivity.class);
            intent.putExtra("pushAction", 6);
            intent.putExtra("classPath", jumpBean.getUrl());
        } else if (jumpBean.getAction() == 7) {
            intent.setClass(MyApplication.getInstance(), MainActivity.class);
            intent.putExtra("pushAction", 7);
            intent.putExtra("routeUrl", jumpBean.getRouteUrl());
            intent.putExtra("routeParams", jumpBean.getRouteParams());
        } else if (!TextUtils.isEmpty(jumpBean.getActivity())){
            intent.setClass(MyApplication.getInstance(), MainActivity.class);
            // Class.forName throws ClassNotFoundException for a name not present in the app, and
            // the exception goes to the caller.
            intent.putExtra("activityName", Class.forName(jumpBean.getActivity()).getSimpleName());
            intent.putExtra("className", jumpBean.getActivity());
        }
        return intent;
    }

    public static Notification buildNotification(Context context, String title, String text, PendingIntent intent) {
        // The channel id must equal the one created in createNotificationChannels, or the notice
        // won't show on Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "manga_message");
        builder.setSmallIcon(R.mipmap.ic_notification_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setTicker(context.getString(R.string.app_name));
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Null title or text becomes an empty string, so the builder never receives null.
        builder.setContentTitle(StringUtils.toStringOrEmpty(title));
        builder.setContentText(StringUtils.toStringOrEmpty(text));
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(intent);
        builder.setAutoCancel(true);
        return builder.build();
    }
}
