// Stand-in for the desugar runtime's ThrowableExtension (added to the app by Android's desugaring
// tool, not published on its own): prints a throwable's stack trace, as on Java 7+.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
