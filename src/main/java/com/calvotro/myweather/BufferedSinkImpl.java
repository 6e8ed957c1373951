/*
 * Buffers writes in memory and forwards them to a downstream DataSink. Each write method appends
 * to the SegmentBuffer and then calls emitCompleteSegments, which hands the sink only the bytes of
 * completed segments, so a partial tail stays buffered. flush pushes everything still buffered and
 * flushes the sink. close does the same push, closes the sink and marks this object closed, after
 * which every write, emit and flush throws IllegalStateException.
 */
package com.calvotro.myweather;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class BufferedSinkImpl implements BufferedDataSink {

    /**
     * Downstream destination that receives bytes from the buffer; it also supplies the timeout.
     */
    public final DataSink sink;

    /**
     * Staging area that every write method appends to; buffer2 exposes it directly.
     */
    public final SegmentBuffer buffer = new SegmentBuffer();

    /**
     * Set once close has run; every write, emit and flush method checks it first.
     */
    public boolean closed;

    public BufferedSinkImpl(DataSink source) {
        if (source == null) {
            throw new NullPointerException("sink == null");
        }
        this.sink = source;
    }

    @Override
    public SegmentBuffer buffer2() {
        return this.buffer;
    }


    @Override
    public void writeFrom(final SegmentBuffer source, final long byteCount) throws IOException {
        if (!closed) {
            // Moves byteCount bytes from source into the staging buffer before emitting, so the
            // sink sees the data only in completed segments.
            buffer.writeFrom(source, byteCount);
            emitCompleteSegments();
            return;
        }
        throw new IllegalStateException("closed");
    }


    @Override
    public BufferedDataSink write(byte[] bytes) throws IOException {
        if (!closed) {
            buffer.appendBytes(bytes);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed");
    }


    @Override
    public int write(ByteBuffer byteBuffer) throws IOException {
        if (!closed) {
            // Keeps the byte count reported by the buffer and returns it after emitting.
            int write = buffer.write(byteBuffer);
            emitCompleteSegments();
            return write;
        }
        throw new IllegalStateException("closed");
    }


    @Override
    public BufferedDataSink writeByteString(ByteSequence byteString) throws IOException {
        if (!closed) {
            buffer.appendByteString(byteString);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed");
    }


    @Override
    public BufferedDataSink writeUtf8(String str) throws IOException {
        if (!closed) {
            buffer.appendUtf8(str);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed");
    }


    @Override
    public BufferedDataSink writeDecimalLong(long value) throws IOException {
        if (!closed) {
            buffer.appendDecimalLong(value);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed");
    }


    @Override
    public BufferedDataSink writeDecimalLongEmit(long value) throws IOException {
        if (!closed) {
            // Appends through appendLong, while writeDecimalLong uses appendDecimalLong.
            buffer.appendLong(value);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed");
    }


    @Override
    public BufferedDataSink writeByte(int i) throws IOException {
        if (!closed) {
            buffer.appendByte(i);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed");
    }


    @Override
    public BufferedDataSink writeShort(int i) throws IOException {
        if (!closed) {
            buffer.appendShort(i);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed");
    }


    @Override
    public BufferedDataSink writeInt(int i) throws IOException {
        if (!closed) {
            buffer.appendInt(i);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed");
    }


    @Override
    public BufferedDataSink write(byte[] bytes, int offset, int count) throws IOException {
        if (!closed) {
            buffer.appendBytes(bytes, offset, count);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed");
    }

    /**
     * Returns this for chaining. When completeSegmentByteCount is zero or less the sink is not
     * called, so small writes pile up until a segment fills.
     */
    public BufferedDataSink emitCompleteSegments() throws IOException {
        if (!closed) {
            long k = buffer.completeSegmentByteCount();
            if (k > 0) {
                sink.writeFrom(buffer, k);
            }
            return this;
        }
        throw new IllegalStateException("closed");
    }


    @Override
    public void flush() throws IOException {
        if (!closed) {
            // Unlike emitCompleteSegments, this pushes every buffered byte, partial segment
            // included, before flushing the sink.
            long j = buffer.size;
            if (j > 0) {
                sink.writeFrom(buffer, j);
            }
            sink.flush();
            return;
        }
        throw new IllegalStateException("closed");
    }

    @Override
    public boolean isOpen() {
        return !closed;
    }

    @Override
    public IoTimeout timeout() {
        return sink.timeout();
    }

    @Override
    public void close() throws IOException {
        // A second close does nothing, because the whole body is skipped once closed is set.
        if (!closed) {
            Throwable th = null;
            // A failure while pushing the remaining bytes is held rather than thrown, so the sink
            // still gets closed.
            try {
                if (buffer.size > 0) {
                    sink.writeFrom(buffer, buffer.size);
                }
            } catch (Throwable th2) {
                th = th2;
            }
            try {
                sink.close();
            } catch (Throwable th3) {
                // The first failure wins: a close failure is reported only if the write succeeded.
                if (th == null) {
                    th = th3;
                }
            }
            // Marked closed even when a step failed, so retrying close does nothing.
            closed = true;
            if (th == null) {
                return;
            }
            // Rethrows the held failure only after the state has been updated.
            ThrowableUtil.rethrow(th);
            throw null;
        }
    }

    @Override
    public String toString() {
        return StringUtil.newBuilder("buffer(").append(sink).append(")").toString();
    }
}
