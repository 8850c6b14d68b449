/*
 * Contract for an id-keyed slot that can be enabled, scheduled and cancelled.
 */
package com.lanvodor.common.slot;

public interface Slot {
    int getId();

    boolean isEnabled();

    void schedule();

    void cancel();
}
