package com.google.firebase.e;

import android.support.annotation.Nullable;

import com.google.android.gms.k.l;

@com.google.android.gms.common.annotation.a_2
public interface b_2 {
    @Nullable
    @com.google.android.gms.common.annotation.a_2
    String Ku();

    @com.google.android.gms.common.annotation.a_2
    l<com.google.firebase.a.b_2> cp(boolean forceRefresh);
}
