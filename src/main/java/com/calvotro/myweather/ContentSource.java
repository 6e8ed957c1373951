/*
 * Reads key/value flag pairs from a content provider URI and caches them in memory, with one
 * shared instance per URI. getInstance creates an instance, which registers a content observer for
 * its URI. invalidate drops the cached map, bumps the shared cache version and notifies the
 * listeners. getFlagValues reloads the map lazily on the next read after that.
 */
package com.calvotro.myweather;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ContentSource implements FlagSource {
    /**
     * Instances keyed by URI, guarded by the class lock in getInstance and clearInstances.
     */
    public static final Map<Uri, ContentSource> instances = new SmallMap<>();
    public static final String[] KEY_VALUE_COLUMNS = new String[]{"key", "value"};
    public final ContentObserver observer;
    public final ContentResolver resolver;
    public final Uri uri;
    public final Object lock = new Object();
    /**
     * Null means not loaded yet or invalidated; volatile so that the unlocked first read in
     * getFlagValues sees a completed map.
     */
    public volatile Map<String, String> flagValues;
    /**
     * Guarded by the instance's own monitor in invalidate.
     */
    public final List<FlagListener> listeners;

    public ContentSource(ContentResolver paramContentResolver, Uri paramUri) {
        this.listeners = new ArrayList();
        this.observer = new ChangeObserver(this);
        this.resolver = paramContentResolver;
        this.uri = paramUri;
        // Registration happens in the constructor, so a SecurityException here means no instance
        // is created.
        paramContentResolver.registerContentObserver(paramUri, false, this.observer);
    }

    public static ContentSource getInstance(ContentResolver paramContentResolver, Uri paramUri) {
        synchronized (ContentSource.class){
            ContentSource contentSource = instances.get(paramUri);
            // If construction throws SecurityException, null is returned and nothing is cached, so
            // a later call tries again.
            if (contentSource == null) {
                try {
                    contentSource = new ContentSource(paramContentResolver, paramUri);
                } catch (SecurityException securityException) {
                    return contentSource;
                }
                try {
                    instances.put(paramUri, contentSource);
                } catch (SecurityException securityException) {
                }
            }
            return contentSource;
        }
    }

    public final void invalidate() {
        // Taking the lock waits for any load in progress, so a load that started earlier cannot
        // overwrite the cleared map.
        synchronized (this.lock) {
            this.flagValues = null;
            FlagBase.cacheVersion.incrementAndGet();
        }
        // Listeners are notified outside the flag lock.
        synchronized (this) {
            Iterator<FlagListener> iterator = this.listeners.iterator();
            while (iterator.hasNext())
                ((FlagListener)iterator.next()).onFlagsChanged();
        }
    }

    public static synchronized void clearInstances() {
        // Unregisters each cached instance's observer before emptying the cache; instances held
        // elsewhere keep their cached maps.
        Iterator<ContentSource> iterator = instances.values().iterator();
        while (iterator.hasNext()) {
            ContentSource contentSource = (ContentSource)iterator.next();
            contentSource.resolver.unregisterContentObserver(contentSource.observer);
        }
        instances.clear();
    }

    public final Map<String, String> getFlagValues() {
        Map<String, String> map1 = this.flagValues;
        Map<String, String> map2= (Map<String, String>) map1;
        // Double-checked loading: the lock is taken only when the cached map is null, and the map
        // is read again under the lock in case another thread loaded it meanwhile.
        if (map1 == null)
            synchronized (this.lock) {
                map2 = this.flagValues;
                Map<String, String> map=map2;
                if (map2 == null) {
                    // Disk reads are permitted for the query, and the previous thread policy is
                    // restored in finally.
                    StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
                    try {

                        map = (Map<String, String>)Analytics.call(new CursorMapProvider(this));
                    } catch (SecurityException|SQLiteException|IllegalStateException exception) {
                        // A failed load stores null, so the next call tries again, while this call
                        // returns an empty map.
                        map=null;
                        Log.e("ConfigurationContentLoader", "PhenotypeFlag unable to load ContentProvider, using default values");
                    } finally {
                        StrictMode.setThreadPolicy(threadPolicy);
                    }
                    this.flagValues = map;
                }
                map2 = map;
            }
        if (map2 != null)
            return map2;
        return Collections.emptyMap();
    }

    /**
     * Returns null for any key the provider did not supply.
     */
    public final Object getFlag(String paramString) {
        return getFlagValues().get(paramString);
    }
}
