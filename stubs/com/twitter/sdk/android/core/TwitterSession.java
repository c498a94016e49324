// Stand-in for Twitter Kit (com.twitter.sdk.android.core), a service this machine lacks; it never signs in: a signed-in session (never made).
package com.twitter.sdk.android.core;

public class TwitterSession {
    private TwitterSession() {
    }
}
