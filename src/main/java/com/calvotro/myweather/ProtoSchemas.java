/*
 * Holds two extension schemas, both built once in the static initializer. The lite schema is
 * always created directly. The full schema is loaded by reflection and stays null if that class is
 * absent or cannot be built.
 */
package com.calvotro.myweather;

import java.lang.reflect.Constructor;

public final class ProtoSchemas {
  public static final ExtensionSchema<?> fullSchema;
  public static final ExtensionSchema<?> liteSchema;

  static {
    liteSchema = new LiteExtensionSchema();
    fullSchema = loadExtensionSchema();
  }

  // Returns null when the class cannot be loaded or instantiated.
  private static ExtensionSchema<?> loadExtensionSchema() {
    String fullExtensionSchemaClass = "com.google.protobuf.ExtensionSchemaFull";
    ExtensionSchema<?> extensionLocal;
    try {
      Class<?> clazz = Class.forName(fullExtensionSchemaClass);
      // This needs a no-argument constructor; if there is none, the failure is caught like any
      // other exception.
      Constructor<?> constructor = clazz.getDeclaredConstructor();
      extensionLocal = (ExtensionSchema<?>) constructor.newInstance();
    } catch (Exception e) {
      extensionLocal = null;
    }
    return extensionLocal;
  }
}
