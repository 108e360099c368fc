// Stand-in for the app's servers (publisher API api.publisher.example, e-paper API api.epaperhost.example, page/image cache cache.pages.example): a local HTTP server, reached as the app's HTTP proxy, that serves canned JSON and images from a data folder.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes each request by host (from the absolute URI of a proxy request line, else the Host header)
 * and path. Data files live under the data folder: {@code config/<pkg or id>.json},
 * {@code feeds/<feedKey>/categories.json}, {@code epaper/<epaperKey>/collections.json} and
 * {@code images/<path of the image URL>}. Unknown routes and missing files answer 404 with a JSON body.
 */
public final class StandInServer {

    /** Answers one matched request; {@code m} holds the path pattern's groups. */
    public interface Handler {
        Reply handle(Matcher m) throws IOException;
    }

    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Route {
        final String host;
        final Pattern path;
        final Handler handler;

        Route(String host, Pattern path, Handler handler) {
            this.host = host;
            this.path = path;
            this.handler = handler;
        }
    }

    static final String PUBLISHER = "api.publisher.example";
    static final String EPAPER = "api.epaperhost.example";
    static final String CACHE = "cache.pages.example";
    static final String SEG = "([A-Za-z0-9._-]+)";

    private final File data;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService pool;

    private StandInServer(File data) {
        this.data = data;
        on(PUBLISHER, "/v3/post/getconfigbyapp/(?:package|app_id)/" + SEG
                        + "(?:/version/[^/]+)?(?:/environment/[^/]+)?/platform/android",
                m -> file("config/" + m.group(1) + ".json"));
        on(PUBLISHER, "/v3/post/categories/key/" + SEG,
                m -> envelope(text("feeds/" + m.group(1) + "/categories.json"), "feed key " + m.group(1)));
        on(EPAPER, "/v1/collection/meta/key/" + SEG + "/order/" + SEG,
                m -> envelope(sortedBy(text("epaper/" + m.group(1) + "/collections.json"), m.group(2)), "e-paper key " + m.group(1)));
        on(CACHE, "/(.+\\.(?:png|jpe?g|gif))", m -> file("images/" + m.group(1)));
    }

    /** The data folder: system property {@code standin.data}, else {@code stubs/data} in the working dir. */
    public static File defaultDataDir() {
        return new File(System.getProperty("standin.data", "stubs/data"));
    }

    /** Starts a server on {@code port} (0 = a free port) serving {@code dataDir} (null = the default). */
    public static StandInServer start(int port, File dataDir) throws IOException {
        StandInServer s = new StandInServer(dataDir != null ? dataDir : defaultDataDir());
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Adds a route: exact host, path regex matched against the whole path. Earlier routes win. */
    public StandInServer on(String host, String pathRegex, Handler handler) {
        routes.add(new Route(host, Pattern.compile(pathRegex), handler));
        return this;
    }

    /** "METHOD http://host/path?query" of each request served so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer s = start(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println(s.port());
        System.out.flush();
        Thread.currentThread().join();
    }

    // --- dispatch ---

    private void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        }
        String path = uri.getPath() == null ? "/" : uri.getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String url = "http://" + host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        requests.add(ex.getRequestMethod() + " " + url);
        Reply reply = null;
        try {
            for (Route r : routes) {
                Matcher m = r.path.matcher(path);
                if (r.host.equalsIgnoreCase(host) && m.matches()) {
                    reply = r.handler.handle(m);
                    break;
                }
            }
            if (reply == null) {
                reply = error(404, "no route for " + url);
            }
        } catch (RuntimeException | IOException e) {
            reply = error(500, e.toString());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(reply.body);
            }
        }
    }

    // --- replies ---

    static Reply json(int status, String body) {
        return new Reply(status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Reply error(int status, String message) {
        return json(status, "{\"status\":false,\"message\":" + Json.write(message) + "}");
    }

    /** {"status":true,"data":<json>}, or 404 "no <what>" when the data file is missing (json == null). */
    static Reply envelope(String json, String what) {
        return json == null ? error(404, "no " + what) : json(200, "{\"status\":true,\"data\":" + json.trim() + "}");
    }

    /** A data file as is, typed by its extension; 404 when missing. */
    Reply file(String relative) throws IOException {
        File f = dataFile(relative);
        if (f == null) {
            return error(404, "no data file " + relative);
        }
        String name = f.getName().toLowerCase();
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    /** A data file's text, or null when missing. */
    String text(String relative) throws IOException {
        File f = dataFile(relative);
        return f == null ? null : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** The data file, or null if it is missing or lies outside the data folder. */
    File dataFile(String relative) throws IOException {
        File root = data.getCanonicalFile();
        File f = new File(root, relative).getCanonicalFile();
        return f.toPath().startsWith(root.toPath()) && f.isFile() ? f : null;
    }

    /** A JSON array re-emitted sorted by a numeric field (stable; items without it go last). */
    static String sortedBy(String jsonArray, String field) {
        if (jsonArray == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        List<Object> items = new ArrayList<>((List<Object>) Json.parse(jsonArray));
        items.sort(Comparator.comparing(o -> Json.number(o, field), Comparator.nullsLast(Comparator.naturalOrder())));
        return Json.write(items);
    }

    /** Just enough JSON: objects are LinkedHashMaps, arrays Lists, numbers BigDecimals. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) {
                throw p.fail();
            }
            return v;
        }

        /** obj[field] as a number (numbers or numeric strings), else null. */
        static BigDecimal number(Object obj, String field) {
            Object v = obj instanceof Map ? ((Map<?, ?>) obj).get(field) : null;
            try {
                return v instanceof BigDecimal ? (BigDecimal) v : v instanceof String ? new BigDecimal(((String) v).trim()) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(e.getKey(), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    b.append(sep);
                    write(o, b);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            } else {
                b.append(v); // BigDecimal, Boolean or null
            }
        }

        private Object value() {
            ws();
            char c = i < s.length() ? s.charAt(i) : 0;
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (peek('}')) {
                    return m;
                }
                do {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (peek(']')) {
                    return l;
                }
                do {
                    l.add(value());
                } while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') {
                return string();
            }
            for (String w : new String[] {"true", "false", "null"}) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            try {
                return new BigDecimal(s.substring(start, i));
            } catch (NumberFormatException e) {
                throw fail();
            }
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (i < s.length() && s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    char e = s.charAt(i++);
                    int k = "\"\\/bfnrt".indexOf(e);
                    if (e == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if (k >= 0) {
                        c = "\"\\/\b\f\n\r\t".charAt(k);
                    } else {
                        throw fail();
                    }
                }
                b.append(c);
            }
            expect('"');
            return b.toString();
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private boolean peek(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw fail();
            }
        }

        private IllegalArgumentException fail() {
            return new IllegalArgumentException("bad JSON at " + i);
        }
    }
}
