/*
 * Reads and writes one boolean in SharedPreferences under the key the subclass returns from
 * getKey, and exposes it through the untyped Preference methods.
 */
package com.lanvodor.common.prefs;

import android.content.SharedPreferences;

/**
 * Boolean preference
 */

public abstract class BooleanPreference implements Preference {

    private SharedPreferences preferences;

    public BooleanPreference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public Boolean getBooleanValue() {
        // A key that was never written reads as false.
        return preferences.getBoolean(getKey(), false);
    }

    @Override
    public Object getValue() {
        return getBooleanValue();
    }

    @Override
    public void setValue(Object value) {
        putBoolean((Boolean) value);
    }

    /**
     * apply persists asynchronously; a null value fails when it is unboxed to boolean.
     */
    public void putBoolean(Boolean value) {
        preferences.edit().putBoolean(getKey(), value).apply();
    }

}
