/*
 * Broadcast receiver that keeps a process-wide registry of idle notifiers and either reschedules
 * their alarms or shows the ones that are due. A boot-completed broadcast runs init, which asks
 * each registered notifier to schedule its alarm. Any other broadcast runs notifyIfNeeded, which
 * shows each notifier whose shouldShow returns true.
 */
package galrerix.casino.vylkan.push_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.lanvodor.common.log.LogUtil;

import org.threeten.bp.LocalDateTime;

public class NotificationReceiver extends BroadcastReceiver {
  /**
   * Built lazily, keyed by notifier ID, and holding a single UserIdleNotification.
   */
  private static SparseArray<IdleNotifier> receivers;

  public static SparseArray<IdleNotifier> getReceivers(Context context) {
    if (receivers == null) {
      receivers = new SparseArray<IdleNotifier>();
      // The notifier keeps the first caller's context for the life of the process.
      receivers.append(UserIdleNotification.NOTIFICATION_ID,
          new UserIdleNotification(context));
    }
    return receivers;
  }

  public static void notifyIfNeeded(Context context) {
    for (int i = 0; i < getReceivers(context).size(); i++) {
      IdleNotifier notifier =
          getReceivers(context).valueAt(i);
      if (notifier.shouldShow()) {
        notifier.show();
      }
    }
  }

  public static void init(Context context) {
    LogUtil.logValues("slot-notif: ", " NM initialized:  " + LocalDateTime.now());
    for (int i = 0; i < getReceivers(context).size(); i++) {
      getReceivers(context).valueAt(i).scheduleAlarm();
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Alarm intents from BaseNotification carry no action, so they take the else branch.
    if (intent.getAction() != null
        && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
      init(context);
    } else {
      notifyIfNeeded(context);
    }
  }
}
