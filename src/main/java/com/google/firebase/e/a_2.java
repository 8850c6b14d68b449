package com.google.firebase.e;

import com.google.android.gms.k.l;

@com.google.android.gms.common.annotation.a_2
public class a_2 {
    @com.google.android.gms.common.annotation.a_2
    public static l<com.google.firebase.a.b_2> a(com.google.firebase.c_2 app, boolean forceRefresh) {
        return app.ck(forceRefresh);
    }

    @com.google.android.gms.common.annotation.a_2
    public static void a(com.google.firebase.c_2 app, com.google.firebase.c_2.b_2 listener) {
        app.a(listener);
    }

    @com.google.android.gms.common.annotation.a_2
    public static void b(com.google.firebase.c_2 app, com.google.firebase.c_2.b_2 listener) {
        app.b(listener);
    }

    @com.google.android.gms.common.annotation.a_2
    public static String d(com.google.firebase.c_2 app) throws com.google.firebase.b_2 {
        return app.Ku();
    }
}
