/*
 * Stand-in for the app's backend server, which can't be had here. It serves the data files of
 * stubs/backend the way the app's CDJSONService and its card images ask for them:
 * GET /api/filters and /api/localized answer {"data": [...]} from filters.json and localized.json
 * (the tags of every language in one list), GET /api/messages and /api/cards answer it by
 * language_id from messages/ and cards/<id>.json, and GET /images/<name>.png answers a card
 * image. Anything else answers 404. The data folder is relative to the project folder.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BackendServer {

    private static final Path DATA = Paths.get("stubs/backend");

    /**
     * Starts a server on localhost at the given port; the caller stops it.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 404, null, new byte[0]);
            } else if (path.equals("/api/filters") || path.equals("/api/localized")) {
                sendData(exchange, DATA.resolve(path.substring(5) + ".json"));
            } else if (path.equals("/api/messages") || path.equals("/api/cards")) {
                String languageId = languageId(exchange.getRequestURI().getRawQuery());
                if (languageId == null) {
                    send(exchange, 404, null, new byte[0]);
                } else {
                    sendData(exchange, DATA.resolve(path.substring(5)).resolve(languageId + ".json"));
                }
            } else if (path.startsWith("/images/") && path.substring(8).matches("[A-Za-z0-9_-]+\\.png")
                    && Files.isRegularFile(DATA.resolve("images").resolve(path.substring(8)))) {
                send(exchange, 200, "image/png", Files.readAllBytes(DATA.resolve("images").resolve(path.substring(8))));
            } else {
                send(exchange, 404, null, new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The language_id of the query as a plain number, or null when it is missing or not numeric.
     */
    private static String languageId(String query) {
        if (query != null) {
            for (String param : query.split("&")) {
                if (param.matches("language_id=\\d{1,9}")) {
                    return String.valueOf(Integer.parseInt(param.substring(12)));
                }
            }
        }
        return null;
    }

    /**
     * Wraps the file's JSON array as {"data": ...}; a language without a file gets an empty array.
     */
    private static void sendData(HttpExchange exchange, Path file) throws IOException {
        String array = Files.isRegularFile(file) ? Files.readString(file, StandardCharsets.UTF_8).trim() : "[]";
        send(exchange, 200, "application/json", ("{\"data\": " + array + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
