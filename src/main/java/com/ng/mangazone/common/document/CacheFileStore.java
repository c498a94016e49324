package com.ng.mangazone.common.document;

/**
 * Cached chapter documents; this is com.ng.mangazone.common.storage.CacheFileStore.
 */
public class CacheFileStore extends com.ng.mangazone.common.storage.CacheFileStore {
}
