/*
 * Static helpers for null checks, UTF-8 decoding and hash codes over booleans, longs and byte
 * arrays, plus a merge of one message into a builder copy of another.
 */
package com.calvotro.myweather;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class ProtoUtil {

    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    static {
        Charset.forName("ISO-8859-1");
        ByteBuffer.wrap(EMPTY_BYTE_ARRAY);
        // Size checks a decoder over the empty array would perform.
        int length = EMPTY_BYTE_ARRAY.length;
        try {
            if (length < 0) {
                throw InvalidProtocolBufferException.negativeSize();
            }
            if (length > Integer.MAX_VALUE) {
                throw InvalidProtocolBufferException.sizeLimitExceeded();
            }
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static <T> T checkNotNull(T obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
        return obj;
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, UTF8_CHARSET);
    }

    /**
     * Returns the same values as Boolean.hashCode.
     */
    public static int hashBoolean(boolean z) {
        if (z) {
            return 1231;
        }
        return 1237;
    }

    /**
     * Seeds the hash with the array length, so {1, 2} gives 2*31+1 = 63, then 63*31+2 = 1955; a
     * result of 0 is replaced by 1.
     */
    public static int hashBytes(byte[] bytes) {
        int length = bytes.length;
        int a = updateHash(length, bytes, 0, length);
        if (a == 0) {
            return 1;
        }
        return a;
    }

    public static int hashLong(long j) {
        // Folds the high 32 bits into the low ones, as Long.hashCode does.
        return (int) (j ^ (j >>> 32));
    }

    public static int updateHash(int h, byte[] bytes, int offset, int length) {
        // An empty range returns h unchanged; bytes are signed, so values above 127 add negative
        // amounts.
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            h = (h * 31) + bytes[i];
        }
        return h;
    }

    public static Object getFieldValue(Object message, Object other) {
        MessageLite first = (MessageLite) message;
        Schema schema = first.toBuilder();
        MessageLite second = (MessageLite) other;
        // Builds a copy of message through its builder, merges other into it and returns the
        // result of buildPartial.
        return ((MessageTypes.MessageBuilder) ((FieldAccessor) schema).mergeFrom(second)).buildPartial();
    }
}
