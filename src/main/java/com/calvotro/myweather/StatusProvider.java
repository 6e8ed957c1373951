/*
 * Implemented by anything that can report a Google Play services Status result.
 */
package com.calvotro.myweather;

import com.google.android.gms.common.api.Status;

/**
 * 状态提供者
 **/
public interface StatusProvider {
    Status getStatus();
}
