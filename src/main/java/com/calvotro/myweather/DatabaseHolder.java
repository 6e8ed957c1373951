/*
 * Lazily creates one FlagDatabase through a static holder and returns that same database on every
 * later call.
 */
package com.calvotro.myweather;

import android.content.Context;

public class DatabaseHolder {
    public static DatabaseHolder instance = new DatabaseHolder();
    public FlagDatabase database = null;

    public static FlagDatabase getDatabase(Context context) {
        return instance.createDatabase(context);
    }

    /**
     * Synchronized so that concurrent first calls build a single database; the application context
     * is preferred, and the given context is used when it has none.
     */
    public final synchronized FlagDatabase createDatabase(Context context) {
        if (this.database != null)
            return this.database;
        Context applicationContext = context;
        if (context.getApplicationContext() != null)
            applicationContext = context.getApplicationContext();
        this.database = new FlagDatabase(applicationContext);
        return this.database;
    }
}
