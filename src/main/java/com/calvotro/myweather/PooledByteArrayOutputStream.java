/*
 * ByteArrayOutputStream whose buffers are taken from and given back to a Volley ByteArrayPool, so
 * growing and closing recycle arrays. Each write first calls ensureCapacity, which grows the
 * buffer only when the bytes would not fit.
 */
package com.calvotro.myweather;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream
        extends ByteArrayOutputStream
{
    public final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size)
    {
        this.pool = pool;
        // At least 256 bytes are requested, even for a smaller size.
        buf = this.pool.getBuf(Math.max(size, 256));
    }

    public final void ensureCapacity(int extra)
    {
        if (count + extra <= buf.length) {
            return;
        }
        // The request doubles the needed size, e.g. 250 bytes held plus 10 more asks for 520; the
        // old buffer goes back to the pool after the copy.
        byte[] newBuf = pool.getBuf((count + extra) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.returnBuf(buf);
        buf = newBuf;
    }

    public void close()
            throws IOException
    {
        pool.returnBuf(buf);
        // The buffer goes back to the pool on close and the reference is cleared.
        buf = null;
        super.close();
    }

    public void finalize()
    {
        pool.returnBuf(buf);
    }

    public synchronized void write(byte[] buffer, int offset, int len)
    {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    public synchronized void write(int oneByte)
    {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
