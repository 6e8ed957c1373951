// Stand-in for the maker's clover_app CSMessageUpdateInfo (not served by any registry): the
// outcome of a version check, posted on the event bus.
package com.calvotro.clover_app.models;

public class CSMessageUpdateInfo {
    private final UpdateInfoModel info;
    private final boolean success;

    /** A newer version was found. */
    public CSMessageUpdateInfo(UpdateInfoModel info) {
        this.info = info;
        this.success = true;
    }

    /** No version to offer: the check succeeded (up to date) or failed. */
    public CSMessageUpdateInfo(boolean success) {
        this.info = null;
        this.success = success;
    }

    public UpdateInfoModel getInfo() {
        return info;
    }

    public boolean isSuccess() {
        return success;
    }
}
