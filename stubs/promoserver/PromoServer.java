// Stand-in for the promotion server that the exit screen (Crazy_Back_Activity) asks for promoted
// apps; the real server can't be had here. It listens on 127.0.0.1 only.
// Start: java stubs/promoserver/PromoServer.java PORT [CATALOGUE]
// (CATALOGUE defaults to stubs/promoserver/catalogue.tsv; its icons/ folder holds the icons.)
package promoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Answers a POST on any path with {"data":[{"AppName":…,"PkgName":…,"AppIcon":…},…]}, one entry
 * per catalogue line (name, package and icon file, tab-separated; # starts a comment), and serves
 * the icons under /icons/.
 */
public class PromoServer {
    private final HttpServer server;
    private final Path catalogue;

    private PromoServer(int port, Path catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answerApps);
        server.createContext("/icons/", this::answerIcon);
    }

    /** Starts the server; port 0 takes a free one (see getPort). */
    public static PromoServer start(int port, Path catalogue) throws IOException {
        PromoServer promoServer = new PromoServer(port, catalogue);
        promoServer.server.start();
        return promoServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerApps(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getRequestBody().readAllBytes();
        String iconBase = "http://127.0.0.1:" + getPort() + "/icons/";
        StringBuilder json = new StringBuilder("{\"data\":[");
        List<String> lines = Files.readAllLines(catalogue, StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] fields = line.split("\t");
            if (line.startsWith("#") || fields.length < 3) {
                continue;
            }
            if (json.charAt(json.length() - 1) == '}') {
                json.append(',');
            }
            json.append("{\"AppName\":").append(quote(fields[0]))
                    .append(",\"PkgName\":").append(quote(fields[1]))
                    .append(",\"AppIcon\":").append(quote(iconBase + fields[2])).append('}');
        }
        json.append("]}");
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void answerIcon(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        Path icon = catalogue.toAbsolutePath().getParent().resolve("icons").resolve(name);
        if (Files.isRegularFile(icon)) {
            send(exchange, 200, "image/png", Files.readAllBytes(icon));
        } else {
            send(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path catalogue = Paths.get(args.length > 1 ? args[1] : "stubs/promoserver/catalogue.tsv");
        PromoServer promoServer = start(Integer.parseInt(args[0]), catalogue);
        System.out.println("Promotion server stand-in on http://127.0.0.1:" + promoServer.getPort() + "/");
    }
}
