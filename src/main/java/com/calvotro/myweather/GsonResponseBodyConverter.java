/*
 * Reads a ResponseBody into T through the Gson adapter, rejects any data left after the first JSON
 * value, and closes the body whether or not reading succeeds.
 */
package com.calvotro.myweather;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

/**
 * 使用 Gson 将 {@link ResponseBody} 转换为对象。
 */
public final class GsonResponseBodyConverter<T> implements Converter {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object o) throws IOException {
        ResponseBody value = (ResponseBody) o;
        // Reuses a reader already cached on the body; otherwise it wraps the source with the
        // body's charset and stores that reader back on the body.
        Reader reader = value.reader;
        if (reader == null) {
            reader = new ResponseBody.SourceReader(value.source(), value.charset());
            value.reader = reader;
        }
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            T result = adapter.read(jsonReader);
            // Trailing data after the first value fails the conversion instead of being silently
            // ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // Closing in finally releases the body even when reading or the trailing-data check
            // throws.
            value.close();
        }
    }
}
