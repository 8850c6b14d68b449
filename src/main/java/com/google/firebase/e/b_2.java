/*
 * Interface with two methods: Ku returns a nullable string, and cp returns a Task of
 * com.google.firebase.a.b_2 given a force-refresh flag.
 */
package com.google.firebase.e;

import android.support.annotation.Nullable;

import com.google.android.gms.tasks.Task;

@com.google.android.gms.common.annotation.KeepForSdk
public interface b_2 {
    @Nullable
    @com.google.android.gms.common.annotation.KeepForSdk
    String Ku();

    @com.google.android.gms.common.annotation.KeepForSdk
    Task<com.google.firebase.a.b_2> cp(boolean forceRefresh);
}
