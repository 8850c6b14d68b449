/*
 * Idle re-engagement notification with a fixed ID, aimed at 20:00 every two days. Its alarm
 * targets this class itself, so onReceive looks up the registered instance and lets it decide.
 * shouldShow requires the time to be within ten minutes of the alarm time and a stored counter of
 * 0 to 4, 6 or 9. show posts text chosen by that counter and then increments it.
 */
package galrerix.casino.vylkan.push_notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import galrerix.casino.app.MyApplication;
import galrerix.casino.app.StartActivity;

import app.azino777.app.R;

import com.lanvodor.common.log.LogUtil;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

public class UserIdleNotification extends BaseNotification {

  public static int NOTIFICATION_ID = 9145;
  /**
   * Set only by the context constructor; it stays null after the no-argument constructor.
   */
  private SharedPreferences prefs;

  public UserIdleNotification(Context context) {
    super(context);
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  @SuppressWarnings("unused")
  public UserIdleNotification() {
  }

  private boolean isEnabled() {
    return true;
  }

  private String getNotificationText() {
    // Counters 1 and 2 share one text, and any other value falls to the last branch; for example,
    // counter 9 gets notification_text_5 plus the app name.
    if (getCounter() == 0) {
      return getContext().getResources().getString(R.string.notification_text_0);
    } else if (getCounter() == 1) {
      return getContext().getResources().getString(R.string.notification_text_1);
    } else if (getCounter() == 2) {
      return getContext().getResources().getString(R.string.notification_text_1);
    } else if (getCounter() == 3) {
      return getContext().getResources().getString(R.string.notification_text_2);
    } else if (getCounter() == 4) {
      return getContext().getResources().getString(R.string.notification_text_3)
          + getContext().getResources().getString(R.string.app_name);
    } else if (getCounter() == 6) {
      return getContext().getResources().getString(R.string.notification_text_4)
          + getContext().getResources().getString(R.string.app_name)
          + " ждут тебя.";
    } else {
      return getContext().getResources().getString(R.string.notification_text_5)
          + getContext().getResources().getString(R.string.app_name);
    }
  }

  @Override
  public int getId() {
    return NOTIFICATION_ID;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The registry instance has a context and preferences; this receiver object may come from the
    // no-argument constructor, which sets neither.
    IdleNotifier notifier = NotificationReceiver.getReceivers(context).get(getId());
    LogUtil.logValues("slot-notif: ", LocalDateTime.now().toString());
    if (notifier.shouldShow()) {
      notifier.show();
    }
  }

  @Override
  public boolean shouldShow() {
    // At 20:07 the gap to 20:00 is 7 minutes, which is inside the window, so the counter decides;
    // at 20:15 nothing is shown.
    if (!isTestMode() && NotificationHelper.millisBetween(LocalTime.now(), getAlarmTime())
        > TEN_MINUTES_MILLIS) {
      return false;
    }

    if (getCounter() <= 4) {
      return true;
    } else if (getCounter() == 6) {
      return true;
    } else if (getCounter() == 9) {
      return true;
    } else
      return false;
  }

  @Override
  public void show() {
    LogUtil.logValues("slot-notif: ", "sendNotification!!!");
    // Posted through the application context, with the app name as the title.
    NotificationHelper.showNotification(MyApplication.getContext(), getId(),
        getContext().getResources().getString(R.string.app_name), getNotificationText(),
        NotificationHelper.getIconRes(), StartActivity.class);

    // Each posted notification advances the counter by one, which changes both the next text and
    // the shouldShow result.
    prefs.edit().putInt("counter", prefs.getInt("counter", 0) + 1).apply();
  }

  @Override
  public boolean isSelfScheduling() {
    return true;
  }

  @Override
  protected long getIntervalMillis() {
    // Two days (172,800,000 ms) normally, and two minutes in test mode.
    return isTestMode() ? 2 * NotificationHelper.ONE_MINUTE_MILLIS : 2 * NotificationHelper.ONE_DAY_MILLIS;
  }

  @Override
  protected boolean isTestMode() {
    // Test mode is off, so getAlarmTime always returns getDefaultTime.
    return false;
  }

  @Override
  public LocalTime getDefaultTime() {
    return LocalTime.of(20, 0);
  }

  @Override
  public int getTestHourOffset() {
    return 2;
  }

  public int getCounter() {
    return prefs.getInt("counter", 0);
  }

  public long getNextDelayMillis() {
    // One day minus 20 seconds (86,380,000 ms) normally.
    return isTestMode() ? 2 * NotificationHelper.ONE_MINUTE_MILLIS : NotificationHelper.ONE_DAY_MILLIS - 20 * 1000;
  }
}
