package com.calvotro.myweather;

import com.calvotro.clover_app.models.UpdateInfoModel;

/**
 * Result of a version check: success with the newer version's info, success with null when up to
 * date, or failure.
 */
public interface UpdateCheckCallback {
    void onResult(boolean success, UpdateInfoModel info);
}
