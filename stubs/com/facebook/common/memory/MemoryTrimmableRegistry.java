// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: where the pipeline registers its memory caches.
package com.facebook.common.memory;

public interface MemoryTrimmableRegistry {
    void registerMemoryTrimmable(MemoryTrimmable trimmable);
}
