/*
 * Factories for LocalDateTime preferences kept in the default shared preferences, keyed
 * last_app_start, last_user_enter and last_notification. The variants that take a context look up
 * preferences through that context, while the Default variants use a cached instance obtained from
 * the application context. BaseNotification reads last_app_start and uses getDefaultPrefs for its
 * test-time key; NotificationHelper writes last_notification.
 */
package galrerix.casino.vylkan.push_notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import galrerix.casino.app.MyApplication;

import com.lanvodor.common.prefs.DateTimePreference;
import com.lanvodor.common.prefs.Preference;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

@SuppressLint("ApplySharedPref")
public class NotificationPrefs {

  /**
   * A static cache, filled lazily by getDefaultPrefs or by constructing an instance.
   */
  private static SharedPreferences defaultPrefs;

  public NotificationPrefs() {
    // Constructing any instance overwrites the shared static cache.
    defaultPrefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
  }

  public static SharedPreferences getPrefs(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static Preference<LocalDateTime> lastAppStartStore(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Each call builds a new anonymous preference; only the key ties it to the stored data.
    return new DateTimePreference(prefs) {
      @Override
      public String getKey() {
        return "last_app_start";
      }
    };
  }

  public static Preference<LocalDateTime> lastUserEnterStore(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return new DateTimePreference(prefs) {
      @Override
      public String getKey() {
        return "last_user_enter";
      }
    };
  }

  public static Preference<LocalDateTime> lastNotificationStore(final Context context) {
    return new DateTimePreference(getPrefs(context)) {
      @Override
      public String getKey() {
        return "last_notification";
      }

      @Override
      public void putDateTime(LocalDateTime dateTime) {
        getPrefs(context).edit()
            .putLong(getKey(), dateTime.toEpochSecond(ZoneOffset.UTC))
            .apply();
      }

      @Override
      public void setValue(Object o) {
        putDateTime((LocalDateTime) o);
      }
    };
  }

  public static SharedPreferences getDefaultPrefs() {
    if (defaultPrefs == null) {
      defaultPrefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
    }
    return defaultPrefs;
  }

  public static Preference<LocalDateTime> lastAppStartStoreDefault() {
    // These use the same keys as the context variants, so both read the same values whenever they
    // resolve to the same default preferences.
    return new DateTimePreference(getDefaultPrefs()) {
      @Override
      public String getKey() {
        return "last_app_start";
      }
    };
  }

  public static Preference<LocalDateTime> lastUserEnterStoreDefault() {
    return new DateTimePreference(getDefaultPrefs()) {
      @Override
      public String getKey() {
        return "last_user_enter";
      }
    };
  }
}
