/*
 * Filename filter that accepts only names ending in the case-sensitive suffix ".json" and ignores
 * the directory.
 */
package com.calvotro.myweather;

import java.io.File;
import java.io.FilenameFilter;

public final class JsonFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".json");
    }
}
