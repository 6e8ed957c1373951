package com.calvotro.myweather;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Lazily created instance that holds a single request queue in static fields.
 */
public class RequestQueueManager {

    public static RequestQueueManager instance;

    public static RequestQueue requestQueue;

    public static Context appContext;

    public RequestQueueManager(Context context) {
        // Only the application context is kept, so the static field never holds on to an Activity.
        appContext = context.getApplicationContext();
        requestQueue = createRequestQueue();
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance and
     * ignore the argument.
     */
    public static RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }


    public RequestQueue createRequestQueue() {

        // The queue is built once, and every later call returns the same queue.
        if (requestQueue == null) {

            Context context = appContext.getApplicationContext();

            int versionCode = Build.VERSION.SDK_INT;

            BasicNetwork network = new BasicNetwork(new HttpStack());
            File cacheDir = new File(context.getCacheDir(), "volley");
            RequestQueue queue = new RequestQueue(new DiskCache(cacheDir), network);

            // stop any running dispatchers before starting new ones
            CacheDispatcher oldCacheDispatcher = queue.cacheDispatcher;
            // Any existing dispatchers are stopped first, so two sets never drain the same queues.
            if (oldCacheDispatcher != null) {
                oldCacheDispatcher.quit();
            }
            NetworkDispatcher[] oldDispatchers = queue.networkDispatchers;
            for (NetworkDispatcher dispatcher : oldDispatchers) {
                if (dispatcher != null) {
                    dispatcher.quitRequested = true;
                    dispatcher.interrupt();
                }
            }
            // One cache dispatcher is started, plus one network dispatcher per slot. The thread
            // count equals the length of networkDispatchers.
            queue.cacheDispatcher = new CacheDispatcher(queue.cacheQueue, queue.networkQueue, queue.cache, queue.delivery);
            queue.cacheDispatcher.start();
            for (int i = 0; i < queue.networkDispatchers.length; i++) {
                NetworkDispatcher dispatcher = new NetworkDispatcher(queue.networkQueue, queue.network, queue.cache, queue.delivery);
                queue.networkDispatchers[i] = dispatcher;
                dispatcher.start();
            }
            requestQueue = queue;
        }
        return requestQueue;
    }

}
