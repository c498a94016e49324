/*
 * Stores written bytes in a buffer borrowed from a ByteArrayPool. It swaps to larger pooled
 * buffers as writes grow, and hands the buffer back on close. Call toByteArray before close,
 * because close returns the buffer to the pool and clears buf.
 */
package com.brinotor.http.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 内部缓冲区取自 ByteArrayPool 的 ByteArrayOutputStream，close 时归还
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private static final int DEFAULT_SIZE = 256;
    private final ByteArrayPool pool;

    /**
     * size 为预计长度，未知(-1)时使用默认大小
     */
    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // An unknown size of -1, or any size below 256, falls back to 256. The pool may hand back
        // a larger buffer.
        buf = pool.getBuffer(Math.max(size, DEFAULT_SIZE));
    }

    @Override
    public void close() throws IOException {
        pool.returnBuffer(buf);
        buf = null;
        super.close();
    }

    private void expand(int i) {
        if (count + i <= buf.length) {
            return;
        }
        // Growth doubles the needed length. For example, with 200 bytes held in a 256-byte buffer,
        // writing 100 more needs 300, so a buffer of at least 600 is requested. The old buffer
        // goes back to the pool after its bytes are copied.
        byte[] newBuf = pool.getBuffer((count + i) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.returnBuffer(buf);
        buf = newBuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        expand(len);
        super.write(buffer, offset, len);
    }
}
