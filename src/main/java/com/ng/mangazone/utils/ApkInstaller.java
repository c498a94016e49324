/*
 * Holds the application context to check the install permission and to hand an apk file on disk to
 * the system installer through an ACTION_VIEW intent.
 */
package com.ng.mangazone.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * 安装下载好的 apk
 */
public class ApkInstaller {

    private final Context context;

    public ApkInstaller(Context context) {
        // Only the application context is kept, which is why install must add
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    /**
     * @return 应用是否允许安装其他应用（8.0 起需要用户授权）
     */
    public boolean canInstall(String apkPath) {
        // From 8.0 the package manager gives the answer; before that installing is always allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * 打开系统安装界面安装 apkPath 处的 apk，文件不存在时不做任何事
     */
    public void install(String apkPath) {
        if (StringUtils.isBlank(apkPath)) {
            return;
        }
        File file = new File(apkPath);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting is skipped when no activity resolves the intent.
        if (AppUtils.canHandleIntent(context, intent)) {
            context.startActivity(intent);
        }
    }
}
