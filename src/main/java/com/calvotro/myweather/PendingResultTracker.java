/*
 * Keeps pending results and API clients in two weak-keyed synchronized maps, each entry with a
 * flag, and fails their entries with a status. cancelAll reaches every entry with a canceled
 * status; cancelPending reaches only entries flagged true, with an interrupted status.
 */
package com.calvotro.myweather;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class PendingResultTracker {
    /**
     * Weak keys let an entry drop out once its key is no longer referenced elsewhere.
     */
    public final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap<>());
    public final Map<ApiClient<?>, Boolean> pendingCallbacks;

    public PendingResultTracker() {
        Map<ApiClient<?>, Boolean> synchronizedMap = Collections.synchronizedMap(new WeakHashMap<>());
        this.pendingCallbacks = synchronizedMap;
    }

    public final void cancelPending() {
        failPending(false, InternalStatus.interruptedStatus);
    }

    public final void cancelAll() {
        failPending(true, CanceledStatus.status);
    }

    public final void failPending(boolean failAll, Status status) {
        Map<BasePendingResult<?>, Boolean> hashMap;
        // Each map is copied under its own lock and the loops run on the copies, so the calls
        // below run unlocked and changes to the live maps cannot disturb iteration.
        synchronized (this.pendingResults) {
            hashMap = new HashMap<>(this.pendingResults);
        }
        Map<ApiClient<?>, Boolean> callbackMap;
        synchronized (this.pendingCallbacks) {
            callbackMap = new HashMap<>(this.pendingCallbacks);
        }
        for (Map.Entry<BasePendingResult<?>, Boolean> entry : hashMap.entrySet()) {
            if (failAll || entry.getValue().booleanValue()) {
                ((BasePendingResult) entry.getKey()).b(status);
            }
        }
        for (Map.Entry<ApiClient<?>, Boolean> entry : callbackMap.entrySet()) {
            if (failAll || entry.getValue().booleanValue()) {
                ApiClient key = (ApiClient) entry.getKey();
                // Each selected client gets its own StatusEvent through its dispatcher.
                StatusEvent statusEvent = new StatusEvent(status);
                key.dispatcher.deliver(statusEvent);
            }
        }
    }
}
