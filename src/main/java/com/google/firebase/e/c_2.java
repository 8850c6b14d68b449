package com.google.firebase.e;

import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

@com.google.android.gms.common.annotation.KeepForSdk
public class c_2 {
    private String bJc;

    @com.google.android.gms.common.annotation.KeepForSdk
    public c_2(@Nullable String token) {
        this.bJc = token;
    }

    @Nullable
    @com.google.android.gms.common.annotation.KeepForSdk
    public String KQ() {
        return this.bJc;
    }

    public boolean equals(Object other) {
        if (!(other instanceof c_2)) {
            return false;
        }
        return Objects.equal(this.bJc, ((c_2) other).bJc);
    }

    public int hashCode() {
        return Objects.hashCode(this.bJc);
    }

    public String toString() {
        return Objects.toStringHelper((Object) this).add("token", this.bJc).toString();
    }
}
