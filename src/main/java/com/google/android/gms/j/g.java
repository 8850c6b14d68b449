package com.google.android.gms.j;

import java.lang.ref.WeakReference;

/**
 * Weak reference lets an abandoned handle be collected and finalized.
 */
final class g implements Runnable {
    private final WeakReference<d_2.b_2> bHn;

    g(WeakReference<d_2.b_2> reference) {
        this.bHn = reference;
    }

    @Override
    public final void run() {
        d_2.b_2 heldLock = (d_2.b_2) this.bHn.get();
        if (heldLock != null) {
            heldLock.release(0);
        }
    }
}
