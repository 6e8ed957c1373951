// Stand-in for the maker's clover_common CSThreadpoolExecutorHelper (not served by any registry):
// a shared thread pool for background work.
package com.calvotro.clover_common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CSThreadpoolExecutorHelper {
    private static CSThreadpoolExecutorHelper instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized CSThreadpoolExecutorHelper getInstance() {
        if (instance == null) {
            instance = new CSThreadpoolExecutorHelper();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
