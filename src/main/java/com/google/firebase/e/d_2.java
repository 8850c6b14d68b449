/*
 * Implements the c_3 callback of com.google.firebase.c_2 with an iT that ignores its argument and
 * does nothing.
 */
package com.google.firebase.e;

public final class d_2 implements com.google.firebase.c_2.c_3 {
    public final void iT(int i) {
    }
}
