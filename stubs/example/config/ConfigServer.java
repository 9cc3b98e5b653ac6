/*
 * Stand-in for the ad-config server at config.example, which is not reachable here: a small HTTP
 * server on this machine that answers each path with a body. serveFiles serves the XML files kept
 * beside this file. A run points the JVM's http.proxyHost and http.proxyPort at it, so that the
 * app's requests for http://config.example/... arrive here.
 */
package example.config;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {
    public static final String FOLDER = "stubs/example/config";

    /** Serves Main's banner settings and the ad settings at ads_url from FOLDER. */
    public static HttpServer serveFiles() throws IOException {
        Map<String, byte[]> bodies = new HashMap<String, byte[]>();
        bodies.put("/sys/config_ad.php", Files.readAllBytes(new File(FOLDER, "config_ad.xml").toPath()));
        bodies.put("/sys/config_ads.php", Files.readAllBytes(new File(FOLDER, "config_ads.xml").toPath()));
        return serve(bodies);
    }

    /** Answers each path in bodies with its body, any other path with 404, and sets the proxy. */
    public static HttpServer serve(final Map<String, byte[]> bodies) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
        return server;
    }
}
