/*
 * Callback pair for signalling when loading starts and stops.
 */
package com.lanvodor.common.core;

public interface LoadingListener {
    void onStartLoading();
    void onStopLoading();
}
