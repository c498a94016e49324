// Stand-in for the Facebook SDK sign-in and Graph API (com.facebook), a service this machine lacks; it never signs in: result of a sign-in.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
