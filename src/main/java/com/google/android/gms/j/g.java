/*
 * Timer task for a b_2 handle. It holds the handle weakly, so it does nothing once the handle is
 * collected and otherwise releases it once.
 */
package com.google.android.gms.j;

import java.lang.ref.WeakReference;

final class g implements Runnable {
    private final WeakReference<d_2.b_2> handleReference;

    g(WeakReference<d_2.b_2> reference) {
        this.handleReference = reference;
    }

    @Override
    public final void run() {
        d_2.b_2 heldLock = this.handleReference.get();
        if (heldLock != null) {
            heldLock.release(0);
        }
    }
}
