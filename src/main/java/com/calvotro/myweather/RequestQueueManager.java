/*
 * Lazily created process-wide holder of one Volley request queue backed by a disk cache and an
 * HttpURLConnection stack. getInstance builds the first manager, whose constructor keeps the
 * application context in a static field and builds the queue, started before it is stored.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class RequestQueueManager {

    public static RequestQueueManager instance;

    public static RequestQueue requestQueue;

    public static Context appContext;

    public RequestQueueManager(Context context) {
        // The application context outlives any activity passed in, so the static field does not
        // hold that activity.
        appContext = context.getApplicationContext();
        requestQueue = createRequestQueue();
    }

    public static RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }


    public RequestQueue createRequestQueue() {

        // The queue is static, so a later constructor call returns the existing queue instead of
        // building a second one.
        if (requestQueue == null) {

            Context context = appContext.getApplicationContext();

            int versionCode = Build.VERSION.SDK_INT;

            BasicNetwork network = new BasicNetwork(new HurlStack());
            // Cached responses go in a volley folder under the app's cache directory.
            File cacheDir = new File(context.getCacheDir(), "volley");
            RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);

            // start() stops any running dispatchers first, so two sets never drain the same
            // queues, then starts one cache dispatcher plus one network dispatcher per slot.
            queue.start();
            requestQueue = queue;
        }
        return requestQueue;
    }

}
