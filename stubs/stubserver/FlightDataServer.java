package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the flight data servers (aviation-edge.com: flights and routes; www.flightstats.com:
 * flight status, route search and airline logos), which these machines cannot reach. It answers
 * every request the app makes from the flights in stubs/flights.json, on 127.0.0.1 port 80 (http)
 * and 443 (https, with the key that build/android-prep.sh makes). The JVM's hosts file
 * (stubs/hosts) points the two host names here, so the app's URLs stay as written.
 */
public class FlightDataServer implements HttpHandler {
    static HttpServer http, https;
    final JsonObject data;

    FlightDataServer(JsonObject data) {
        this.data = data;
    }

    /**
     * Starts both ports once per JVM; a port already bound means another class loader of this
     * JVM serves it.
     */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        FlightDataServer handler = new FlightDataServer(new Gson().fromJson(new FileReader("stubs/flights.json"), JsonObject.class));
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", handler);
            http.start();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(new FileInputStream("target/stub-tls.p12"), "changeit".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https = server;
            https.createContext("/", handler);
            https.start();
        } catch (BindException alreadyServed) {
            // served by this JVM's other class loader
        }
    }

    /**
     * Takes both ports down, as when the servers can't be reached.
     */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String[] part = path.split("/");
            Object answer;
            if (path.startsWith("/v2/public/flights")) {
                answer = flights(query);
            } else if (path.startsWith("/v2/public/routes")) {
                answer = routes(query);
            } else if (path.startsWith("/v2/api-next/flight-tracker/route/")) {
                answer = routeSearch(part[5], part[6], LocalDate.parse(part[7] + "-" + part[8] + "-" + part[9]), query.get("carrierCode"));
            } else if (path.startsWith("/v2/api-next/flight-tracker/")) {
                answer = status(part[4], part[5], LocalDate.parse(part[6] + "-" + part[7] + "-" + part[8]));
            } else if (path.startsWith("/v2/airline-logos/") && data.getAsJsonObject("airlines").has(part[3].replace(".png", ""))) {
                // Every known airline gets the same picture here, whereas the real logo service
                // serves each airline's own logo.
                answer = Files.readAllBytes(Paths.get("stubs/logo.png"));
            } else {
                answer = null;
            }
            send(exchange, answer == null ? 404 : 200, answer == null ? "{\"error\": \"Not found\"}" : answer);
        } catch (Exception e) {
            send(exchange, 400, "{\"error\": \"" + e + "\"}");
        }
    }

    static void send(HttpExchange exchange, int code, Object answer) {
        try {
            byte[] body = answer instanceof byte[] ? (byte[]) answer
                    : (answer instanceof JsonElement ? new GsonBuilder().serializeNulls().create().toJson(answer) : answer.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    static Map<String, String> query(String raw) throws Exception {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    JsonObject airport(String iata) {
        return data.getAsJsonObject("airports").getAsJsonObject(iata);
    }

    JsonObject airline(String iata) {
        return data.getAsJsonObject("airlines").getAsJsonObject(iata);
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        }
        return o;
    }

    /** The aviation-edge flights call: flights with the given status, at most limit of them. */
    JsonArray flights(Map<String, String> query) {
        int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
        JsonArray answer = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            if (answer.size() < limit && (!query.containsKey("status") || query.get("status").equals(str(f, "status")))) {
                // Vertical speed and the on-ground flag are fixed at 0 in this stub, whereas the
                // real feed reports them for each aircraft.
                answer.add(obj("geography", obj("latitude", f.get("lat"), "longitude", f.get("lon"), "altitude", f.get("alt"), "direction", f.get("dir")),
                        "speed", obj("horizontal", f.get("speed"), "isGround", 0, "vertical", 0),
                        "departure", obj("iataCode", str(f, "from"), "icaoCode", str(airport(str(f, "from")), "icao")),
                        "arrival", obj("iataCode", str(f, "to"), "icaoCode", str(airport(str(f, "to")), "icao")),
                        "aircraft", obj("iataCode", str(f, "aircraft")),
                        "airline", obj("iataCode", str(f, "airline"), "icaoCode", str(airline(str(f, "airline")), "icao")),
                        "flight", obj("number", str(f, "number")),
                        "status", str(f, "status")));
            }
        }
        return answer;
    }

    /** The aviation-edge routes call: the scheduled routes that match every given parameter. */
    Object routes(Map<String, String> query) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.has("dep")) {
                continue;
            }
            JsonObject route = obj("departureIata", str(f, "from"), "departureIcao", str(airport(str(f, "from")), "icao"), "departureTime", str(f, "dep") + ":00",
                    "arrivalIata", str(f, "to"), "arrivalIcao", str(airport(str(f, "to")), "icao"), "arrivalTime", str(f, "arr") + ":00",
                    "airlineIata", str(f, "airline"), "airlineIcao", str(airline(str(f, "airline")), "icao"), "flightNumber", Integer.parseInt(str(f, "number")));
            boolean match = true;
            for (String key : new String[]{"departureIata", "departureIcao", "arrivalIata", "airlineIata", "airlineIcao", "flightNumber"}) {
                match &= !query.containsKey(key) || query.get(key).equalsIgnoreCase(route.get(key).getAsString());
            }
            if (match) {
                answer.add(route);
            }
        }
        return answer.size() > 0 ? answer : "{\"error\": \"No routes found. \" }";
    }

    static String hour12(LocalTime t) {
        return (t.getHour() % 12 == 0 ? 12 : t.getHour() % 12) + ":" + String.format("%02d", t.getMinute());
    }

    static String ampm(LocalTime t) {
        return t.getHour() < 12 ? "AM" : "PM";
    }

    /**
     * One side of a flightstats status answer; actual times only once the flight has landed. A
     * gate, terminal or baggage belt that the data file leaves out is left out of the answer too,
     * as before one is assigned.
     */
    JsonObject side(JsonObject f, String iata, String time, String gate, String terminal, boolean landed) {
        JsonObject a = airport(iata);
        LocalTime scheduled = LocalTime.parse(time);
        LocalTime actual = scheduled.plusMinutes(f.has("delay") ? f.get("delay").getAsInt() : 0);
        JsonObject times = obj("scheduled", obj("time", hour12(scheduled), "ampm", ampm(scheduled), "timezone", str(a, "timezone")));
        if (landed) {
            times.add("estimatedActual", obj("time", hour12(actual), "ampm", ampm(actual)));
        }
        JsonObject o = obj("name", str(a, "name"), "city", str(a, "city"), "times", times);
        if (f.has(gate)) {
            o.add("gate", f.get(gate));
        }
        if (f.has(terminal)) {
            o.add("terminal", f.get(terminal));
        }
        return o;
    }

    /** The flightstats status of one flight on one date: flights of past dates have landed. */
    JsonObject status(String carrier, String number, LocalDate date) {
        for (JsonElement e : data.getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            if (carrier.equalsIgnoreCase(str(f, "airline")) && number.equals(str(f, "number")) && f.has("dep")) {
                // Only two states come out of this stub, Landed or Scheduled, chosen by date
                // alone; the real status service also reports flights that are in the air, delayed
                // or cancelled.
                boolean landed = date.isBefore(LocalDate.now());
                JsonObject arrival = side(f, str(f, "to"), str(f, "arr"), "arrGate", "arrTerminal", landed);
                if (f.has("baggage")) {
                    arrival.add("baggage", f.get("baggage"));
                }
                return obj("data", obj("flightNote", obj("message", landed ? "This flight has landed." : "This flight is scheduled for " + date + "."),
                        "status", obj("status", landed ? "Landed" : "Scheduled"),
                        "isLanded", landed, "isScheduled", !landed,
                        "departureAirport", side(f, str(f, "from"), str(f, "dep"), "gate", "terminal", landed),
                        "arrivalAirport", arrival,
                        "ticketHeader", obj("iconURL", "https://www.flightstats.com/v2/airline-logos/" + str(f, "airline") + ".png")));
            }
        }
        return null;
    }

    /** The flightstats route search: the scheduled flights between two airports, of one carrier if given. */
    JsonObject routeSearch(String from, String to, LocalDate date, String carrier) {
        JsonArray flights = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            if (from.equalsIgnoreCase(str(f, "from")) && to.equalsIgnoreCase(str(f, "to")) && f.has("dep")
                    && (carrier == null || carrier.isEmpty() || carrier.equalsIgnoreCase(str(f, "airline")))) {
                LocalTime dep = LocalTime.parse(str(f, "dep"));
                LocalTime arr = LocalTime.parse(str(f, "arr"));
                flights.add(obj("departureTime", obj("timeAMPM", hour12(dep) + ampm(dep)),
                        "arrivalTime", obj("timeAMPM", hour12(arr) + ampm(arr)),
                        "carrier", obj("fs", str(f, "airline"), "name", str(airline(str(f, "airline")), "name"), "flightNumber", str(f, "number"))));
            }
        }
        return obj("data", obj("date", date.toString(), "flights", flights));
    }
}
