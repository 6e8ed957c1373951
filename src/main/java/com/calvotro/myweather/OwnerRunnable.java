/*
 * Runnable that, when run, reads the owner's current task target, casts it to Executable and
 * executes it; a target that is not an Executable throws ClassCastException.
 */
package com.calvotro.myweather;

public final class OwnerRunnable implements Runnable {
    public final TaskHolder owner;
    
    public OwnerRunnable(TaskHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Executable executable = (Executable) owner.task.target;
        executable.execute();
    }
}
