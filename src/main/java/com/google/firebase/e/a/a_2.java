/*
 * Defines a checked Firebase exception type that carries only a message, which is passed unchanged
 * to FirebaseException.
 */
package com.google.firebase.e.a;

import android.support.annotation.NonNull;

import com.google.firebase.FirebaseException;

@com.google.android.gms.common.annotation.KeepForSdk
public class a_2 extends FirebaseException {
    @com.google.android.gms.common.annotation.KeepForSdk
    public a_2(@NonNull String message) {
        super(message);
    }
}
