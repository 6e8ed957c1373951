/*
 * Memoizes integer values per identifiable id, computing misses with a ModuleFactory.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.util.SparseIntArray;

public class SparseIntCache {
    public final SparseIntArray cache = new SparseIntArray();
    public ModuleFactory factory;

    public SparseIntCache(ModuleFactory paramModuleFactory) {
        Analytics.checkNotNull(paramModuleFactory);
        this.factory = paramModuleFactory;
    }

    public int resolveValue(Context context, FeatureSource.Identifiable identifiable) {
        Analytics.checkNotNull((Object) context);
        Analytics.checkNotNull(identifiable);
        FeatureItem featureItem = (FeatureItem) identifiable;
        int i = identifiable.getId();
        // -1 marks a missing entry, so a stored -1 is recomputed on every call.
        int k = this.cache.get(i, -1);
        if (k != -1)
            return k;
        // A larger cached key that resolved to 0 settles this one as 0 too.
        for (int index = 0; index < this.cache.size(); index++) {
            int key = this.cache.keyAt(index);
            if (key > i && this.cache.get(key) == 0) {
                k = 0;
                break;
            }
        }
        // The factory is asked only when no shortcut applies; for example, a cache holding {10: 0}
        // answers id 7 with 0 without calling it, while id 12 still calls the factory.
        if (k == -1)
            k = this.factory.create(context, i);
        // Every result, shortcut or computed, is cached under the id.
        this.cache.put(i, k);
        return k;
    }
}
