/*
 * Forwards readiness checks, manager access and pending-action execution to host.manager, reading
 * the field again on every call.
 */
package com.calvotro.myweather;

/**
 * 对宿主中管理器的简单封装。
 */
public class FragmentHostHelper {
    public final ParentHost<?> host;

    public FragmentHostHelper(ParentHost<?> host) {
        this.host = host;
    }

    public boolean isFragmentReady() {
        return host.manager.isReady();
    }

    public MediaServiceBase getFragmentManager() {
        return host.manager;
    }

    public void execPendingActions() {
        host.manager.execPendingActions();
    }
}
