/*
 * Abstract broadcast receiver that schedules a repeating alarm for an idle notifier. scheduleAlarm
 * builds a broadcast PendingIntent aimed either at the subclass itself or at NotificationReceiver,
 * depending on isSelfScheduling, and passes it with getAlarmTime and getIntervalMillis to
 * NotificationHelper. Subclasses supply the default time, the interval, the test flag and the test
 * hour offset. In test mode the alarm time is stored in the default preferences under a per-ID key
 * instead.
 */
package galrerix.casino.vylkan.push_notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvodor.common.log.LogUtil;
import com.lanvodor.common.prefs.Preference;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

public abstract class BaseNotification extends BroadcastReceiver implements IdleNotifier {

  public static final String TEST_TIME_KEY = "test_time";
  public static final long TEN_MINUTES_MILLIS = 10 * 60 * 1000;
  /**
   * Set only by the one-argument constructor; it stays null after the no-argument constructor, so
   * getContext, scheduleAlarm and the test-mode path need the other constructor.
   */
  private Context context;

  public BaseNotification(Context context) {
    this.context = context;
  }

  @SuppressWarnings("unused")
  public BaseNotification() {
  }

  public Context getContext() {
    return context;
  }

  @Override
  public void scheduleAlarm() {
    LogUtil.logValues("slot-notif:", "setAlarm time  " + getAlarmTime());

    Class receiverClass = isSelfScheduling() ? getClass() : NotificationReceiver.class;
    Intent intent = new Intent(getContext(), receiverClass);
    // The request code is the notifier ID plus 1000, so each notifier keeps its own PendingIntent
    // and rescheduling reuses it; for example, ID 9145 uses 10145.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),
        getId() + 1000,
        intent, PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationHelper.setRepeatingAlarm(getContext(), pendingIntent, getAlarmTime(),
        getIntervalMillis());
  }

  public LocalTime getAlarmTime() {
    if (isTestMode()) {
      Preference<LocalDateTime> appStartPref = NotificationPrefs.lastAppStartStore(context);

      LocalDateTime value = appStartPref.getValue();
      // In test mode the alarm time is derived once and then kept in preferences
      if (value == null) {
        // The first test-mode call takes the current time plus the offset, wrapping past midnight,
        // and stores it as seconds of the day; for example, 21:30 with offset 2 gives 23:30,
        // stored as 84600.
        LocalTime time = LocalTime.now().plusHours(getTestHourOffset());
        NotificationPrefs.getDefaultPrefs()
            .edit()
            .putLong(TEST_TIME_KEY + getId(), time.toSecondOfDay())
            .apply();
        return time;
      } else {
        // Later calls read the stored seconds back; a missing key yields 0, which is midnight.
        return LocalTime.ofSecondOfDay(
            NotificationPrefs.getDefaultPrefs().getLong(TEST_TIME_KEY + getId(), 0));
      }
    } else {
      return getDefaultTime();
    }
  }

  protected abstract long getIntervalMillis();

  protected abstract boolean isTestMode();

  public LocalDateTime getNow() {
    return LocalDateTime.now();
  }

  public abstract LocalTime getDefaultTime();

  public abstract int getTestHourOffset();
}
