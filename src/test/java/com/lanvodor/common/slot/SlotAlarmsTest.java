/*
 * Exercises BaseSlot scheduling through a test subclass, checked against Robolectric's alarm and
 * notification shadows. TestSlot fixes the id, the receiver, the repeat interval and whether it
 * repeats or runs in test mode; BaseSlot turns these into an alarm spec that AlarmHelper sets and
 * cancels. alarm() picks the slot's alarm out of everything scheduled by matching the receiver
 * class, and at() turns its trigger time into a Calendar for the assertions. TestClock pins the
 * local time of day, and the default time zone is restored after each test.
 */
package com.lanvodor.common.slot;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvodor.common.R;
import com.lanvodor.common.TestClock;
import com.lanvodor.common.tracking.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlotAlarmsTest {
    /**
     * Saved when the test instance is built so restoreZone can put it back whatever a test
     * changes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An empty receiver: it gives the slot's PendingIntent a known component that alarm() can find
     * by class name.
     */
    public static class SlotReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /** A caller's notification slot. */
    private class TestSlot extends BaseSlot {
        /**
         * The time of day the slot fires at unless test mode derives one.
         */
        private final LocalTime time;
        private final boolean repeating;
        private final boolean testMode;

        TestSlot(LocalTime time, boolean repeating, boolean testMode) {
            super(app);
            this.time = time;
            this.repeating = repeating;
            this.testMode = testMode;
        }

        @Override public int getId() { return 7; }
        @Override public boolean isEnabled() { return true; }
        /**
         * Cancelling rebuilds the same spec, so it targets the alarm that schedule set.
         */
        @Override public void cancel() { AlarmHelper.cancelAlarmSpec(getContext(), buildAlarmSpec()); }
        /**
         * The hour here is not the alarm's interval: the repeating test expects the one-day value
         * from getRepeatMillis.
         */
        @Override public long getIntervalMillis() { return AlarmHelper.ONE_HOUR_MILLIS; }
        @Override public Class getReceiverClass() { return SlotReceiver.class; }
        @Override protected boolean isRepeating() { return repeating; }
        @Override protected long getRepeatMillis() { return AlarmHelper.ONE_DAY_MILLIS; }
        @Override protected boolean isTestMode() { return testMode; }
        @Override public LocalTime getDefaultTime() { return time; }
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The slot's alarm, beside the one that the app registered at its start. */
    private ShadowAlarmManager.ScheduledAlarm alarm() {
        // Returns the first alarm whose saved intent targets SlotReceiver, or null when none is
        // left, which the cancel test relies on.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (SlotReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Interprets epoch millis in the default zone, so hours and days read as local time.
     */
    private static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void repeatingSlotStartsTodayOrOneIntervalLaterWhenPast() {
        // At noon 15:30 is still ahead today and 8:00 has already passed.
        TestClock.setLocalTime(12, 0);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // A repeating slot is set as an RTC_WAKEUP alarm that repeats every day.
        new TestSlot(LocalTime.of(15, 30), true, false).schedule();
        Calendar first = at(alarm().getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm().getType());
        assertEquals(AlarmHelper.ONE_DAY_MILLIS, alarm().getIntervalMs());
        assertEquals(today, first.get(Calendar.DAY_OF_YEAR));
        assertEquals(15, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, first.get(Calendar.MINUTE));

        // Scheduled again under the same id; the alarm found afterwards is the 8:00 one.
        new TestSlot(LocalTime.of(8, 0), true, false).schedule();
        Calendar next = at(alarm().getTriggerAtMs());
        // 15:30 minus 8:00 is 450 minutes, so tomorrow 8:00 lies one day minus 450 minutes after
        // today 15:30; a one-second tolerance absorbs the seconds from the clock.
        assertEquals((double) AlarmHelper.ONE_DAY_MILLIS, next.getTimeInMillis() - first.getTimeInMillis()
                + (15 * 60 + 30 - 8 * 60) * AlarmHelper.ONE_MINUTE_MILLIS, 1000.0);
        assertEquals(8, next.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void oneShotSlotIsSetForTodayAndCancelled() {
        TestSlot slot = new TestSlot(LocalTime.of(9, 15), false, false);
        slot.schedule();
        // An interval of zero shows a one-shot alarm.
        assertEquals(0, alarm().getIntervalMs());
        assertEquals(9, at(alarm().getTriggerAtMs()).get(Calendar.HOUR_OF_DAY));
        // The spec can report whether its alarm is currently pending, which cancel must turn to
        // false.
        assertTrue(slot.buildAlarmSpec().isScheduled());

        slot.cancel();
        assertNull(alarm());
        assertFalse(slot.buildAlarmSpec().isScheduled());
    }

    @Test
    public void testModeTimeIsTakenFromNowOnceThenKept() {
        TestSlot slot = new TestSlot(LocalTime.of(9, 15), true, true);
        // Test mode ignores the 9:15 default and uses about one hour from now, within a minute.
        LocalTime derived = slot.getAlarmTime();
        assertTrue(AlarmHelper.millisBetween(LocalTime.now().plusHours(1), derived) < 60_000);

        // Recording a new app start does not change it: the second call returns the first derived
        // time, truncated to whole seconds.
        SettingsStore.getLastAppStart(app).setValue(LocalDateTime.now());
        assertEquals(derived.withNano(0), slot.getAlarmTime());
    }

    @Test
    public void notificationOpensTheActivityMarkedAsFromANotification() {
        // Id 3 is the notification id, and the class passed in becomes the target of the tap
        // intent.
        NotificationHelper.showNotificationTo(app, 3, "Title", "Text", R.drawable.shape, SlotReceiver.class);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(3);
        assertEquals(NotificationHelper.CHANNEL_ID, notification.getChannelId());
        assertEquals("Text", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The extra lets the opened screen tell that it came from a notification.
        assertTrue(tap.getBooleanExtra(NotificationHelper.EXTRA_FROM_NOTIFICATION, false));
        assertEquals(SlotReceiver.class.getName(), tap.getComponent().getClassName());
    }
}
