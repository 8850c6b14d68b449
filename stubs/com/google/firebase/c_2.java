/*
 * Stand-in for the old FirebaseApp token API that com.google.firebase.e.a_2 calls, under the names
 * the code uses. It is a sign-in service, not rebuilt: no user is ever signed in and no token
 * provider is available.
 */
package com.google.firebase;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    /**
     * These listeners are only stored and never called, unlike FirebaseApp, which notifies them
     * when the sign-in token changes.
     */
    private final List<b_2> listeners = new ArrayList<>();

    public Task<com.google.firebase.a.b_2> ck(boolean forceRefresh) {
        return Tasks.forException(new FirebaseApiNotAvailableException("No sign-in service"));
    }

    public void a(b_2 listener) {
        listeners.add(listener);
    }

    public void b(b_2 listener) {
        listeners.remove(listener);
    }

    public String Ku() throws FirebaseApiNotAvailableException {
        throw new FirebaseApiNotAvailableException("No sign-in service");
    }

    /** Listener of sign-in token changes. */
    public interface b_2 {
    }

    /** Listener of the count of token listeners. */
    public interface c_3 {
        void iT(int count);
    }
}
