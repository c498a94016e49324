// Stand-in for Fabric (io.fabric.sdk.android), a crash-report service this machine lacks: start-up
// does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    /**
     * A new object on each call; the library's with returns one shared instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
