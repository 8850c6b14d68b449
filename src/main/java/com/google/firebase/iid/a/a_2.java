package com.google.firebase.iid.a;

import android.support.annotation.Nullable;

@com.google.android.gms.common.annotation.a_2
public interface a_2 {
    @com.google.android.gms.common.annotation.a_2
    String getId();

    @Nullable
    @com.google.android.gms.common.annotation.a_2
    String KQ();
}
