/*
 * Keeps the value in a field only, so it starts as null and is lost with the instance, and every
 * instance reports the same fixed key.
 */
package com.lanvodor.common.prefs;

/**
 * Memory preference
 */

public class MemoryPreference<T> implements Preference<T> {

    private T value;

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public String getKey() {
        return "key";
    }

}
