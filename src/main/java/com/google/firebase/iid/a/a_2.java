/*
 * Interface with two string getters, getId and the nullable KQ, both kept for SDK access.
 */
package com.google.firebase.iid.a;

import android.support.annotation.Nullable;

@com.google.android.gms.common.annotation.KeepForSdk
public interface a_2 {
    @com.google.android.gms.common.annotation.KeepForSdk
    String getId();

    @Nullable
    @com.google.android.gms.common.annotation.KeepForSdk
    String KQ();
}
