// Stand-in for the OpenWeatherMap 5-day / 3-hour forecast service
// (http://api.openweathermap.org/data/2.5/forecast) for this project's build and tests: there is no
// network here. It is reached as an HTTP proxy (the JVM's http.proxyHost / http.proxyPort), so
// requests arrive with the absolute URL in the request line. Every answer is computed from the
// request's lat and lon and the time; nothing is a fixed body and no real weather is fetched.
// Start alone: java stubs/servers/standin/ForecastServer.java <port>
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ForecastServer {

    private static final long STEP = 3 * 3600;
    private static final DateTimeFormatter DT_TXT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    /** Places the answer is named after (the nearest within one degree), as name, country, lat, lon. */
    private static final Object[][] PLACES = {
            {"New York", "US", 40.71427, -74.00597}, {"Los Angeles", "US", 34.05223, -118.24368},
            {"Chicago", "US", 41.85003, -87.65005}, {"Toronto", "CA", 43.70011, -79.41630},
            {"London", "GB", 51.50853, -0.12574}, {"Paris", "FR", 48.85341, 2.34880},
            {"Berlin", "DE", 52.52437, 13.41053}, {"Munich", "DE", 48.13743, 11.57549},
            {"Madrid", "ES", 40.41650, -3.70256}, {"Cairo", "EG", 30.06263, 31.24967},
            {"Cape Town", "ZA", -33.92584, 18.42322}, {"Mumbai", "IN", 19.07283, 72.88261},
            {"New Delhi", "IN", 28.63576, 77.22445}, {"Tokyo", "JP", 35.68950, 139.69171},
            {"Sydney", "AU", -33.86785, 151.20732}, {"Sao Paulo", "BR", -23.54750, -46.63611}};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        HttpServer server = start(port);
        System.out.println("Forecast stand-in listening on port " + server.getAddress().getPort()
                + " (use it as http.proxyHost=127.0.0.1 http.proxyPort=" + server.getAddress().getPort() + ")");
    }

    /** Starts on the port (0: any free port) with the real clock. */
    public static HttpServer start(int port) throws IOException {
        return start(port, Clock.systemUTC());
    }

    /** Starts on the port (0: any free port); the forecast is computed for the clock's time. */
    public static HttpServer start(int port, Clock clock) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> send(exchange, 404, "{\"cod\":\"404\",\"message\":\"Internal error\"}"));
        server.createContext("/data/2.5/forecast", exchange -> answer(exchange, clock));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Clock clock) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"cod\":\"405\",\"message\":\"method not allowed\"}");
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // Parameters such as units, lang and cnt are collected but never read, so
                    // temperatures stay in kelvin and 40 entries always come back, whereas the
                    // public API converts units, translates descriptions and honours cnt.
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        // Any non-empty key passes here; the public API checks the key itself.
        if (query.get("appid") == null || query.get("appid").isEmpty()) {
            send(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key.\"}");
            return;
        }
        // Only lat and lon locate a place here; the public API also accepts a city name (q), a
        // city id or a zip code.
        if (query.get("lat") == null || query.get("lon") == null) {
            send(exchange, 400, "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}");
            return;
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(query.get("lat"));
        } catch (NumberFormatException e) {
            lat = Double.NaN;
        }
        try {
            lon = Double.parseDouble(query.get("lon"));
        } catch (NumberFormatException e) {
            lon = Double.NaN;
        }
        if (!(lat >= -90 && lat <= 90)) {
            send(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude\"}");
            return;
        }
        if (!(lon >= -180 && lon <= 180)) {
            send(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong longitude\"}");
            return;
        }
        send(exchange, 200, forecast(lat, lon, clock.instant().getEpochSecond()));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The forecast for the place at the time now (epoch seconds): 40 entries, 3 hours apart. */
    public static String forecast(double lat, double lon, long now) {
        long first = (now / STEP + 1) * STEP;
        long midnight = Math.floorDiv(now, 86400) * 86400;
        long[] sun = sunriseSunset(lat, lon, midnight);
        StringBuilder json = new StringBuilder("{\"cod\":\"200\",\"message\":0,\"cnt\":40,\"list\":[");
        for (int i = 0; i < 40; i++) {
            long dt = first + i * STEP;
            double days = dt / 86400.0;
            double doy = LocalDate.ofEpochDay(Math.floorDiv(dt, 86400)).getDayOfYear();
            double solarHour = ((dt % 86400) / 3600.0 + lon / 15 + 24) % 24;

            double mean = 303.15 - 0.4 * Math.abs(lat) + 0.15 * lat * Math.cos(2 * Math.PI * (doy - 200) / 365);
            double temp = mean + 4 * Math.cos(2 * Math.PI * (solarHour - 15) / 24) + 1.5 * Math.sin(days + lon);
            double speed = 3 + 2.5 * (1 + Math.sin(Math.toRadians(lat + lon) + dt / 43200.0));
            int deg = (int) Math.floorMod((long) (lon * 7 + lat * 3 + dt / STEP * 23), 360L);
            int pressure = (int) Math.round(1013 + 8 * Math.sin(lat / 7 + days / 1.3));
            int humidity = (int) Math.round(65 + 25 * Math.sin(lon / 11 + days / 0.9));
            int visibility = humidity > 85 ? 10000 - (humidity - 85) * 800 : 10000;

            String pod = dayTime(lat, lon, dt) ? "d" : "n";
            int id;
            String main, description, icon;
            if (temp < 273.15 && humidity >= 70) {
                id = 600; main = "Snow"; description = "light snow"; icon = "13";
            } else if (humidity >= 88 && pressure < 1008) {
                id = 200; main = "Thunderstorm"; description = "thunderstorm with light rain"; icon = "11";
            } else if (humidity >= 88 && speed < 4) {
                id = 701; main = "Mist"; description = "mist"; icon = "50";
            } else if (humidity >= 84) {
                id = 521; main = "Rain"; description = "shower rain"; icon = "09";
            } else if (humidity >= 78) {
                id = 500; main = "Rain"; description = "light rain"; icon = "10";
            } else if (humidity >= 70) {
                id = 804; main = "Clouds"; description = "overcast clouds"; icon = "04";
            } else if (humidity >= 60) {
                id = 802; main = "Clouds"; description = "scattered clouds"; icon = "03";
            } else if (humidity >= 50) {
                id = 801; main = "Clouds"; description = "few clouds"; icon = "02";
            } else {
                id = 800; main = "Clear"; description = "clear sky"; icon = "01";
            }

            if (i > 0) {
                json.append(',');
            }
            // pop is always 0 and no rain or snow volume block is added, even for Rain or Snow
            // entries, unlike the public API.
            json.append(String.format(Locale.ROOT,
                    "{\"dt\":%d,\"main\":{\"temp\":%.2f,\"feels_like\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,"
                            + "\"pressure\":%d,\"sea_level\":%d,\"grnd_level\":%d,\"humidity\":%d,\"temp_kf\":0},"
                            + "\"weather\":[{\"id\":%d,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s%s\"}],"
                            + "\"clouds\":{\"all\":%d},\"wind\":{\"speed\":%.2f,\"deg\":%d,\"gust\":%.2f},"
                            + "\"visibility\":%d,\"pop\":0,\"sys\":{\"pod\":\"%s\"},\"dt_txt\":\"%s\"}",
                    dt, temp, temp - 0.7 * speed, temp - 1.3, temp + 0.9,
                    pressure, pressure, pressure - 3, humidity,
                    id, main, description, icon, pod,
                    Math.max(0, Math.min(100, (humidity - 45) * 2)), speed, deg, speed * 1.6,
                    visibility, pod, DT_TXT.format(Instant.ofEpochSecond(dt))));
        }

        String name = String.format(Locale.ROOT, "%.2f,%.2f", lat, lon), country = "";
        double nearest = 1;
        for (Object[] place : PLACES) {
            double d = Math.hypot(lat - (double) place[2], lon - (double) place[3]);
            if (d < nearest) {
                nearest = d;
                name = (String) place[0];
                country = (String) place[1];
            }
        }
        // population is always 0 and the city id is a hash of the coordinates, not a real city id.
        // timezone is the longitude rounded to whole hours, with none of the political zones or
        // daylight saving that the public API applies.
        json.append(String.format(Locale.ROOT,
                "],\"city\":{\"id\":%d,\"name\":\"%s\",\"coord\":{\"lat\":%.4f,\"lon\":%.4f},\"country\":\"%s\","
                        + "\"population\":0,\"timezone\":%d,\"sunrise\":%d,\"sunset\":%d}}",
                Math.abs((long) (lat * 1000) * 100003 + (long) (lon * 1000)) % 10000000, name, lat, lon, country,
                Math.round(lon / 15) * 3600, sun[0], sun[1]));
        return json.toString();
    }

    /** Sunrise and sunset (epoch seconds) of the UTC day starting at midnight, from a plain solar model. */
    private static long[] sunriseSunset(double lat, double lon, long midnight) {
        double doy = LocalDate.ofEpochDay(midnight / 86400).getDayOfYear();
        double declination = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + doy) / 365);
        double cosH = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15;
        double noon = 12 - lon / 15;
        return new long[]{midnight + Math.round((noon - halfDay) * 3600), midnight + Math.round((noon + halfDay) * 3600)};
    }

    private static boolean dayTime(double lat, double lon, long t) {
        long[] sun = sunriseSunset(lat, lon, Math.floorDiv(t, 86400) * 86400);
        long[] before = sunriseSunset(lat, lon, Math.floorDiv(t, 86400) * 86400 - 86400);
        long[] after = sunriseSunset(lat, lon, Math.floorDiv(t, 86400) * 86400 + 86400);
        return (t >= sun[0] && t < sun[1]) || (t >= before[0] && t < before[1]) || (t >= after[0] && t < after[1]);
    }
}
