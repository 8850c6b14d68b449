/*
 * Stand-in for the token result of the old FirebaseApp token API (see com.google.firebase.c_2);
 * nothing is called on it.
 */
package com.google.firebase.a;

public class b_2 {
}
