// Stand-in for the Facebook SDK sign-in and Graph API (com.facebook), a service this machine lacks; it never signs in: a sign-in token (never made).
package com.facebook;

public final class AccessToken {
    /**
     * Only a private constructor here, so no token can be made; the SDK's AccessToken has public
     * constructors and getCurrentAccessToken.
     */
    private AccessToken() {
    }
}
