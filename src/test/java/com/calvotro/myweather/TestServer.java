package com.calvotro.myweather;

import com.facebook.soloader.SoLoader;

import java.net.InetSocketAddress;
import java.nio.file.Path;

/**
 * Starts the stand-in server of stubs/weather-server (a class of the unnamed package, so reached by
 * reflection) once per JVM on a free loopback port, and points the app at it through the setting
 * myweather.api. Call it before the app's classes read the setting, e.g. from @BeforeClass.
 * Robolectric's host gives the app no native library folder, which Fresco's SoLoader reads when
 * AppApplication starts it: SoLoader's test mode stands in for that folder. AppCenter's crash
 * handler hands an uncaught exception on to the runtime's handler, which a device always has and
 * the JVM has not (AppCenter would end the JVM): the one set here prints it.
 */
final class TestServer {
    static String url;

    static synchronized String start() throws Exception {
        if (url == null) {
            Class<?> server = Class.forName("WeatherServer");
            Object running = server.getMethod("start", Path.class, int.class)
                    .invoke(null, Path.of("stubs/weather-server/data"), 0);
            int port = ((InetSocketAddress) server.getMethod("getAddress").invoke(running)).getPort();
            url = "http://127.0.0.1:" + port;
            System.setProperty("myweather.api", url);
            SoLoader.setInTestMode();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("Uncaught in " + thread.getName());
                e.printStackTrace();
            });
        }
        return url;
    }
}
