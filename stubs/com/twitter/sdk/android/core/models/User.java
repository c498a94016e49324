// Stand-in for Twitter Kit (com.twitter.sdk.android.core), a service this machine lacks; it never signs in: a user profile (never made).
package com.twitter.sdk.android.core.models;

/**
 * Only three of the many fields of the library's User, which also has the name, the email and
 * more.
 */
public class User {
    public final long id;
    public final String screenName;
    public final String profileImageUrl;

    public User(long id, String screenName, String profileImageUrl) {
        this.id = id;
        this.screenName = screenName;
        this.profileImageUrl = profileImageUrl;
    }
}
