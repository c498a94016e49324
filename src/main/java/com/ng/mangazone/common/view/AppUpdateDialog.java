/*
 * Offers an app update. Tapping the button dismisses the dialog and asks the server for upgrade
 * info. If a download URL comes back, the APK is downloaded through DownloadManager while a custom
 * notification shows the percent done. On the callback status value 4, if the file exists, the
 * notification is replaced by an install notification and the package installer is opened. The
 * notification fields are shared with the download callbacks, so initNotification must run before
 * any progress arrives. downloadApp does this by calling it first.
 */
package com.ng.mangazone.common.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.brinotor.download.core.DownloadCallback;
import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.core.DownloadManager;
import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseDialog;
import com.ng.mangazone.bean.read.GetUpgradeInfoBean;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.NotificationHelper;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;

import java.io.File;

public class AppUpdateDialog extends BaseDialog {

    private TextView titleText;
    private TextView updateButton;
    private ImageView logoImage;
    private NotificationManager notificationManager;
    /**
     * The same id is used for the progress and install notifications, so the install notification
     * replaces the progress one.
     */
    private int notificationId = 100;
    private Notification notification;
    private PendingIntent pendingIntent;
    private RemoteViews remoteViews;

    public AppUpdateDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initView() {
        titleText = findViewById(R.id.tv_title);
        updateButton = findViewById(R.id.tv_update_btn);
        logoImage = findViewById(R.id.iv_logo);
        setCanceledOnTouchOutside(true);
        // Any failure while resizing the window is ignored, so the dialog still shows at its
        // default size.
        try {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = MyApplication.getScreenWidth();
            layoutParams.height = MyApplication.getScreenHeight();
            getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        updateButton.setOnClickListener(createUpdateClickListener());
    }

    @Override
    protected int getContentViewId(int contentViewId) {
        return R.layout.dialog_charge_update;
    }

    public void setTitle(String title) {
        titleText.setText(StringUtils.toStringOrEmpty(title));
    }

    /**
     * 下载点击监听
     */
    private View.OnClickListener createUpdateClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs after the dialog is gone, so its callbacks must not depend on
                // the dialog still being visible.
                requestUpgradeInfo();
                dismiss();
            }
        };
    }

    @Override
    public void show() {
        // Margins are set after super.show, when the views exist. They depend on the current
        // orientation, with a larger dimension used in portrait than in landscape.
        super.show();
        if (logoImage == null) {
            return;
        }
        RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
        if (MyApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rl_params.setMargins(0, (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_82), 0,
                    (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_82));
        } else {
            rl_params.setMargins(0, (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_51), 0,
                    (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_51));
        }
        logoImage.setLayoutParams(rl_params);
    }

    /**
     * 请求更新信息
     */
    private void requestUpgradeInfo() {
        // Failures and custom errors are ignored, and a null bean or blank URL also ends quietly,
        // so the user gets no message in those cases.
        ApiRequests.getUpgradeInfo(2, new MHRCallbackListener<GetUpgradeInfoBean>() {
            @Override
            public void onSuccess(GetUpgradeInfoBean bean) {
                if (bean == null)
                    return;
                if (StringUtils.isBlank(bean.getDownloadUrl()))
                    return;
                downloadApp(bean.getDownloadUrl());
            }

            @Override
            public void onFailure(HttpException e) {
            }

            @Override
            public void onCustomException(String code, String msg) {
            }
        });
    }

    /**
     * 根据下载地址下载app安装包
     */
    public void downloadApp(String downloadUrl) {
        if (StringUtils.isBlank(downloadUrl))
            return;

        // The notification is built before the download starts because onProgressUpdated writes to
        // remoteViews and notification straight away.
        ToastUtils.show(MyApplication.getInstance().getString(R.string.str_xf_donwload_begin));
        initNotification();

        final String apkName = getContext().getString(R.string.download_app_name);
        DownloadManager manager = DownloadManager.getInstance();
        manager.init(MyApplication.getInstance());
        DownloadFileConfiguration configuration = new DownloadFileConfiguration();
        DownloadEntity downloadEntity = new DownloadEntity();
        // The URL doubles as the entity id. The target path is the fixed rootDir plus the APK
        // name, so every download writes to the same file.
        downloadEntity.setId(downloadUrl);
        downloadEntity.setUrl(downloadUrl);
        downloadEntity.setName(apkName);
        downloadEntity.setPath(AppConfig.rootDir + apkName);
        configuration.setDownloadEntity(downloadEntity);
        configuration.setDownloadListener(new DownloadCallback() {


            @Override
            public void onStatusChanged(DownloadFileConfiguration configuration, int status) {
            }

            // Remembers the last percent shown, so the notification is updated only when the
            // whole-number percent changes. That means at most 101 updates instead of one per
            // progress callback.
            int lastProgress = -1;

            @Override
            public void onProgressUpdated(DownloadFileConfiguration entity, long total, long current) {
                // A total of zero or less would make the percent division fail, so those callbacks
                // are skipped.
                if (total <= 0)
                    return;
                // The percent is computed in long before the cast. For example, 512 of 2048 bytes
                // gives 51200 / 2048 = 25.
                int progress = (int) (current * 100 / total);
                if (progress != lastProgress) {
                    lastProgress = progress;
                    remoteViews.setTextViewText(R.id.progress, progress + "%");
                    remoteViews.setProgressBar(R.id.notification_progressbar, 100, progress, false);
                    notificationManager.notify(notificationId, notification);
                }
            }

            @Override
            public void onStatusReset(DownloadFileConfiguration configuration, int mStatus) {
            }

            @Override
            public void onStatusUpdated(DownloadFileConfiguration configuration, int status) {
                // Only the status value 4 is acted on. A missing file at that point means nothing
                // further happens.
                if (4 == status) {
                    File file = new File(configuration.getDownloadEntity().getPath());
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // The same install intent is attached to the notification and also started
                        // right away, so the user can still install from the notification later.
                        pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                        notification = NotificationHelper.buildNotification(getContext(), getContext().getString(R.string.app_name), getContext().getString(R.string.str_download_install), pendingIntent);
                        notificationManager.notify(notificationId, notification);
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFileSizeKnown(DownloadFileConfiguration configuration, long size) {
            }

            @Override
            public void onProgress(DownloadFileConfiguration configuration, long current, long total) {
            }

            @Override
            public void onError(DownloadFileConfiguration configuration, DownloadException e) {
            }
        });
        manager.download(configuration);


    }

    /**
     * Sets up the shared notification, its manager and the RemoteViews layout that the progress
     * callback updates. Auto-cancel removes the notification when it is tapped.
     */
    public void initNotification() {
        notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationHintIntent = new Intent(getContext(), getClass());
        notificationHintIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(getContext(), 0, notificationHintIntent, 0);
        notification = new Notification(R.mipmap.ic_launcher_48, "MangaZone", System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.notification);
        remoteViews.setTextViewText(R.id.notification_title, "Downloading");
        notification.contentView = remoteViews;
        notification.contentIntent = intent;
    }
}
