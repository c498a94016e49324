// Stand-in for the Facebook SDK sign-in and Graph API (com.facebook), a service this machine lacks; it never signs in: a sign-in or Graph error.
package com.facebook;

public class FacebookException extends RuntimeException {
    /**
     * This stub has only the message constructor; the SDK's class also has constructors taking a
     * cause or format arguments.
     */
    public FacebookException(String message) {
        super(message);
    }
}
