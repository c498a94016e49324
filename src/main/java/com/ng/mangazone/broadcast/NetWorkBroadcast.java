/*
 * Handles connectivity-change broadcasts: it reads the new network type, compares it with the last
 * one kept in AppConfig.netType, stores the new type, clears downloads when off Wi-Fi, then
 * triggers collection and read-history sync.
 */
package com.ng.mangazone.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.common.download.DownloadController;
import com.ng.mangazone.common.download.DownloadManager;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.SyncUtils;

public class NetWorkBroadcast extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int currentNetType = AppUtils.getNetworkType(context);
            // AppConfig.netType still holds the previous type here, so this branch is taken when
            // moving from none or Wi-Fi to a connected non-Wi-Fi network.
            if (currentNetType != AppUtils.NETWORK_WIFI && ((AppConfig.netType == AppUtils.NETWORK_NONE || AppConfig.netType == AppUtils.NETWORK_WIFI) && AppUtils.isNetworkConnected(context))) {
                boolean isRunning = MyApplication.isRunning;
            }
            // The new network type is stored in AppConfig.netType, and the download check
            // below reads that updated value.
            AppConfig.netType = currentNetType;
            // Downloads are cleared only while one is running, downloads are enabled, and the new
            // type is neither Wi-Fi nor none.
            if (DownloadManager.getInstance().isDownloading() && AppConfig.isDownloadEnabled && AppConfig.netType != AppUtils.NETWORK_WIFI && AppConfig.netType != AppUtils.NETWORK_NONE) {
                DownloadController.getInstance(MyApplication.getInstance()).clearAll();
            }
            // Both syncs run on every connectivity change, whatever the new network type.
            SyncUtils.syncCollects();
            SyncUtils.syncReadHistory();
        }
    }
}
