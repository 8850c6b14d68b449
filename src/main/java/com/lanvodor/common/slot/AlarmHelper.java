/*
 * Schedules and cancels AlarmManager alarms for a wall-clock time of day. toMillisToday turns a
 * time into today's instant, and scheduleAlarm then sets either a single alarm or a repeating one,
 * moving the first trigger one interval later once the time has passed. AlarmSpec bundles the
 * time, a broadcast receiver, a request code and an optional interval, and it rebuilds a matching
 * PendingIntent on every call, so scheduling, checking and cancelling all reach the same system
 * entry. The methods that look up AlarmManager do nothing when the service is unavailable.
 */
package com.lanvodor.common.slot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.lanvodor.common.core.BaseApplication;

import java.util.Calendar;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;

/**
 * Set and cancel alarms helper class
 */

public class AlarmHelper {

    /**
     * These are sizes in milliseconds: a minute is 60,000, an hour 3,600,000 and a day 86,400,000.
     */
    public static final long ONE_MINUTE_MILLIS = 60 * 1000L;
    public static final long ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS;
    public static final long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;

    /**
     * Starts from the current date and time, then sets the hour and minute and zeroes the seconds
     * in the default time zone. For example, 07:30:45 maps to today at 07:30:00, even when that
     * instant has already passed.
     */
    public static long toMillisToday(LocalTime time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time.getHour());
        calendar.set(Calendar.MINUTE, time.getMinute());
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The absolute value means the order of the two arguments does not matter.
     */
    public static long millisBetween(Temporal temporal1, Temporal temporal2) {
        return Math.abs(ChronoUnit.MILLIS.between(temporal1, temporal2));
    }

    @Deprecated
    public static void cancelActivityAlarm(Context context,
                                           int id,
                                           Intent intent) {

        // Rebuilds an activity PendingIntent with the same id and intent as the one that was
        // scheduled, so cancel can match it; setFlags replaces any flags already on the caller's
        // intent.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    id,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.cancel(pendingIntent);
        }
    }

    @Deprecated
    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    @Deprecated
    public static void setAlarm(Context context,
                                PendingIntent pendingIntent,
                                LocalTime time) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Clears any earlier alarm for this PendingIntent before setting a one-shot wakeup
            // alarm for today's time.
            alarmManager.cancel(pendingIntent);
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    toMillisToday(time),
                    pendingIntent);
        }
    }

    public static void scheduleAlarm(Context context, AlarmSpec spec) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // For example, with a time of 08:00, a daily interval and the clock at 09:30, the
            // first trigger is today 08:00 plus 86,400,000 ms, which is tomorrow at 08:00. At
            // exactly 08:00, isAfter is false and the time is not moved.
            if (spec.isRepeating()) {
                long time = toMillisToday(spec.getTime());
                // the time has already passed today, so start one interval later
                if (LocalDateTime.now().toLocalTime().isAfter(spec.getTime())) {
                    time += spec.getRepeatInterval();
                }

                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        time,
                        spec.getRepeatInterval(),
                        spec.getPendingIntent());
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, toMillisToday(spec.getTime()), spec.getPendingIntent());
            }
        }
    }

    @Deprecated
    public static void setRepeatingAlarm(Context context,
                                         PendingIntent pendingIntent,
                                         LocalTime time,
                                         long intervalMillis) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            long millis = toMillisToday(time);
            if (LocalDateTime.now().toLocalTime().isAfter(time)) {
                millis += intervalMillis;
            }
            // Uses RTC rather than RTC_WAKEUP, so a sleeping device is not woken for this alarm.
            alarmManager.setRepeating(AlarmManager.RTC,
                    millis,
                    intervalMillis,
                    pendingIntent);
        }
    }

    public static void cancelAlarmSpec(Context context, AlarmSpec spec) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Cancelling the PendingIntent as well as the alarm makes a later isScheduled on a
            // matching spec return false.
            alarmManager.cancel(spec.getPendingIntent());
            spec.getPendingIntent().cancel();
        }
    }

    /**
     * The intent names receiverClass explicitly and carries no extras, so specs with the same
     * request code and receiver class produce matching PendingIntents.
     */
    public static class AlarmSpec {
        private LocalTime time;
        private Class receiverClass;
        private int requestCode;
        private Intent intent;

        @Nullable
        private Long repeatInterval;

        public AlarmSpec(int requestCode, LocalTime time, Class receiverClass) {
            this.requestCode = requestCode;
            this.time = time;
            this.receiverClass = receiverClass;
            this.intent = new Intent(BaseApplication.getContext(), receiverClass);
        }

        public LocalTime getTime() {
            return time;
        }

        public PendingIntent getPendingIntent() {
            return PendingIntent.getBroadcast(BaseApplication.getContext(),
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /**
         * FLAG_NO_CREATE returns null instead of creating one, so this reports whether a matching
         * PendingIntent exists right now.
         */
        public boolean isScheduled() {
            return PendingIntent.getBroadcast(BaseApplication.getContext(),
                    requestCode,
                    intent,
                    PendingIntent.FLAG_NO_CREATE) != null;
        }

        public boolean isRepeating() {
            return repeatInterval != null;
        }

        /**
         * Returns 0 for a one-shot spec; use isRepeating to tell the two cases apart.
         */
        public Long getRepeatInterval() {
            return repeatInterval == null ? 0 : repeatInterval;
        }

        public AlarmSpec setRepeatInterval(@Nullable Long repeatInterval) {
            this.repeatInterval = repeatInterval;
            return this;
        }
    }
}
