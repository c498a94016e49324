/*
 * Alarm receiver that first schedules the next sign-in reminder through DateUtils, then builds a
 * reminder message with action code 7, a route to the web activity and its query-style route
 * parameters.
 */
package com.ng.mangazone.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ng.mangazone.bean.read.GetMessageBean;
import com.ng.mangazone.utils.DateUtils;

public class SignAlarmReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        DateUtils.scheduleSignReminder(context);
        GetMessageBean content = new GetMessageBean();
        // Messages is an inner class, so it is created through an existing GetMessageBean
        // instance.
        GetMessageBean.Messages information = content.new Messages();
        information.setDescription("开始今天的签到吧，连签送礼包！");
        information.setAction(7);
        information.setRouteUrl("com.ng.mangazone.activity.read.MHRWebActivity");//定位到Activity
        information.setRouteParams("INT_WEB_TYPE=3&STR_WEB_AD_URL=http://www.comicsite.example/vipqd/");
    }
}
