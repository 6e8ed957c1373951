/*
 * Reads the rows of a two-column query from a content source into a string map, with column 0 as
 * key and column 1 as value. ContentSource supplies the resolver, the URI and the shared
 * projection, and buildMap runs a new query on each call.
 */
package com.calvotro.myweather;

import android.database.Cursor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// 将Cursor返回的键值对读入Map
public final class CursorMapProvider implements ValueSupplier {
    public final ContentSource source;

    public CursorMapProvider(ContentSource contentSource) {
        this.source = contentSource;
    }

    @Override
    public final Object buildMap() {
        ContentSource source = this.source;
        Cursor cursor = source.contentResolver.query(source.uri, ContentSource.PROJECTION, null, null, null);
        // A null cursor and an empty result both return the shared immutable empty map, so callers
        // must not put into the result.
        if (cursor == null) {
            return Collections.emptyMap();
        }
        try {
            int count = cursor.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            Map<String, String> map;
            // 数量不多时使用更紧凑的Map
            if (count <= 256) {
                map = new CompactMap<>(count);
            } else {
                // Capacity count with load factor 1.0 sets the resize threshold at or above count,
                // so filling the map never triggers a resize.
                map = new HashMap<>(count, 1.0f);
            }
            while (cursor.moveToNext()) {
                // If two rows have the same key, the later row's value wins.
                map.put(cursor.getString(0), cursor.getString(1));
            }
            return map;
        } finally {
            // Closed in finally so the cursor is released on the empty return and when a read
            // throws.
            cursor.close();
        }
    }
}
