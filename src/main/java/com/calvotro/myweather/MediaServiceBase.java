/*
 * Abstract contract for a media-style service: connection and active state, notices of changed
 * children, a dump method taking a writer and arguments, and access to media items, a root item
 * found by tag, and a session token.
 */
package com.calvotro.myweather;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public abstract class MediaServiceBase {
    public abstract static class ServiceImplBase {
    }

    public interface ServiceMarker {
    }

    public abstract boolean isConnected();

    public abstract void notifyChildrenChanged(int id, int flags);

    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    public abstract List<BaseFragment2> getMediaItems();

    public abstract BaseFragment2 getRoot(String tag);

    public abstract FragmentTransaction getSessionToken();


    public interface ResultCallback {
        void onComplete();
    }

    public abstract boolean isActive();
}
