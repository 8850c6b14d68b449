/*
 * Turns a subclass's id, time and receiver into an AlarmHelper.AlarmSpec and schedules it.
 * schedule first cancels the alarm for a matching spec and then sets a new one, so calling it
 * again replaces the previous alarm for that id. The alarm time is the subclass's default, except
 * in test mode, where it is an offset from now stored per id.
 */
package com.lanvodor.common.slot;

import android.content.Context;

import com.lanvodor.common.log.LogUtil;
import com.lanvodor.common.tracking.SettingsStore;

import org.threeten.bp.LocalTime;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Base class for notification slot scheduler
 */

public abstract class BaseSlot implements Slot {

    public static final String TAG = "slot-notif";
    public static final String TEST_TIME_PREFIX = "test_time";

    /**
     * This is 40 minutes, or 2,400,000 ms.
     */
    public static final long DEFAULT_INTERVAL_MILLIS = 40 * 60 * 1000L;

    private Context context;

    public BaseSlot() {
    }

    public BaseSlot(Context context) {
        this.context = context;
    }

    protected boolean isRepeating() {
        return true;
    }

    /**
     * getId serves as the request code, so the id picks which PendingIntent is replaced; a
     * non-repeating slot passes a null interval, which makes the spec one-shot.
     */
    protected AlarmHelper.AlarmSpec buildAlarmSpec() {
        return new AlarmHelper.AlarmSpec(getId(), getAlarmTime(), getReceiverClass())
                .setRepeatInterval(isRepeating() ? getRepeatMillis() : null);
    }

    /**
     * Offset from now used for the alarm time in test mode.
     */
    public abstract long getIntervalMillis();

    public abstract Class getReceiverClass();

    public Context getContext() {
        return context;
    }

    protected void log(String message) {
        LogUtil.logValues(LogUtil.notifTag, "----", getId(), message);
        LogUtil.appendLog(LocalTime.now() + " = " + getId() + " | " + message);
    }

    @Override
    public void schedule() {
        log("alarm set, " + getAlarmTime());
        AlarmHelper.cancelAlarmSpec(getContext(), buildAlarmSpec());
        AlarmHelper.scheduleAlarm(getContext(), buildAlarmSpec());
    }

    public LocalTime getAlarmTime() {
        // While no last app start is recorded, each call stores a new time of now plus the
        // interval under test_time followed by the id. For example, at 23:50 with 40 minutes it
        // stores 00:30 as 1,800 seconds. After that, the stored value is read back, or midnight if
        // nothing was stored.
        if (isTestMode()) {
            if (SettingsStore.getLastAppStart(context).getValue() == null) {
                LocalTime now = LocalTime.now().plus(getIntervalMillis(), ChronoUnit.MILLIS);
                SettingsStore.getPrefs().edit().putLong(TEST_TIME_PREFIX + getId(), now.toSecondOfDay()).apply();
                return now;
            } else {
                return LocalTime.ofSecondOfDay(SettingsStore.getPrefs().getLong(TEST_TIME_PREFIX + getId(), 0));
            }
        } else {
            return getDefaultTime();
        }
    }

    protected abstract long getRepeatMillis();

    protected abstract boolean isTestMode();

    public abstract LocalTime getDefaultTime();

}
