// Stand-in for the app's config server (https://config.example/home/getconfig/, out of reach here), on the JDK's
// own HTTP server: POST /home/getconfig/ with the form field applicationId answers the settings in the data file
// <applicationId>.json beside this file, and 404 for an applicationId that has none.
// Alone: java stubs/server/configserver/ConfigServer.java [port] (from the project's root; port 8080 if none).
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {
    static final Path DATA = Path.of("stubs/server/configserver");

    /** Listens on 127.0.0.1 at port (0: any free one) until stopped. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/home/getconfig/", ConfigServer::answer);
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange) throws IOException {
        int status = 405;
        byte[] body = "POST only".getBytes(StandardCharsets.UTF_8);
        if (exchange.getRequestMethod().equals("POST")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String id = field(form, "applicationId");
            status = 404;
            body = ("no settings for " + id).getBytes(StandardCharsets.UTF_8);
            if (id.matches("[A-Za-z0-9_.]+") && Files.isRegularFile(DATA.resolve(id + ".json"))) {
                status = 200;
                body = Files.readAllBytes(DATA.resolve(id + ".json"));
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String field(String form, String name) {
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("config server on http://127.0.0.1:" + port + "/home/getconfig/");
    }
}
