/*
 * Callback for received data bundles and integer status changes.
 */
package com.calvotro.myweather;

import android.os.Bundle;

public interface ConnectionCallback {
    void onDataReceived(Bundle param1Bundle);

    void onStatusChanged(int i);
}
