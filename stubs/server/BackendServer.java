/*
 * Stand-in for the app's backend (/domain/list, /domain/report, /native/configuration): a small
 * HTTP server on 127.0.0.1 answering from backend.json, in the encoding the app's callers expect:
 * the domain lists of the channel query and the configuration of the country query, or the
 * "default" entry for a value the file does not list.
 * The hosts file beside it points the api.<domain> names of the resources at this machine.
 * Run alone: java -cp target/classes:<gson jar> server.BackendServer [port]
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer {
    public static final int PORT = 18080;
    /** Bodies of the /domain/report posts received, oldest first. */
    public static final List<String> reports = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("backend stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get("stubs/server/backend.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        if (path.equals("/domain/list")) {
            reply.addProperty("data", encode(entry(data.getAsJsonObject("domain_lists"), query, "channel").toString()));
        } else if (path.equals("/domain/report")) {
            reports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } else if (path.equals("/native/configuration")) {
            reply.addProperty("data", entry(data.getAsJsonObject("configuration"), query, "country").toString());
        } else {
            reply.addProperty("code", 404);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The entry of table named by the query's value of name, else its "default" entry.
    static JsonElement entry(JsonObject table, String query, String name) {
        String key = "default";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=") && table.has(pair.substring(name.length() + 1))) {
                key = pair.substring(name.length() + 1);
            }
        }
        return table.get(key);
    }

    // The protocol's payload encoding: Base64, then letters shifted forward by 10.
    static String encode(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)).toCharArray()) {
            if (c >= 'A' && c <= 'Z') c = (char) ('A' + (c - 'A' + 10) % 26);
            else if (c >= 'a' && c <= 'z') c = (char) ('a' + (c - 'a' + 10) % 26);
            sb.append(c);
        }
        return sb.toString();
    }
}
