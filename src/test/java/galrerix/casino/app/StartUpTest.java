/*
 * Checks what the application's start-up leaves behind: injected settings and component, debugging
 * off, Firebase auto-init on, and a repeating idle alarm set for eight in the evening.
 */
package galrerix.casino.app;

import android.app.AlarmManager;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void startUpInjectsSettingsAndRegistersTheIdleAlarm() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        assertNotNull(app.getSettings());
        assertNotNull(app.getComponent());
        assertFalse(MyApplication.isDebugEnabled());
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, so the alarm repeats every two days.
        assertEquals(2 * 24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        // The first trigger, read in the default time zone, must fall exactly on 20:00.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }
}
