// Stand-in for Twitter Kit (com.twitter.sdk.android.core), a service this machine lacks; it never signs in: start-up does nothing.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    public static void initialize(Context context) {
    }
}
