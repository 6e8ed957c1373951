/*
 * Stand-in for the app's weather server: the host behind UrlBuilder.baseUrl, the app URLs of
 * Analytics.getUrl/getAppUrl and AppUpdateChecker's Retrofit base. Every answer is computed from
 * the request and the JSON files of a data folder, read anew on each request.
 *
 *   java stubs/weather-server/WeatherServer.java <data-dir> <port>
 *   in-process: WeatherServer s = WeatherServer.start(dataDir, 0); s.getAddress().getPort(); s.stop(0);
 *
 * It reads HTTP/1.1 itself on a loopback ServerSocket, one request per connection, instead of
 * using com.sun.net.httpserver: that server answers 400 to the raw '|' of the weather path
 * (/api/ws/a|b|), which the JVM's HttpURLConnection (Volley's HurlStack under Robolectric) sends
 * unencoded. Query parameters it does not use (the app's common ones) are ignored.
 *
 *   GET  /api/ls/search?q=                 {"ls":[city]}, q found in name, name_en or a title
 *   GET  /api/ls/important[?lat=&lng=]     {hint, placeholder, important:[city], near:[city]}
 *   GET  /api/ws/<t1>|<t2>|...|?if_modified_since=N
 *                                          {last_modified, ws:{token:WeatherInfo}, ads:{id:AdInfo}}
 *   GET  /api/ws/<token>/notify_a          {today, tomorrow}, each {code, c:{title, subtitle, caption}, f}
 *   GET  /api/ws/<token>/notify_ae         {a:[bad_air item]}, empty while the air is not bad
 *   POST /api/ws/locate (form lat, lng)    {ws:{token:WeatherInfo}} of the nearest city
 *   GET  /api/user_filters                 the modules per language
 *   GET  /api/app/version?lang=            AppUrlType VERSION: {version, title, desc, confirm}
 *   GET  /api/app/honored                  AppUrlType HONORED: HonoredModel
 *   POST /api/app/device_token             AppUrlType DEVICE_TOKEN: accepted, {}
 *   GET  /api/app/feedback                 AppUrlType FEEDBACK: HTML page with a form (POST: thanks)
 *   GET  /img/<name>.png?w=&h=             a plain picture, for the picture URLs of the data
 *   any other GET                          200 {} (track URLs)
 * The app URLs may carry the app id as a query parameter (e.g. ?app=mwtr_android): it is ignored.
 *
 * Data folder: cities.json, ws/<token>.json (one WeatherInfo per city), ads.json,
 * user_filters.json, version.json, honored.json. In them a time written "@D HH:MM" (D days from
 * today in the city's zone) or "@+Nh", "@-Nm", "@+Nd" (from the start of the current hour) becomes
 * epoch seconds; future[i] and past[] get time, date and day (days from today) from their place;
 * a missing °F value (f, cur_f, high_f, ...) is computed from its °C one; "{%base}" becomes this
 * server's address. A city's data time ("updated", the newest of which is last_modified) is the
 * later of its file's last change and the current hour, since its times move on every hour.
 */

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
public class WeatherServer {
    static final String[] CODE_TEXTS = {"Unknown", "Sunny", "Cloudy", "Partly cloudy", "Mostly cloudy",
            "Overcast", "Shower", "Thundershower", "Drizzle", "Light rain", "Moderate rain", "Heavy rain",
            "Storm", "Heavy storm", "Severe storm", "Thundershower with hail", "Snow flurry", "Light snow",
            "Moderate snow", "Heavy snow", "Sleet", "Freezing rain", "Dust", "Sand", "Duststorm",
            "Sandstorm", "Foggy", "Haze", "Windy", "Blustery", "Hurricane", "Tropical storm", "Tornado"};
    static final String[] AIR_LEVELS = {"Excellent", "Good", "Lightly polluted", "Moderately polluted",
            "Heavily polluted", "Severely polluted"};
    /** Air level from which notify_ae sends the bad-air push. */
    static final int BAD_AIR_LEVEL = 3;
    /** The method and target of each request received, in order (tests read the track URLs here). */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    final Path data;
    final ServerSocket socket;
    final Thread acceptor = new Thread(this::acceptLoop, "weather-server");
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "weather-server-request");
        t.setDaemon(true);
        return t;
    });

    WeatherServer(Path data, ServerSocket socket) {
        this.data = data;
        this.socket = socket;
        acceptor.setDaemon(true);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        WeatherServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("WeatherServer on http://127.0.0.1:" + server.getAddress().getPort() + " from " + args[0]);
        server.acceptor.join();
    }

    /** Serves dataDir on the loopback port (0 = a free one) and returns the started server. */
    public static WeatherServer start(Path dataDir, int port) throws IOException {
        WeatherServer server = new WeatherServer(dataDir, new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        server.acceptor.start();
        return server;
    }

    public InetSocketAddress getAddress() {
        return (InetSocketAddress) socket.getLocalSocketAddress();
    }

    /** Closes the port at once and gives requests under way delaySeconds to finish. */
    public void stop(int delaySeconds) {
        try {
            socket.close();
            pool.shutdown();
            pool.awaitTermination(delaySeconds, TimeUnit.SECONDS);
        } catch (IOException | InterruptedException e) {
            // stopping anyway
        }
        pool.shutdownNow();
    }

    void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                try {
                    pool.execute(() -> serve(client));
                } catch (RejectedExecutionException e) {
                    client.close(); // accepted while stop() ran
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    // ---- HTTP ----

    record Request(String method, String path, Map<String, String> params, Map<String, String> headers) {
        String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        String base() {
            return "http://" + headers.getOrDefault("host", "127.0.0.1");
        }
    }

    record Answer(int status, String type, byte[] body) {
        static Answer json(int status, Object value) {
            return new Answer(status, "application/json; charset=utf-8", toJson(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    void serve(Socket client) {
        try (client) {
            client.setSoTimeout(30000);
            InputStream in = client.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            // A repeated header field keeps only its last value in this stub, unlike HTTP/1.1,
            // which treats repeated fields as one list. A header line with no ':' throws, so that
            // request gets no answer.
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(Locale.ROOT), h.substring(h.indexOf(':') + 1).trim());
            }
            // The body is read only by Content-Length in this stub, unlike HTTP/1.1, which also
            // allows a chunked body (Transfer-Encoding: chunked). A chunked body is left unread,
            // so its form fields are lost. No interim 100 Continue is sent to a client that asks
            // for one with Expect.
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String target = requestLine[1];
            received.add(requestLine[0] + " " + target);
            int q = target.indexOf('?');
            Map<String, String> params = new HashMap<>();
            parseForm(q < 0 ? "" : target.substring(q + 1), params);
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), StandardCharsets.UTF_8);
            Answer answer;
            try {
                answer = answer(new Request(requestLine[0], path, params, headers));
            } catch (Exception e) {
                answer = Answer.json(500, Map.of("error", 500, "message", String.valueOf(e)));
            }
            OutputStream out = client.getOutputStream();
            // A HEAD request gets a body here: answer() treats it as a non-GET, giving 404 and
            // "{}". HTTP/1.1 forbids a body in a response to HEAD.
            out.write(("HTTP/1.1 " + answer.status() + (answer.status() < 400 ? " OK" : " Error") + "\r\nContent-Type: " + answer.type()
                    + "\r\nContent-Length: " + answer.body().length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(answer.body());
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a broken or malformed request gets no answer
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    Answer answer(Request r) throws IOException {
        String p = r.path();
        boolean get = r.method().equals("GET");
        if (p.equals("/api/ws/locate")) {
            return locate(r);
        } else if (get && p.startsWith("/api/ws/") && p.matches(".*/notify_ae?")) {
            return push(r, p.substring(8, p.lastIndexOf('/')), p.endsWith("_ae"));
        } else if (get && p.startsWith("/api/ws/")) {
            return Answer.json(200, weather(r, p.substring(8)));
        } else if (get && p.equals("/api/ls/search")) {
            return Answer.json(200, search(r));
        } else if (get && p.equals("/api/ls/important")) {
            return Answer.json(200, important(r));
        } else if (get && p.equals("/api/user_filters")) {
            return Answer.json(200, userFilters());
        } else if (get && p.equals("/api/app/version")) {
            Map<String, Object> v = (Map<String, Object>) read("version.json"), m = new LinkedHashMap<>();
            m.put("version", v.get("version"));
            m.putAll((Map<String, Object>) v.getOrDefault(r.param("lang", "en"), v.get("en")));
            return Answer.json(200, m);
        } else if (get && p.equals("/api/app/honored")) {
            Map<String, Object> m = (Map<String, Object>) fill(read("honored.json"), ZoneOffset.UTC, r.base());
            if (m.get("badge") instanceof Map<?, ?> badge) {
                ((Map<String, Object>) badge).put("timestamp", Files.getLastModifiedTime(data.resolve("honored.json")).toMillis() / 1000);
            }
            return Answer.json(200, m);
        } else if (p.equals("/api/app/device_token") && r.method().equals("POST")) {
            return Answer.json(200, Map.of());
        } else if (p.equals("/api/app/feedback")) {
            return feedback(r);
        } else if (get && p.startsWith("/img/") && p.endsWith(".png")) {
            return picture(r, p.substring(5));
        }
        return Answer.json(get ? 200 : 404, Map.of());
    }

    // ---- cities ----

    List<Map<String, Object>> cities() throws IOException {
        return (List<Map<String, Object>>) read("cities.json");
    }

    /** A city as search and the important and near lists give it. */
    static Map<String, Object> listed(Map<String, Object> city) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"name", "name_en", "has_aqi", "token", "title", "subtitle"}) {
            m.put(k, city.get(k));
        }
        return m;
    }

    Map<String, Object> search(Request r) throws IOException {
        String q = r.param("q", "").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> c : q.isEmpty() ? List.<Map<String, Object>>of() : cities()) {
            List<Object> names = new ArrayList<>(List.of(c.get("name"), c.get("name_en")));
            names.addAll((List<Object>) c.get("title"));
            if (names.stream().anyMatch(n -> n.toString().toLowerCase(Locale.ROOT).contains(q))) {
                found.add(listed(c));
            }
        }
        return Map.of("ls", found);
    }

    static double km(Map<String, Object> c, double lat, double lng) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(num(c.get("lat"))), dLng = Math.toRadians(num(c.get("lng")) - lng);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The cities, nearest to lat/lng first. */
    List<Map<String, Object>> nearest(double lat, double lng) throws IOException {
        List<Map<String, Object>> all = new ArrayList<>(cities());
        all.sort(Comparator.comparingDouble(c -> km(c, lat, lng)));
        return all;
    }

    Map<String, Object> important(Request r) throws IOException {
        List<Object> important = new ArrayList<>(), near = new ArrayList<>();
        Map<String, Object> m = new LinkedHashMap<>();
        List<Map<String, Object>> cities = cities();
        cities.stream().filter(c -> Boolean.TRUE.equals(c.get("important"))).forEach(c -> important.add(listed(c)));
        if (r.params().containsKey("lat") && r.params().containsKey("lng")) {
            double lat = Double.parseDouble(r.param("lat", "0")), lng = Double.parseDouble(r.param("lng", "0"));
            List<Map<String, Object>> sorted = nearest(lat, lng);
            sorted.stream().limit(3).forEach(c -> near.add(listed(c)));
            m.put("hint", "Nearest city: " + sorted.get(0).get("name") + ", " + Math.round(km(sorted.get(0), lat, lng)) + " km away");
        }
        m.put("placeholder", "Search " + cities.size() + " cities");
        m.put("important", important);
        m.put("near", near);
        return m;
    }

    // ---- weather ----

    static long hourStart() {
        return System.currentTimeMillis() / 3600000 * 3600;
    }

    /** The city's WeatherInfo with its times, dates and °F values filled, or null for an unknown city. */
    Map<String, Object> weatherInfo(String token, String base) throws IOException {
        Map<String, Object> city = cities().stream().filter(c -> c.get("token").equals(token)).findFirst().orElse(null);
        Path file = data.resolve("ws").resolve(token + ".json");
        if (city == null || !Files.exists(file)) {
            return null;
        }
        Map<String, Object> w = (Map<String, Object>) parse(Files.readString(file));
        ZoneId zone = ZoneId.of((String) w.getOrDefault("timezone", "UTC"));
        w = (Map<String, Object>) fill(w, zone, base);
        w.put("error", 0);
        w.put("token", token);
        for (String k : new String[]{"name", "name_en", "has_aqi"}) {
            w.put(k, city.get(k));
        }
        w.put("latitude", city.get("lat"));
        w.put("longitude", city.get("lng"));
        w.put("updated", Math.max(Files.getLastModifiedTime(file).toMillis() / 1000, hourStart()));
        LocalDate today = LocalDate.now(zone);
        List<Map<String, Object>> future = (List<Map<String, Object>>) w.getOrDefault("future", List.of());
        List<Map<String, Object>> past = (List<Map<String, Object>>) w.getOrDefault("past", List.of());
        for (int i = 0; i < future.size() + past.size(); i++) {
            int offset = i < future.size() ? i : i - future.size() - past.size();
            Map<String, Object> day = i < future.size() ? future.get(i) : past.get(i - future.size());
            day.put("time", today.plusDays(offset).atStartOfDay(zone).toEpochSecond());
            day.put("date", today.plusDays(offset).toString());
            day.put("day", offset);
        }
        return w;
    }

    /** A copy with "@" times and "{%base}" resolved in strings and the missing °F values added. */
    static Object fill(Object value, ZoneId zone, String base) {
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put((String) k, fill(v, zone, base)));
            map.forEach((k, v) -> {
                String f = k.equals("c") ? "f" : ((String) k).endsWith("_c") ? ((String) k).replaceAll("_c$", "_f") : null;
                if (f != null && v instanceof Number c && !out.containsKey(f)) {
                    out.put(f, Math.round(c.doubleValue() * 9 / 5 + 32));
                }
            });
            return out;
        } else if (value instanceof List<?> list) {
            return new ArrayList<>(list.stream().map(v -> fill(v, zone, base)).toList());
        } else if (value instanceof String s && s.matches("@[+-]\\d+[mhd]")) {
            char unit = s.charAt(s.length() - 1);
            return hourStart() + Long.parseLong(s.substring(1, s.length() - 1)) * (unit == 'd' ? 86400 : unit == 'h' ? 3600 : 60);
        } else if (value instanceof String s && s.matches("@-?\\d+ \\d\\d:\\d\\d")) {
            String[] parts = s.substring(1).split(" ");
            return LocalDate.now(zone).plusDays(Long.parseLong(parts[0])).atTime(LocalTime.parse(parts[1])).atZone(zone).toEpochSecond();
        } else if (value instanceof String s) {
            return s.replace("{%base}", base);
        }
        return value;
    }

    Map<String, Object> weather(Request r, String tokens) throws IOException {
        long since = Long.parseLong(r.param("if_modified_since", "0")), lastModified = 0;
        Map<String, Object> adDefs = (Map<String, Object>) fill(read("ads.json"), ZoneOffset.UTC, r.base());
        Map<String, Object> ws = new LinkedHashMap<>(), ads = new LinkedHashMap<>();
        for (String token : tokens.split("\\|")) {
            Map<String, Object> w = token.isEmpty() ? null : weatherInfo(token, r.base());
            if (w == null) {
                if (!token.isEmpty()) {
                    ws.put(token, Map.of("token", token, "error", 404));
                }
                continue;
            }
            long updated = (Long) w.get("updated");
            lastModified = Math.max(lastModified, updated);
            for (Object id : (List<Object>) w.getOrDefault("ads", List.of())) {
                if (adDefs.containsKey(id)) {
                    ads.put((String) id, adDefs.get(id));
                }
            }
            ws.put(token, updated <= since ? Map.of("token", token, "error", 304) : w);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("last_modified", lastModified == 0 ? hourStart() : lastModified);
        m.put("ws", ws);
        m.put("ads", ads);
        return m;
    }

    Answer locate(Request r) throws IOException {
        String lat = r.param("lat", r.param("address[lat]", null)), lng = r.param("lng", r.param("address[lng]", null));
        Map<String, Object> ws = new LinkedHashMap<>();
        if (lat == null || lng == null) {
            return Answer.json(400, Map.of("ws", ws));
        }
        String token = (String) nearest(Double.parseDouble(lat), Double.parseDouble(lng)).get(0).get("token");
        ws.put(token, weatherInfo(token, r.base()));
        return Answer.json(200, Map.of("ws", ws));
    }

    // ---- pushes ----

    Answer push(Request r, String token, boolean badAir) throws IOException {
        Map<String, Object> w = weatherInfo(token, r.base());
        if (w == null) {
            return Answer.json(404, badAir ? Map.of("a", List.of()) : Map.of());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (!badAir) {
            List<Map<String, Object>> future = (List<Map<String, Object>>) w.get("future");
            m.put("today", forecast(w, future, 0));
            m.put("tomorrow", forecast(w, future, 1));
            return Answer.json(200, m);
        }
        List<Object> a = new ArrayList<>();
        int level = Math.min((int) num(w.get("air_level")), 5);
        if (Boolean.TRUE.equals(w.get("has_aqi")) && level >= BAD_AIR_LEVEL) {
            Map<String, Object> texts = new LinkedHashMap<>();
            texts.put("title", "Air quality: " + AIR_LEVELS[level]);
            texts.put("subtitle", pollutant(w));
            texts.put("caption", "AQI " + w.get("air_quality") + " in {%location}, limit time outdoors");
            ZoneId zone = ZoneId.of((String) w.get("timezone"));
            m.put("id", "bad_air");
            m.put("code", 341 + level);
            m.put("c", texts);
            m.put("d", texts);
            m.put("f", texts);
            m.put("next_time", LocalDate.now(zone).plusDays(1).atTime(7, 0).atZone(zone).toEpochSecond());
            a.add(m);
        }
        return Answer.json(200, Map.of("a", a));
    }

    /** The largest air field of the city's AQI card. */
    static String pollutant(Map<String, Object> w) {
        for (Map<String, Object> entry : (List<Map<String, Object>>) w.getOrDefault("timeline", List.of())) {
            if (entry.get("air_fields") instanceof List<?> fields && !fields.isEmpty()) {
                Map<?, ?> top = (Map<?, ?>) fields.stream().max(Comparator.comparingDouble(f -> num(((Map<?, ?>) f).get("v")))).get();
                return "Main pollutant " + top.get("k") + " " + top.get("v");
            }
        }
        return "AQI " + w.get("air_quality");
    }

    /** Push texts of future[i] (0 today, 1 tomorrow) in both units. */
    static Map<String, Object> forecast(Map<String, Object> w, List<Map<String, Object>> future, int i) {
        Map<String, Object> day = future.get(i), m = new LinkedHashMap<>();
        int code = (int) num(day.get("code"));
        String text = code < CODE_TEXTS.length ? CODE_TEXTS[code] : CODE_TEXTS[0];
        m.put("code", code);
        for (String unit : new String[]{"c", "f"}) {
            String sign = unit.equals("c") ? "℃" : "℉";
            long high = (long) num(day.get("high_" + unit)), low = (long) num(day.get("low_" + unit));
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("title", text + " " + low + "-" + high + sign);
            if (i == 0 && Boolean.TRUE.equals(w.get("has_aqi"))) {
                t.put("subtitle", "AQI " + w.get("air_quality") + " " + AIR_LEVELS[Math.min((int) num(w.get("air_level")), 5)]);
            } else if (i > 0) {
                long diff = high - (long) num(future.get(i - 1).get("high_" + unit));
                t.put("subtitle", diff == 0 ? "As warm as today" : Math.abs(diff) + "° " + (diff > 0 ? "warmer" : "cooler") + " than today");
            }
            t.put("caption", (i == 0 ? "Today" : "Tomorrow") + " in {%location}: " + text.toLowerCase(Locale.ROOT)
                    + ", high " + high + sign + ", low " + low + sign);
            m.put(unit, t);
        }
        return m;
    }

    // ---- app pages ----

    Map<String, Object> userFilters() throws IOException {
        Map<String, Object> m = (Map<String, Object>) read("user_filters.json");
        m.putIfAbsent("zh-Hant-HK", m.get("zh-Hant"));
        m.putIfAbsent("fr", List.of());
        m.putIfAbsent("ja", List.of());
        return m;
    }

    static Answer feedback(Request r) {
        String page = r.method().equals("POST") ? "<p>Thank you, your feedback was received.</p>"
                : "<p>MyWeather " + html(r.param("app_version", "?")) + " (build " + html(r.param("app_build", "?")) + ") on "
                + html(r.param("app_model", "?")) + ", Android SDK " + html(r.param("app_os", "?")) + "</p>"
                + "<form method=\"post\"><textarea name=\"text\"></textarea><button>Send</button></form>";
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Send us feedback</title></head><body>" + page + "</body></html>";
        return new Answer(200, "text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A w x h PNG (at most 1024 square) in a colour taken from the name. */
    static Answer picture(Request r, String name) throws IOException {
        int w = Math.min(1024, Integer.parseInt(r.param("w", "64"))), h = Math.min(1024, Integer.parseInt(r.param("h", "64")));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Answer(200, "image/png", png.toByteArray());
    }

    // ---- JSON ----

    Object read(String name) throws IOException {
        return parse(Files.readString(data.resolve(name)));
    }

    static double num(Object o) {
        return o == null ? 0 : ((Number) o).doubleValue();
    }

    /** Parses JSON into LinkedHashMap, ArrayList, String, Long, Double, Boolean and null. */
    static Object parse(String text) {
        return new Object() {
            int at;

            char next() {
                while (Character.isWhitespace(text.charAt(at))) {
                    at++;
                }
                return text.charAt(at);
            }

            Object value() {
                char c = next();
                if (c == '{' || c == '[') {
                    Map<String, Object> map = new LinkedHashMap<>();
                    List<Object> list = new ArrayList<>();
                    for (at++; next() != (c == '{' ? '}' : ']'); at += next() == ',' ? 1 : 0) {
                        if (c == '[') {
                            list.add(value());
                        } else {
                            String key = (String) value();
                            next();
                            at++; // the ':'
                            map.put(key, value());
                        }
                    }
                    at++;
                    return c == '{' ? map : list;
                } else if (c == '"') {
                    StringBuilder sb = new StringBuilder();
                    for (at++; text.charAt(at) != '"'; at++) {
                        char ch = text.charAt(at);
                        if (ch == '\\' && text.charAt(++at) == 'u') {
                            sb.append((char) Integer.parseInt(text.substring(at + 1, at + 5), 16));
                            at += 4;
                        } else if (ch == '\\') {
                            char e = text.charAt(at);
                            sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                        } else {
                            sb.append(ch);
                        }
                    }
                    at++;
                    return sb.toString();
                }
                int start = at;
                while (at < text.length() && "{}[],: \t\r\n".indexOf(text.charAt(at)) < 0) {
                    at++;
                }
                String word = text.substring(start, at);
                return word.equals("null") ? null : word.equals("true") || word.equals("false") ? (Object) Boolean.valueOf(word)
                        : word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
            }
        }.value();
    }

    static String toJson(Object v) {
        return writeJson(v, new StringBuilder()).toString();
    }

    static StringBuilder writeJson(Object v, StringBuilder sb) {
        if (v instanceof Map<?, ?> map) {
            sb.append('{');
            map.forEach((k, val) -> {
                sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ",");
                writeJson(String.valueOf(k), sb);
                writeJson(val, sb.append(':'));
            });
            sb.append('}');
        } else if (v instanceof List<?> list) {
            sb.append('[');
            list.forEach(item -> writeJson(item, sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",")));
            sb.append(']');
        } else if (v instanceof String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            sb.append('"');
        } else {
            sb.append(v);
        }
        return sb;
    }
}
