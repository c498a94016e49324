/*
 * Drives the reader's status strip, showing the clock, network type, battery level, charging
 * state, section text and progress text. When ReadConfig shows the section bar, startRefresh makes
 * the strip visible, listens for battery broadcasts and schedules refreshTask. That task updates
 * the time and network label and posts itself again every five seconds through the root view. hide
 * reverses these steps, and the owner must call it, or unregisterBatteryReceiver, to stop the
 * receiver.
 */
package com.ng.mangazone.common.view.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.Date;

public class ReadStatusBar {

    private Context context;
    private View rootView;
    private TextView timeText;
    private TextView wifiText;
    private TextView sectionText;
    private TextView batteryText;
    private ImageView batteryIcon;
    private ProgressBar batteryProgress;
    private TextView progressText;
    private TextView memoryText;
    private BatteryReceiver batteryReceiver;

    public ReadStatusBar(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;

        timeText = rootView.findViewById(R.id.tv_time_info);
        wifiText = rootView.findViewById(R.id.tv_wifi_info);
        sectionText = rootView.findViewById(R.id.tv_section_info);
        batteryText = rootView.findViewById(R.id.tv_battery_info);
        batteryIcon = rootView.findViewById(R.id.iv_battery_charge);
        batteryProgress = rootView.findViewById(R.id.pb_battery_info);
        progressText = rootView.findViewById(R.id.tv_progress_info);
        memoryText = rootView.findViewById(R.id.tv_total_memory_info);

        batteryReceiver = new BatteryReceiver();

        // refreshTask is a field initializer, so it already exists when the constructor calls
        // startRefresh here.
        startRefresh();
    }

    /**
     * Battery-changed broadcasts are sticky, so the receiver also gets the current state soon
     * after it registers, not only on the next change.
     */
    public void registerBatteryReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, intentFilter);
    }

    public void unregisterBatteryReceiver() {
        // Android throws IllegalArgumentException for a receiver that is not registered. Catching
        // it lets hide run more than once, or before any registration.
        try {
            if (batteryReceiver != null) {
                context.unregisterReceiver(batteryReceiver);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Removing the callback stops the five-second loop, because refreshTask re-posts itself only
     * when it runs.
     */
    public void hide() {
        unregisterBatteryReceiver();
        rootView.setVisibility(View.GONE);
        rootView.removeCallbacks(refreshTask);
    }

    /**
     * Runs on the root view's thread through postDelayed, so it can update the text views
     * directly.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            timeText.setText(DateUtils.formatHourMinute(new Date()));
            // The label is chosen from AppConfig.netType; any value outside 0 to 4 shows
            // the unstable-connection text.
            switch (AppConfig.netType) {
                case 0:
                    wifiText.setText("NET");
                    break;
                case 1:
                    wifiText.setText("WIFI");
                    break;
                case 2:
                    wifiText.setText("2G");
                    break;
                case 3:
                    wifiText.setText("3G");
                    break;
                case 4:
                    wifiText.setText("4G");
                    break;
                default:
                    wifiText.setText("Instability of network connection");
                    break;
            }

            // Re-arms itself, so the loop keeps going until hide removes it.
            rootView.postDelayed(this, 5 * 1000);
        }
    };

    public void startRefresh() {
        if (ReadConfig.isShowSection()) {
            registerBatteryReceiver();
            rootView.setVisibility(View.VISIBLE);
            rootView.removeCallbacks(refreshTask);
            // Removing the callback first keeps only one refresh loop pending when startRefresh is
            // called again.
            rootView.postDelayed(refreshTask, 100);
        } else {
            hide();
        }
    }

    public void setSectionText(String text) {
        if (sectionText != null) {
            sectionText.setText(StringUtils.toStringOrEmpty(text));
        }
    }

    public void setProgressText(String text) {
        if (progressText != null) {
            progressText.setText(StringUtils.toStringOrEmpty(text));
        }
    }

    /**
     * Updates the charge icon and the battery level from each battery broadcast.
     */
    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The charge icon is shown only while the status is charging. Full, discharging and
            // unknown all hide it.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    batteryIcon.setVisibility(View.VISIBLE);
                } else {
                    batteryIcon.setVisibility(View.GONE);
                }
            }
            // Converts the raw level to a percentage by multiplying first, so integer division
            // keeps whole percentages. For example, level 45 on scale 50 gives 4500 / 50 = 90,
            // which is shown as 90% and set on the progress bar.
            int battery = intent.getExtras().getInt("level") * 100 / intent.getExtras().getInt("scale");
            batteryText.setText(battery + "%");
            batteryProgress.setProgress(battery);
        }
    }
}
