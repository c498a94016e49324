/*
 * Shows a bottom-aligned dialog that asks the user to open or download a newer app. Callers set
 * text, state and package through the setters, which write to views found in initViews, so those
 * setters must run after it. A single click handler sends the close icon to dismiss, or to a toast
 * when the update is forced. It sends the update button either to launch the installed package or
 * to start an APK download when both a file name and a URL are set.
 */
package com.ng.mangazone.common.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseDialog;
import com.ng.mangazone.utils.ToastUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.AppUtils;

/**
 * Dialog prompting the user to open or download a new app version.
 */
public class UpdateDialog extends BaseDialog {

    private ImageView iconView;
    private ImageView closeView;
    private TextView titleView;
    private TextView contentView;
    private TextView updateView;

    private ProgressBar progressBar;

    private String versionName;
    private String downloadUrl;
    private String apkName;
    private String packageName;

    private boolean forceUpdate;
    private boolean dismissible = false;

    private int progressMax = 100;
    private int upgradeState;

    private Activity hostActivity;

    public UpdateDialog(Activity activity) {
        super(activity, R.style.dialogStyle);
        this.hostActivity = activity;
    }

    @Override
    protected void initViews() {
        iconView = (ImageView) findViewById(R.id.iv_icon);
        closeView = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        updateView = (TextView) findViewById(R.id.tv_update);
        progressBar = (ProgressBar) findViewById(R.id.pb_update_info);
        progressBar.setProgress(0);

        try {
            // Window setup is best effort: any failure leaves the default window layout, and the
            // dialog still shows.
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setWindowAnimations(R.style.dialogBottomAnimStyle);
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = MyApplication.getShortSide();
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    @Override
    protected void bindListeners() {
        // Each view gets its own listener instance, but both run the same handler, which
        // dispatches on the clicked view's id.
        closeView.setOnClickListener(createClickListener());
        updateView.setOnClickListener(createClickListener());
    }

    public void setTitleText(String title) {
        titleView.setText(StringUtils.toStringOrEmpty(title));
    }

    public void setVersionName(String version) {
        this.versionName = version;
    }

    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    /**
     * A download needs both values. setDownloadUrl alone leaves apkName unset, so the update
     * button does nothing when no app is installed.
     */
    public void setDownloadInfo(String apk, String url) {
        this.apkName = apk;
        this.downloadUrl = url;
    }

    public void setUpgradeState(int state) {
        this.upgradeState = state;
        // State 1 shows the stop icon and hides the close button, and any other value shows the
        // clock icon and the close button. Both branches reset the button label to download, so
        // call setAppPackage afterwards to keep an Open label.
        if (this.upgradeState == 1) {
            iconView.setImageResource(R.mipmap.ic_upgrade_stop);
            updateView.setText(R.string.Download_New_Mangazone);
            closeView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(R.mipmap.ic_upgrade_clock);
            updateView.setText(R.string.Download_New_Mangazone);
            closeView.setVisibility(View.VISIBLE);
        }
    }

    public void setContent(String content) {
        // Blank content is ignored, leaving the layout's existing text in place.
        if (StringUtils.isBlank(content)) {
            return;
        }
        contentView.setText(content);
    }

    public void setAppPackage(String pkg) {
        this.packageName = pkg;
        // The label reflects install status at the time of this call and is not refreshed later by
        // this class.
        if (isAppInstalled(this.packageName)) {
            updateView.setText(R.string.Open_New_Mangazone);
        } else {
            updateView.setText(R.string.Download_New_Mangazone);
        }
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close:
                        // A forced update keeps the dialog open and only shows a toast.
                        if (forceUpdate) {
                            ToastUtils.show(R.string.str_upgrade_force, ToastUtils.ToastPersonType.SUCCEED);
                        } else {
                            dismiss();
                        }
                        break;
                    case R.id.tv_update:
                        // The package is checked again on each click, so an app installed while
                        // the dialog is open is launched instead of downloaded.
                        if (isAppInstalled(packageName) && hostActivity != null) {
                            Intent intent = hostActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                            hostActivity.startActivity(intent);
                        } else {
                            if (!StringUtils.isBlank(apkName) && !StringUtils.isBlank(downloadUrl)) {
                                AppUtils.downloadApp(context, downloadUrl, apkName);
                            }
                        }
                        break;
                }
            }
        };
    }

    protected boolean isAppInstalled(String pkg) {
        // Blank names give false without querying PackageManager. A NameNotFoundException is
        // printed and also gives false.
        if (StringUtils.isBlank(pkg)) return false;

        ApplicationInfo info = null;
        try {
            info = hostActivity.getPackageManager().getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (info != null) return true;

        return false;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        // Forcing sets the dialog non-cancelable, so back presses and outside touches cannot close
        // it either.
        if (this.forceUpdate) {
            setDismissible(false);
        } else {
            setDismissible(true);
        }
    }

    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
    }

    @Override
    protected int getContentViewId(int type) {
        // The type argument is ignored, and every dialog uses the same layout.
        return R.layout.dialog_update_new_app;
    }
}
