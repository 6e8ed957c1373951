/*
 * Formats the thread name once, at construction; run swaps it in for the duration of execute and
 * restores the previous name in finally, even if execute throws.
 */
package com.calvotro.myweather;

/**
 * 执行期间临时将当前线程改名的 {@link Runnable}。
 */
public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    /**
     * Example: ("load %d", 3) names the thread "load 3".
     */
    public NamedRunnable(String format, Object... args) {
        this.threadName = String.format(format, args);
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }

    public abstract void execute();
}
