package com.lanvodor.common.prefs;

/**
 * Basic operation with key value pairs
 */

public interface Preference<T> {

    /**
     * Value stored under getKey.
     */
    T getValue();

    void setValue(T value);

    String getKey();

}
