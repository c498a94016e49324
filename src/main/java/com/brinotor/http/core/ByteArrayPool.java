/*
 * Recycles byte arrays to cut down on allocations. It keeps two lists of the same buffers: one in
 * return order for eviction, and one sorted by length so getBuffer can find the smallest buffer
 * that is big enough. currentSize tracks their total bytes. Both methods are synchronized so that
 * the two lists and the count stay in step.
 */
package com.brinotor.http.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 字节数组缓存池，回收用过的缓冲区，池中总字节数不超过 sizeLimit，超出时先丢弃最早回收的
 */
public class ByteArrayPool {

    private static final Comparator<byte[]> BY_SIZE = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    /**
     * List.remove(Object) matches arrays by identity, so the right buffer is removed even when two
     * buffers have the same length.
     */
    private final List<byte[]> buffersByLastUse = new LinkedList<>();
    private final List<byte[]> buffersBySize = new ArrayList<>(64);
    private final int sizeLimit;
    private int currentSize = 0;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * 取出至少 len 字节的缓冲区，池中没有时新建
     */
    public synchronized byte[] getBuffer(int len) {
        // The list is sorted by ascending length, so the first match is the smallest buffer that
        // fits. A reused buffer may be longer than len, and it keeps its old contents.
        for (int i = 0; i < buffersBySize.size(); i++) {
            byte[] buf = buffersBySize.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffersBySize.remove(i);
                buffersByLastUse.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    /**
     * 归还缓冲区，null 或超过上限的忽略
     */
    public synchronized void returnBuffer(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        buffersByLastUse.add(buf);
        // The binary search finds the insertion point that keeps the list sorted. A negative
        // result -(p)-1 becomes p, and an equal length is inserted at the found index.
        int pos = Collections.binarySearch(buffersBySize, buf, BY_SIZE);
        if (pos < 0) {
            pos = -pos - 1;
        }
        buffersBySize.add(pos, buf);
        currentSize += buf.length;
        // The oldest returned buffers are evicted first. For example, with a limit of 1000,
        // returning 600 bytes then 500 bytes gives 1100, so the 600-byte buffer is dropped and the
        // total becomes 500.
        while (currentSize > sizeLimit) {
            byte[] oldest = buffersByLastUse.remove(0);
            buffersBySize.remove(oldest);
            currentSize -= oldest.length;
        }
    }
}
