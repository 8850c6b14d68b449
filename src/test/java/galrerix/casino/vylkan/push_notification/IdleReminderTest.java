/*
 * Fires the idle reminder's repeating alarm, registered at start-up, with the local time set
 * through TestClock. It then checks the notification posted and the "counter" in the default
 * shared preferences, which picks the text and advances on each post. fireAlarm() sends the
 * alarm's PendingIntent and runs the main looper, so the receiver has finished before the
 * notification is read. Once the alarm is cancelled, a boot broadcast must register it again. The
 * default time zone is saved for each test and restored afterwards, so a zone set for a local time
 * does not reach later tests.
 */
package galrerix.casino.vylkan.push_notification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lanvodor.common.TestClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdleReminderTest {
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the idle reminder's alarm as the device does and returns what it posted. */
    private Notification fireAlarm() throws Exception {
        // peekNextScheduledAlarm leaves the alarm scheduled, so one test can fire it several
        // times. idle() then runs the delivery on the main looper before the notification manager
        // is read.
        alarms().peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when nothing was posted under the reminder's id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(UserIdleNotification.NOTIFICATION_ID);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void alarmNearEightPostsTheReminderAndAdvancesTheCounter() throws Exception {
        // 20:05 lies inside the reminder's window, and the counter starts from 0.
        TestClock.setLocalTime(20, 5);

        Notification notification = fireAlarm();

        assertEquals("Lucky Reels", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Пора сыграть! Барабаны уже крутятся.", text(notification));
        assertEquals(NotificationHelper.CHANNEL_ID, notification.getChannelId());
        // Posting advances the counter from 0 to 1 and stores a last-notification value.
        assertEquals(1, prefs.getInt("counter", 0));
        assertNotNull(NotificationPrefs.lastNotificationStore(app).getValue());
    }

    @Test
    public void reminderTextFollowsTheCounter() throws Exception {
        TestClock.setLocalTime(20, 5);
        // Each write sets the counter directly, so every fire is judged by its own value: 4, 6 and
        // 9 give three different texts.
        prefs.edit().putInt("counter", 4).apply();
        assertEquals("Сегодня вечером больше призов в Lucky Reels", text(fireAlarm()));

        prefs.edit().putInt("counter", 6).apply();
        assertEquals("Новые автоматы в Lucky Reels ждут тебя.", text(fireAlarm()));

        prefs.edit().putInt("counter", 9).apply();
        assertEquals("Возвращайся в Lucky Reels", text(fireAlarm()));
        // The post made at counter 9 advanced it to 10.
        assertEquals(10, prefs.getInt("counter", 0));
    }

    @Test
    public void nothingIsPostedOutsideTheWindowOrAtASuppressedCounter() throws Exception {
        TestClock.setLocalTime(20, 15);
        // 20:15 lies outside the window, so nothing is posted even at counter 0.
        assertNull(fireAlarm());

        TestClock.setLocalTime(19, 55);
        prefs.edit().putInt("counter", 5).apply();
        // At 19:55 with the counter at 5 nothing is posted either, and the counter is left at 5
        // when nothing is posted.
        assertNull(fireAlarm());
        assertEquals(5, prefs.getInt("counter", 0));
    }

    @Test
    public void bootRegistersTheAlarmAgain() {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancelling with the same PendingIntent removes the start-up registration, which the next
        // line checks by finding no alarm scheduled.
        manager.cancel(alarms().peekNextScheduledAlarm().operation);
        assertNull(alarms().peekNextScheduledAlarm());

        // setPackage limits the boot broadcast to this app's receivers, and idle() delivers it
        // before the alarm is read back.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The alarm is registered again with the same two-day interval and aimed at
        // UserIdleNotification.
        assertEquals(2 * NotificationHelper.ONE_DAY_MILLIS, alarm.getIntervalMs());
        assertEquals(UserIdleNotification.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
