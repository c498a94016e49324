// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: a cache that can give memory back.
package com.facebook.common.memory;

public interface MemoryTrimmable {
    /**
     * Fresco's trim takes a MemoryTrimType; this one takes none.
     */
    void trim();
}
