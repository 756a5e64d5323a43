// Stub server: a small stand-in for the app's real backends (PHP scripts that dispatch on the field
// `mname`), which can't be had here. Plain Java (com.sun.net.httpserver). A request for
// /HOST/PATH goes to the backend of that original host (the app rewrites https://HOST/PATH to
// ${etemaad.server}/HOST/PATH), which answers its `mname` from an in-memory Store seeded from
// stubs/data/. /img/NAME serves the images that the store holds, and /HOST/PATH the one it holds
// as HOST/PATH (an image URL on an original host). Standalone: StubServer PORT.
package etemaad.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    /** One backend: answers the operations of one original host. */
    public interface Backend {
        /** Answers one request: `f` holds the query string's and the form body's fields. */
        Map<String, Object> handle(String mname, Map<String, String> f);
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Backend> backends = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        Backends.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts a server on the port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** What the app's setting `etemaad.server` is to hold. */
    public String url() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
    }

    void route(String host, Backend backend) {
        backends.put(host, backend);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/", 2);
            String image = parts[0].equals("img") && parts.length == 2 ? parts[1] : path.substring(1);
            if (store.images.containsKey(image)) {
                byte[] img = store.images.get(image);
                send(ex, 200, (img[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", img);
                return;
            }
            Backend backend = backends.get(parts[0]);
            if (backend == null) {
                send(ex, 404, "text/plain", ("no backend for " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> f = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), f);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);
            Map<String, Object> reply;
            synchronized (store) {
                reply = backend.handle(f.getOrDefault("mname", ""), f);
            }
            if (reply == null) reply = Store.fail("unknown mname " + f.get("mname"));
            send(ex, 200, "application/json; charset=utf-8",
                    Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Stub server at " + server.url() + " (run the app with -Detemaad.server=" + server.url() + ")");
    }
}
