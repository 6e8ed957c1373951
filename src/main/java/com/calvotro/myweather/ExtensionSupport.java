/*
 * Abstract strategy for the extension fields of messages, parameterized by a self-comparable
 * descriptor type. Subclasses size and serialize extension entries, and find, test for and clear
 * extensions.
 */
package com.calvotro.myweather;

import java.io.IOException;
import java.util.Map;

public abstract class ExtensionSupport<T extends SelfComparable<T>> {
    public abstract int getSerializedSize(Map.Entry<?, ?> entry);

    public abstract ExtensionFieldSet<T> getExtension(Object obj);

    public abstract Object findExtension(ExtensionLookup lookup, MessageDefinition message, int i);

    public abstract void serializeEntry(FieldWriter writer, Map.Entry<?, ?> entry) throws IOException;

    public abstract boolean hasExtension(MessageDefinition message);

    public abstract void clearExtension(Object obj);
}
