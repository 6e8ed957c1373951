/*
 * Turns a stored flag value into a Long: a Long passes through, a decimal string is parsed, and
 * anything else is logged and gives null.
 */
package com.calvotro.myweather;

import android.util.Log;

public final class LongFlag extends FlagBase {
    public LongFlag(FlagContext flagContext, String name, Long defaultValue) {
        super(flagContext, name, defaultValue, null);
    }

    @Override
    public final Object coerceLong(Object value) {
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
            }
        }
        // Also reached by strings that fail to parse, such as "12x"; a null value prints as null.
        String name = super.getName();
        String text = String.valueOf(value);
        Log.e("PhenotypeFlag", new StringBuilder(StringUtil.sizeOf(name, 25) + text.length()).append("Invalid long value for ").append(name).append(": ").append(text).toString());
        return null;
    }
}
