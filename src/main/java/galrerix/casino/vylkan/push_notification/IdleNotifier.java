/*
 * Contract for a notification that decides for itself when to show and that schedules its own
 * alarm.
 */
package galrerix.casino.vylkan.push_notification;

public interface IdleNotifier {
  int getId();

  boolean shouldShow();

  void show();

  boolean isSelfScheduling();

  void scheduleAlarm();
}
