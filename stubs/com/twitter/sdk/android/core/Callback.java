// Stand-in for Twitter Kit (com.twitter.sdk.android.core), a service this machine lacks; it never signs in: result of a sign-in or API call.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
