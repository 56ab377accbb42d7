// Stand-in for the elevation service (AppHelper.METEO_BASE_URL), built by this project: a small
// local HTTP server whose elevations are computed from the coordinates asked for, not real data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers GET /v1/elevation?latitude=..&longitude=.. with {"elevation":[value]}, one value per
 * coordinate pair (comma-separated lists are accepted). A missing, unparsable or out-of-range
 * coordinate gets HTTP 400 with {"error":true,"reason":"..."}.
 * Start alone: java stubs/servers/standin/ElevationServer.java [port] (default 8091).
 */
public final class ElevationServer {

    private ElevationServer() {
    }

    /** A made-up but smooth terrain, in metres (one decimal): the same point always gives the same value. */
    public static double elevation(double latitude, double longitude) {
        double lat = Math.toRadians(latitude);
        double lon = Math.toRadians(longitude);
        double metres = 800 + 600 * Math.sin(3 * lat) * Math.cos(2 * lon) + 250 * Math.sin(7 * lon + lat);
        return Math.round(metres * 10) / 10.0;
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/elevation", ElevationServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                status = 405;
                throw new IllegalArgumentException("only GET is supported");
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String[] lats = required(query, "latitude").split(",");
            String[] lons = required(query, "longitude").split(",");
            if (lats.length != lons.length) {
                throw new IllegalArgumentException("latitude and longitude must have the same number of elements");
            }
            StringBuilder values = new StringBuilder();
            // There is no cap on the number of pairs here, unlike the public service, which takes
            // at most 100 coordinates per request.
            for (int i = 0; i < lats.length; i++) {
                double lat = coordinate(lats[i], 90, "latitude");
                double lon = coordinate(lons[i], 180, "longitude");
                values.append(i == 0 ? "" : ",").append(elevation(lat, lon));
            }
            body = "{\"elevation\":[" + values + "]}";
        } catch (IllegalArgumentException e) {
            status = status == 200 ? 400 : status;
            body = "{\"error\":true,\"reason\":\"" + e.getMessage().replace("\"", "'") + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Parameter '" + name + "' is missing");
        }
        return value;
    }

    private static double coordinate(String text, double limit, String name) {
        double value;
        try {
            value = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Cannot parse " + name + " '" + text + "'");
        }
        if (Double.isNaN(value) || value < -limit || value > limit) {
            throw new IllegalArgumentException(name + " must be in range of -" + (int) limit + " to " + (int) limit);
        }
        return value;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        HttpServer server = start(port);
        System.out.println("Elevation stand-in on http://127.0.0.1:" + server.getAddress().getPort()
                + "/v1/elevation?  (set AppHelper.METEO_BASE_URL to this)");
    }
}
