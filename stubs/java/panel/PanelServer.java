/*
 * Stand-in (see README) for the IPTV provider's panel, which can't be had here: a small HTTP
 * server on this machine's loopback that answers player_api.php's get_simple_data_table (the
 * programme guide of one stream) from a data file, with each title base64-encoded as the panel's
 * protocol sends it. Credentials that the data file does not hold are refused.
 *
 * Data file: {"users":[{"username":"u","password":"p"}],
 *             "epg":{"<stream_id>":[{"title":"...","start":"...","end":"..."}]}}
 * Start: mvn -q compile exec:java -Dexec.args="PORT DATA_FILE"
 */
package panel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class PanelServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("panel stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Serves the data file on the loopback port (0: any free port).
     */
    public static HttpServer start(int port, File dataFile) throws IOException {
        final JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/player_api.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                if (!knows(data, query.get("username"), query.get("password"))) {
                    answer(exchange, 401, "{\"user_info\":{\"auth\":0}}");
                } else if (!"get_simple_data_table".equals(query.get("action"))) {
                    // Any other action, or none at all, gets status 400 and an empty object in
                    // this stub, whereas the panel's player_api.php also serves other actions, and
                    // a request carrying only the credentials gets the account and server details
                    // back.
                    answer(exchange, 400, "{}");
                } else {
                    JsonArray listings = new JsonArray();
                    JsonElement programmes = data.getAsJsonObject("epg").get(String.valueOf(query.get("stream_id")));
                    if (programmes != null) {
                        for (JsonElement element : programmes.getAsJsonArray()) {
                            JsonObject programme = element.getAsJsonObject().deepCopy();
                            programme.addProperty("title", Base64.getEncoder().encodeToString(
                                    programme.get("title").getAsString().getBytes(StandardCharsets.UTF_8)));
                            listings.add(programme);
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.add("epg_listings", listings);
                    answer(exchange, 200, result.toString());
                }
            }
        });
        server.start();
        return server;
    }

    private static boolean knows(JsonObject data, String username, String password) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(username) && user.get("password").getAsString().equals(password)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
