/*
 * Declares a byte source that extends Source and is also a ReadableByteChannel. It reads bytes,
 * shorts, ints and longs (with Le variants for shorts and ints), UTF-8 or charset-decoded strings,
 * and byte arrays. Callers can also search for bytes, compare a range, skip, require or test for
 * exhaustion, or reach its buffer and an InputStream view.
 */
package com.calvotro.myweather;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface ByteSource extends Source, ReadableByteChannel {
    Buffer buffer();

    String readString(Charset charset) throws IOException;

    Array readByteString(long byteCount) throws IOException;

    String readUtf8Line(long newline) throws IOException;

    boolean rangeEquals(long offset, Array bytes) throws IOException;

    long indexOf(byte b) throws IOException;

    long indexOf(ByteTarget targetBytes) throws IOException;

    InputStream inputStream();

    void require(long byteCount) throws IOException;

    void skip(long byteCount) throws IOException;

    boolean exhausted() throws IOException;

    byte readByte() throws IOException;

    int readInt() throws IOException;

    int readIntLe() throws IOException;

    short readShort() throws IOException;

    short readShortLe() throws IOException;

    String readUtf8() throws IOException;

    byte[] readByteArray(long sizeOfAllSync) throws IOException;

    long readLong() throws IOException;
}
