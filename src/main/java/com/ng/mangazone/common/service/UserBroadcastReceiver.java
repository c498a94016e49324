/*
 * Broadcast receiver whose onReceive is empty, so every broadcast it receives is dropped without
 * any effect.
 */
package com.ng.mangazone.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
