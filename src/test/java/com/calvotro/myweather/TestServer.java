package com.calvotro.myweather;

import com.facebook.soloader.SoLoader;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Starts the stand-in server of stubs/weather-server (a class of the unnamed package, so reached by
 * reflection) once per JVM on a free loopback port, and points the app at it through the setting
 * myweather.api. Call it before the app's classes read the setting, e.g. from @BeforeClass.
 * Robolectric's host gives the app no native library folder, which Fresco's SoLoader reads when
 * AppApplication starts it: SoLoader's test mode stands in for that folder. AppCenter's crash
 * handler hands an uncaught exception on to the runtime's handler, which a device always has and
 * the JVM has not (AppCenter would end the JVM): the one set here prints it. The server reads a
 * copy of the data folder in target/, which a test may change and {@link #restore} puts back.
 */
final class TestServer {
    static final Path DATA = Path.of("stubs/weather-server/data");
    static final Path SERVED = Path.of("target/server-data");
    static String url;

    static synchronized String start() throws Exception {
        if (url == null) {
            restore();
            Class<?> server = Class.forName("WeatherServer");
            Object running = server.getMethod("start", Path.class, int.class)
                    .invoke(null, SERVED, 0);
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

    /** The served data as shipped, with the files' times (the cities' data times) kept. */
    static void restore() throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(DATA)) {
            files = walk.collect(Collectors.toList());
        }
        for (Path file : files) {
            Path copy = SERVED.resolve(DATA.relativize(file).toString());
            if (Files.isDirectory(file)) {
                Files.createDirectories(copy);
            } else {
                Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    /** The city's weather changes on the server: its current temperature becomes celsius. */
    static void setTemperature(String token, int celsius) throws IOException {
        Path file = SERVED.resolve("ws/" + token + ".json");
        Files.writeString(file, Files.readString(file).replaceFirst("\"cur_c\":-?\\d+", "\"cur_c\":" + celsius));
    }
}
