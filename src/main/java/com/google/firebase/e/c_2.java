package com.google.firebase.e;

import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.am;

@com.google.android.gms.common.annotation.a_2
public class c_2 {
    private String bJc;

    @com.google.android.gms.common.annotation.a_2
    public c_2(@Nullable String token) {
        this.bJc = token;
    }

    @Nullable
    @com.google.android.gms.common.annotation.a_2
    public String KQ() {
        return this.bJc;
    }

    public boolean equals(Object other) {
        if (!(other instanceof c_2)) {
            return false;
        }
        return am.equal(this.bJc, ((c_2) other).bJc);
    }

    public int hashCode() {
        return am.hashCode(this.bJc);
    }

    public String toString() {
        return am.bP((Object) this).g("token", this.bJc).toString();
    }
}
