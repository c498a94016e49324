// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: a reference to a decoded image that the holder closes.
package com.facebook.common.references;

public class CloseableReference<T> {
    private T value;

    public CloseableReference(T value) {
        this.value = value;
    }

    public synchronized T get() {
        return value;
    }

    public synchronized void close() {
        // No share count is kept; the value is merely dropped, unlike Fresco.
        value = null;
    }
}
