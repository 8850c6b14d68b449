/*
 * Reads and writes one string in SharedPreferences under the subclass's key; a missing key reads
 * as null, and writes use apply, which persists asynchronously.
 */
package com.lanvodor.common.prefs;

import android.content.SharedPreferences;

/**
 * String preference
 */

public abstract class StringPreference implements Preference {

    private SharedPreferences preferences;

    public StringPreference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public Object getValue() {
        return getString();
    }

    public String getString() {
        return preferences.getString(getKey(), null);
    }

    @Override
    public void setValue(Object value) {
        putString((String) value);
    }

    public void putString(String value) {
        preferences.edit().putString(getKey(), value).apply();
    }
}
