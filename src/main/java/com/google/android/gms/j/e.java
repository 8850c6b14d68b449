/*
 * Default policy: chains are off and Long.MAX_VALUE never lowers b's timeout.
 */
package com.google.android.gms.j;

final class e implements d_2.a_2 {
    @Override
    public final boolean Kf() {
        return false;
    }

    @Override
    public final long Q(String tag, String reason) {
        return Long.MAX_VALUE;
    }
}
