package com.calvotro.myweather;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main looper. The shared instance is created lazily by its first user.
 */
public class MainThreadHandler {

    public static MainThreadHandler mainHandler;

    public final Handler handler = new Handler(Looper.getMainLooper());
}
