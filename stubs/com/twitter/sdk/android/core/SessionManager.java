// Stand-in for Twitter Kit (com.twitter.sdk.android.core), a service this machine lacks; it never signs in: holds the active session; there is none.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    public T getActiveSession() {
        // Always null, unlike the library's, which returns the session saved at sign-in.
        return null;
    }

    public void clearActiveSession() {
    }
}
