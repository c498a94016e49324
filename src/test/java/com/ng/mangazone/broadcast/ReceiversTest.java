/*
 * Robolectric tests of the sign-in reminder alarm and of the app's network-change broadcast
 * receiver. They use the shadowed AlarmManager and ConnectivityManager of the application context.
 * The reminder tests write settings through SettingsStore, call DateUtils.scheduleSignReminder and
 * read the alarm Robolectric recorded. The network test sets the active network, sends
 * CONNECTIVITY_ACTION and idles the main looper, so that the receiver runs before
 * AppConfig.netType is read. An AppHost is started before each test and stopped after it.
 */
package com.ng.mangazone.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ng.mangazone.AppHost;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * JUnit builds a new instance for each test, so the context and alarm shadow are fetched
     * afresh, before setUp runs.
     */
    private final Context context = AppHost.context();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();   // the receivers' requests (a network change syncs) go to the stand-in server
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void signReminderRingsDailyAndSetsItsNextAlarm() throws Exception {
        // "1" turns the reminder on, and the time is kept as an "HH:mm" string.
        SettingsStore.setStringValue("client_sign_remind_config", "1");
        SettingsStore.setStringValue("client_sign_time_config", "21:15");
        DateUtils.scheduleSignReminder(context);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm must wake the device (RTC_WAKEUP) and repeat once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger must be 21:15 local time and still in the future. After 21:15 it therefore
        // has to fall on the next day.
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // getNextScheduledAlarm removed this alarm from the shadow's list. The PendingIntent's
        // saved intent must name SignAlarmReceiver as its component.
        assertEquals(SignAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // it rings: the manifest's receiver gets it and sets the next one
        alarm.operation.send();
        // Sending the PendingIntent only queues the broadcast. Idling the main looper delivers it
        // to the manifest's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // peek does not remove anything, and the first alarm was already taken off above. So any
        // alarm found here was set by the receiver.
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void signReminderOffOrMalformedTimeSetsNoAlarm() {
        SettingsStore.setStringValue("client_sign_remind_config", "1");
        // "2115" lacks the colon of "HH:mm", so no alarm may be set even though the reminder is
        // on.
        SettingsStore.setStringValue("client_sign_time_config", "2115");
        DateUtils.scheduleSignReminder(context);
        assertNull(alarms.peekNextScheduledAlarm());
        // switched off: an alarm set earlier is cleared
        DateUtils.scheduleSignAlarm(context, 9, 30, true);
        // An alarm is first set directly at 9:30. Turning the reminder off with "0" must then
        // cancel it.
        SettingsStore.setStringValue("client_sign_remind_config", "0");
        DateUtils.scheduleSignReminder(context);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void aNetworkChangeKeepsTheNetworkType() {
        // a network change reaches the manifest's NetWorkBroadcast, which keeps the network type
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Each broadcast is followed by a main-looper idle, because the receiver runs only when
        // the looper processes it.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A connected Wi-Fi network gives type 1.
        assertEquals(1, AppConfig.netType);
        // a 4G connection: the reader's status bar reads "4G" for type 4
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A mobile LTE connection gives type 4.
        assertEquals(4, AppConfig.netType);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // With no active network at all the type is -1.
        assertEquals(-1, AppConfig.netType);
    }
}
