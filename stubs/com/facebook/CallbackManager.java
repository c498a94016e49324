// Stand-in for the Facebook SDK sign-in and Graph API (com.facebook), a service this machine lacks; it never signs in: routes activity results to sign-in callbacks (there are none).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // This stub always returns false; the SDK's manager passes the result to the
                    // callback registered for the request code and reports whether one handled it.
                    return false;
                }
            };
        }
    }
}
