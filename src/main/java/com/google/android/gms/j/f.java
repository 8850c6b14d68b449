/*
 * Timed-acquire task that releases the platform lock, skipping the tag and acquire-count
 * bookkeeping.
 */
package com.google.android.gms.j;

final class f implements Runnable {
    private final d_2 owner;

    f(d_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.releaseWakeLock(0);
    }
}
