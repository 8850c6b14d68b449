package com.google.firebase.e;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class TokenHelpersTest {
    private final List<String> calls = new ArrayList<>();

    /** The app, as the helpers meet it, recording what it is asked; no user is signed in. */
    private final com.google.firebase.c_2 app = new com.google.firebase.c_2() {
        @Override
        public Task<com.google.firebase.a.b_2> ck(boolean forceRefresh) {
            calls.add("token " + forceRefresh);
            return Tasks.forException(new com.google.firebase.e.a.a_2("no signed-in user"));
        }

        @Override
        public void a(b_2 listener) {
            calls.add("add");
        }

        @Override
        public void b(b_2 listener) {
            calls.add("remove");
        }

        @Override
        public String Ku() {
            calls.add("uid");
            return "uid-1";
        }
    };

    @Test
    public void helpersHandTheirCallsToTheApp() throws Exception {
        com.google.firebase.c_2.b_2 listener = new com.google.firebase.c_2.b_2() {};

        Task<com.google.firebase.a.b_2> token = a_2.a(app, true);
        a_2.a(app, listener);
        a_2.b(app, listener);

        assertEquals("uid-1", a_2.d(app));
        assertEquals("[token true, add, remove, uid]", calls.toString());
        assertTrue(token.getException() instanceof FirebaseException);
        assertEquals("no signed-in user", token.getException().getMessage());
    }

    @Test
    public void tokenResultsCompareByToken() {
        assertEquals(new c_2("abc"), new c_2("abc"));
        assertEquals(new c_2("abc").hashCode(), new c_2("abc").hashCode());
        assertEquals(new c_2(null), new c_2(null));
        assertNotEquals(new c_2("abc"), new c_2("abd"));
        assertNotEquals(new c_2("abc"), "abc");
        assertEquals("c_2{token=abc}", new c_2("abc").toString());
    }
}
