// Stands in for the auto top-up backend (functions.example/topup, api.example/revoke): a local HTTP server that keeps the tokens it is given.
package atu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AtuServer {
    /** Token -> revoked. */
    public final Map<String, Boolean> tokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Port 0 takes any free port. */
    public AtuServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void register(String token) { tokens.put(token, false); }

    public void stop() { server.stop(0); }

    private String answer(String path, String body) {
        switch (path) {
            case "/register":
                String token = field(body, "purchaseToken");
                if (token == null) return error("purchaseToken missing");
                register(token);
                return "{\"success\":true}";
            case "/topup":
                Boolean revoked = tokens.get(String.valueOf(field(body, "atuPurchaseToken")));
                if (revoked == null) return error("unknown token");
                if (revoked) return error("token revoked");
                String pending = UUID.randomUUID().toString();
                return "{\"success\":true,\"pendingPurchaseToken\":\"" + pending + "\"}";
            case "/revoke":
                String revokedToken = String.valueOf(field(body, "purchaseToken"));
                if (!tokens.containsKey(revokedToken)) return error("unknown token");
                tokens.put(revokedToken, true);
                return "{\"success\":true}";
            default:
                return null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String out = "POST".equals(exchange.getRequestMethod()) ? answer(exchange.getRequestURI().getPath(), body) : null;
        byte[] bytes = (out == null ? error("not found") : out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) { os.write(bytes); }
    }

    private static String error(String msg) { return "{\"success\":false,\"error\":\"" + msg + "\"}"; }

    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** Runs the server on the port given (default 0) until the process ends. */
    public static void main(String[] args) throws IOException {
        System.out.println(new AtuServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }
}
