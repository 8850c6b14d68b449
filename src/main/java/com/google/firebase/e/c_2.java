/*
 * Value holder for one nullable token string that no method changes after construction. Equality,
 * hashing and the string form all come from that single field.
 */
package com.google.firebase.e;

import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

@com.google.android.gms.common.annotation.KeepForSdk
public class c_2 {
    private String token;

    @com.google.android.gms.common.annotation.KeepForSdk
    public c_2(@Nullable String token) {
        this.token = token;
    }

    @Nullable
    @com.google.android.gms.common.annotation.KeepForSdk
    public String KQ() {
        return this.token;
    }

    public boolean equals(Object other) {
        if (!(other instanceof c_2)) {
            return false;
        }
        // Objects.equal treats two null tokens as equal, so two holders built with null compare
        // equal. Any argument that is not a c_2, including null, gives false.
        return Objects.equal(this.token, ((c_2) other).token);
    }

    public int hashCode() {
        // Matches equals: equal tokens give equal hashes, and a null token hashes without error.
        return Objects.hashCode(this.token);
    }

    public String toString() {
        return Objects.toStringHelper(this).add("token", this.token).toString();
    }
}
