package com.lanvodor.common.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanvodor.common.core.BaseApplication;
import com.lanvodor.common.prefs.DateTimePreference;
import com.lanvodor.common.prefs.Preference;
import com.lanvodor.common.prefs.StringPreference;

import org.threeten.bp.LocalDateTime;

/**
 * Tracking session values kept in the default shared preferences, one key each.
 */
public class SettingsStore {

    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
    }

    public static Preference<LocalDateTime> getLastAppStart(Context context) {
        return dateTime(PreferenceManager.getDefaultSharedPreferences(context), "last_app_start");
    }

    public Preference<String> getLastUrl() {
        return string("last_url");
    }

    public Preference<String> getSessionId() {
        return string("session_id");
    }

    public Preference<String> getReferrer() {
        return string("referrer");
    }

    public Preference<LocalDateTime> getLastAppStartTime() {
        return getLastAppStart(BaseApplication.getContext());
    }

    public Preference<LocalDateTime> getLastUserEnterTime() {
        return dateTime(getPrefs(), "last_user_enter");
    }

    private static Preference<String> string(final String key) {
        return new StringPreference(getPrefs()) {
            @Override
            public String getKey() {
                return key;
            }
        };
    }

    private static Preference<LocalDateTime> dateTime(SharedPreferences prefs, final String key) {
        return new DateTimePreference(prefs) {
            @Override
            public String getKey() {
                return key;
            }
        };
    }
}
