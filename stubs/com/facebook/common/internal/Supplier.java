// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: supplier of a value.
package com.facebook.common.internal;

public interface Supplier<T> {
    T get();
}
