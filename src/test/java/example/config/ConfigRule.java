package example.config;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.rules.ExternalResource;

/**
 * For one test, points the app's requests for config.example at a server on this machine that
 * answers each path with what the test puts in replies.
 */
public class ConfigRule extends ExternalResource {
    public final Map<String, byte[]> replies = new HashMap<String, byte[]>();
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        server = ConfigServer.serve(replies);
    }

    @Override
    protected void after() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
