/*
 * Static helpers that forward each call unchanged to the given app object. They cover getting a
 * Task with a force-refresh flag, adding or removing a listener, and reading a string. No state is
 * kept, and every result comes straight from the app.
 */
package com.google.firebase.e;

import com.google.android.gms.tasks.Task;

@com.google.android.gms.common.annotation.KeepForSdk
public class a_2 {
    @com.google.android.gms.common.annotation.KeepForSdk
    public static Task<com.google.firebase.a.b_2> a(com.google.firebase.c_2 app, boolean forceRefresh) {
        return app.ck(forceRefresh);
    }

    @com.google.android.gms.common.annotation.KeepForSdk
    public static void a(com.google.firebase.c_2 app, com.google.firebase.c_2.b_2 listener) {
        app.a(listener);
    }

    @com.google.android.gms.common.annotation.KeepForSdk
    public static void b(com.google.firebase.c_2 app, com.google.firebase.c_2.b_2 listener) {
        app.b(listener);
    }

    /**
     * The checked FirebaseApiNotAvailableException is declared so callers must handle it. Nothing
     * here catches it.
     */
    @com.google.android.gms.common.annotation.KeepForSdk
    public static String d(com.google.firebase.c_2 app) throws com.google.firebase.FirebaseApiNotAvailableException {
        return app.Ku();
    }
}
