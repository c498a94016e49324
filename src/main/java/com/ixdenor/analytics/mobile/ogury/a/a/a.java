package com.ixdenor.analytics.mobile.ogury.a.a;

/**
 * Every call to the method below is a no-op; the argument is ignored.
 */
public final class a {
    public static void a(Object o) {
        // Intentionally does nothing.
    }
}
