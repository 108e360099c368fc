// Stand-in for the app's servers (publisher API api.publisher.example, e-paper API api.epaperhost.example and www.epaperhost.example, page/image cache cache.pages.example, weather API api.weather.example): a local HTTP server, reached as the app's HTTP proxy, that serves canned JSON and images from a data folder.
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
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes each request by host (from the absolute URI of a proxy request line, else the Host header)
 * and path. Data files live under the data folder: {@code config/<pkg or id>.json},
 * {@code feeds/<feedKey>/categories.json} (and its posts.json, authors.json), {@code notifications/<package>.json}, {@code video/}, {@code epaper/<epaperKey>/collections.json} (and its volumes.json, categories.json) and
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
    static final String EPAPER_READ = "www.epaperhost.example";
    static final String WEATHER = "api.weather.example";
    static final String SEG = "([A-Za-z0-9._-]+)";

    private final File data;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger answered = new AtomicInteger();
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
        // The feed: a page of a category's posts, or of all posts for home, from feeds/<key>/posts.json.
        on(PUBLISHER, "/v3/post/posts/key/" + SEG + "/category/" + SEG + "/page/(\\d+)/record/(\\d+)(/content/html)?",
                m -> envelope(page(posts(m.group(1), p -> inCategory(p, m.group(2)), m.group(5) != null), m.group(3), m.group(4)), "feed key " + m.group(1)));
        on(PUBLISHER, "/v3/post/home/key/" + SEG + "/page/(\\d+)/record/(\\d+)(/content/html)?",
                m -> envelope(page(posts(m.group(1), p -> true, m.group(4) != null), m.group(2), m.group(3)), "feed key " + m.group(1)));
        // Search (a page of the posts whose title or text holds the keyword; none for a blank one),
        // suggestions (those posts' titles), the authors (feeds/<key>/authors.json) and a page of an
        // author's posts, 4 a page.
        on(PUBLISHER, "/v3/post/search/key/" + SEG + "/keyword/([^/]*)/page/(\\d+)/record/(\\d+)(/content/html)?", m -> {
            String found = page(posts(m.group(1), p -> mentions(p, m.group(2)), m.group(5) != null), m.group(3), m.group(4));
            return found == null ? error(404, "no feed key " + m.group(1)) : json(200, "{\"data\":{\"posts\":" + found + "}}");
        });
        on(PUBLISHER, "/v3/post/suggest/key/" + SEG + "/keyword/([^/]*)",
                m -> envelope(titles(posts(m.group(1), p -> mentions(p, m.group(2)), false)), "feed key " + m.group(1)));
        on(PUBLISHER, "/v3/post/authors/key/" + SEG, m -> envelope(text("feeds/" + m.group(1) + "/authors.json"), "feed key " + m.group(1)));
        on(PUBLISHER, "/v3/post/authorposts/key/" + SEG + "/author/([^/]+)/page/(\\d+)",
                m -> envelope(page(posts(m.group(1), p -> byAuthor(p, m.group(2)), false), m.group(3), "4"), "feed key " + m.group(1)));
        // The notification history of an app (notifications/<package>.json), newest first.
        on(PUBLISHER, "/v3/notification/history/package/" + SEG, m -> envelope(text("notifications/" + m.group(1) + ".json"), "notifications for " + m.group(1)));
        on(CACHE, "/(audio/.+\\.wav)", m -> file(m.group(1)));
        on(CACHE, "/(video/.+\\.mp4)", m -> file(m.group(1)));
        // The PDF viewer: a volume's page list, thumbnail listing and plugin list (the app POSTs for
        // them), each page's PDF and each page's plugins, from epaper/pages/<volume>/.
        on(EPAPER_READ, "/read/pagesapi/pdfs/" + SEG + "/" + SEG, m -> pdfList(m.group(2)));
        on(EPAPER_READ, "/read/pagemeta/getthumb/" + SEG, m -> thumbList(m.group(1)));
        on(CACHE, "/" + SEG + "/" + SEG + "-combined\\.pdf", m -> file("epaper/pages/" + m.group(1) + "/" + m.group(2) + ".pdf"));
        on(EPAPER, "/v1/volume/pages/volume_id/" + SEG, m -> pluginList(m.group(1)));
        on(EPAPER, "/v1/volume/pages/volume_id/" + SEG + "/plugin_id/" + SEG, m -> file("epaper/pages/" + m.group(1) + "/" + m.group(2) + ".json"));
        // The image viewer: a volume's page meta, built from its page tiles (see pageMeta).
        on(EPAPER, "/v1/volume/pagemeta/volume_id/" + SEG, m -> pageMeta(m.group(1)));
        on(WEATHER, "/data/2.5/weather/city/" + SEG, m -> file("weather/" + m.group(1) + ".json"));
        // E-paper issues (epaper/<key>/volumes.json): a title's issues, 6 a page, of one year/month if
        // given; one issue by id; the e-paper's categories.
        on(EPAPER, "/v1/title/volumes/title_id/" + SEG + "/page/(\\d+)(?:/yyyy/(\\d{4}))?(?:/mm/(\\d{1,2}))?",
                m -> envelope(page(volumes(v -> m.group(1).equals(v.get("title_id")) && issuedIn(v, m.group(3), m.group(4))), m.group(2), "6"), "volumes"));
        on(EPAPER, "/v1/volume/detail/volume_id/" + SEG, m -> {
            List<Object> found = volumes(v -> m.group(1).equals(v.get("volume_id")));
            return envelope(found.isEmpty() ? null : Json.write(found.get(0)), "volume " + m.group(1));
        });
        on(EPAPER, "/v1/category/list/key/" + SEG, m -> envelope(text("epaper/" + m.group(1) + "/categories.json"), "e-paper key " + m.group(1)));
        // E-paper clips (epaper/<key>/clips.json), newest first: a title's clips, 6 a page after the given
        // clip id; and, of any title, `record` clips after (below) a clip id.
        on(EPAPER, "/v1/clip/list/title_id/" + SEG + "(?:/clip_id/(\\d+))?",
                m -> envelope("{\"clips\":" + page(clips(c -> m.group(1).equals(c.get("title_id")), m.group(2)), "1", "6") + "}", "clips"));
        on(EPAPER, "/v1/clip/get/clip_id/(\\d+)/record/(\\d+)",
                m -> envelope("{\"clips\":" + page(clips(c -> true, m.group(1)), "1", m.group(2)) + "}", "clips"));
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
        s.server.createContext("/", ex -> {
            try {
                s.serve(ex);
            } finally {
                s.answered.incrementAndGet();
            }
        });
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

    /** The URLs of the audio files the server serves (data folder audio/). */
    public List<String> mediaUrls() {
        List<String> urls = new ArrayList<>();
        String[] names = new File(data, "audio").list();
        for (String name : names == null ? new String[0] : names) {
            urls.add("http://" + CACHE + "/audio/" + name);
        }
        return urls;
    }

    /** "METHOD http://host/path?query" of each request served so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** How many requests have been answered; the others of {@link #received()} are under way. */
    public int answered() {
        return answered.get();
    }

    public int received() {
        return requests.size();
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
            // Nothing is forwarded: a host or path without a route gets this 404, where a real
            // proxy would pass the request on to that host.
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
                : name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    /** A data file's text, or null when missing. */
    String text(String relative) throws IOException {
        File f = dataFile(relative);
        return f == null ? null : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** A data folder's files "<prefix><n><ext>" by n, each as its name without ext. */
    TreeMap<Integer, String> numbered(String folder, String prefix, String ext) {
        TreeMap<Integer, String> found = new TreeMap<>();
        String[] names = new File(data, folder).list();
        for (String name : names == null ? new String[0] : names) {
            if (name.matches(Pattern.quote(prefix) + "\\d+" + Pattern.quote(ext))) {
                found.put(Integer.valueOf(name.substring(prefix.length(), name.length() - ext.length())), name.substring(0, name.length() - ext.length()));
            }
        }
        return found;
    }

    /** A volume's page PDFs in page order, {"mode":"c","data":[{"key"}]}; mode "c" lets the app keep its copy. */
    Reply pdfList(String volume) {
        List<Object> pages = new ArrayList<>();
        numbered("epaper/pages/" + volume, "page-", ".pdf").forEach((n, key) -> pages.add(Collections.singletonMap("key", key)));
        return pages.isEmpty() ? error(404, "no pages for volume " + volume) : json(200, "{\"mode\":\"c\",\"data\":" + Json.write(pages) + "}");
    }

    /** A volume's page thumbnails, {"<n>":{"key","url"}}. */
    Reply thumbList(String volume) {
        Map<String, Object> thumbs = new LinkedHashMap<>();
        numbered("images/pages/" + volume, "page-", ".png").forEach((n, key) -> thumbs.put(n.toString(),
                Map.of("key", key, "url", "http://" + CACHE + "/pages/" + volume + "/" + key + ".png")));
        return thumbs.isEmpty() ? error(404, "no thumbnails for volume " + volume) : json(200, Json.write(thumbs));
    }

    /** The pages of a volume that have plugins, {"data":[{"key","num"}]}. */
    Reply pluginList(String volume) {
        List<Object> plugins = new ArrayList<>();
        numbered("epaper/pages/" + volume, "plugins-", ".json").forEach((n, key) -> plugins.add(Map.of("key", key, "num", n)));
        return json(200, "{\"data\":" + Json.write(plugins) + "}");
    }

    /**
     * A volume's image pages from its tiles images/pages/<volume>/page-<n>-<row>-<col>.png (sizes from
     * the PNG header; a page's tiles share one size), as {"<n>":{"key","pagenum","levels":{"level1":
     * {"width","height","chunks":[{"width","height","tx","ty","url"}]}},"clips":[]}}.
     */
    Reply pageMeta(String volume) throws IOException {
        Map<Integer, List<Object>> chunks = new TreeMap<>();
        Map<Integer, int[]> sizes = new TreeMap<>();
        String[] names = new File(data, "images/pages/" + volume).list();
        for (String name : names == null ? new String[0] : names) {
            Matcher t = Pattern.compile("page-(\\d+)-(\\d+)-(\\d+)\\.png").matcher(name);
            if (t.matches()) {
                java.nio.ByteBuffer png = java.nio.ByteBuffer.wrap(Files.readAllBytes(new File(data, "images/pages/" + volume + "/" + name).toPath()));
                int page = Integer.parseInt(t.group(1)), w = png.getInt(16), h = png.getInt(20);
                int tx = Integer.parseInt(t.group(3)) * w, ty = Integer.parseInt(t.group(2)) * h;
                chunks.computeIfAbsent(page, n -> new ArrayList<>()).add(Map.of("width", w, "height", h, "tx", tx, "ty", ty,
                        "url", "http://" + CACHE + "/pages/" + volume + "/" + name));
                int[] size = sizes.computeIfAbsent(page, n -> new int[2]);
                size[0] = Math.max(size[0], tx + w);
                size[1] = Math.max(size[1], ty + h);
            }
        }
        Map<String, Object> pages = new LinkedHashMap<>();
        chunks.forEach((n, c) -> pages.put(n.toString(), Map.of("key", "page-" + n, "pagenum", n.toString(), "clips", List.of(),
                "levels", Map.of("level1", Map.of("width", sizes.get(n)[0], "height", sizes.get(n)[1], "chunks", c)))));
        return envelope(pages.isEmpty() ? null : Json.write(pages), "page meta for volume " + volume);
    }

    /** The feed's posts (feeds/<key>/posts.json, newest first) that pass the filter, without post_content_html unless html; null when missing. */
    @SuppressWarnings("unchecked")
    List<Object> posts(String key, Predicate<Map<String, Object>> keep, boolean html) throws IOException {
        String json = text("feeds/" + key + "/posts.json");
        if (json == null) {
            return null;
        }
        List<Object> posts = new ArrayList<>();
        for (Object o : (List<Object>) Json.parse(json)) {
            Map<String, Object> post = new LinkedHashMap<>((Map<String, Object>) o);
            if (keep.test(post)) {
                if (!html) {
                    post.remove("post_content_html");
                }
                posts.add(post);
            }
        }
        return posts;
    }

    /** The e-paper issues of every key (epaper/<key>/volumes.json) that pass the filter, newest first. */
    @SuppressWarnings("unchecked")
    List<Object> volumes(Predicate<Map<String, Object>> keep) throws IOException {
        List<Object> found = new ArrayList<>();
        String[] keys = new File(data, "epaper").list();
        for (String key : keys == null ? new String[0] : keys) {
            String json = text("epaper/" + key + "/volumes.json");
            for (Object o : json == null ? Collections.emptyList() : (List<Object>) Json.parse(json)) {
                if (keep.test((Map<String, Object>) o)) {
                    found.add(o);
                }
            }
        }
        found.sort(Comparator.comparing(o -> String.valueOf(((Map<?, ?>) o).get("published")), Comparator.reverseOrder()));
        return found;
    }

    /** The clips of every key (epaper/<key>/clips.json) that pass the filter and have an id below belowId (null: any), newest first. */
    @SuppressWarnings("unchecked")
    List<Object> clips(Predicate<Map<String, Object>> keep, String belowId) throws IOException {
        List<Object> found = new ArrayList<>();
        String[] keys = new File(data, "epaper").list();
        for (String key : keys == null ? new String[0] : keys) {
            String json = text("epaper/" + key + "/clips.json");
            for (Object o : json == null ? Collections.emptyList() : (List<Object>) Json.parse(json)) {
                if (keep.test((Map<String, Object>) o) && (belowId == null || Json.number(o, "id").compareTo(new BigDecimal(belowId)) < 0)) {
                    found.add(o);
                }
            }
        }
        found.sort(Comparator.comparing(o -> Json.number(o, "id"), Comparator.reverseOrder()));
        return found;
    }

    /** Whether the issue was published in the year and month (either may be null: any). */
    static boolean issuedIn(Map<String, Object> volume, String year, String month) {
        return String.valueOf(volume.get("published")).matches((year == null ? "\\d{4}" : year) + "-"
                + (month == null ? "\\d{2}" : String.format("%02d", Integer.parseInt(month))) + "-.*");
    }

    /** Whether the post is filed under the category (any of its post_category ids). */
    static boolean inCategory(Map<String, Object> post, String categoryId) {
        for (Object c : (List<?>) post.getOrDefault("post_category", Collections.emptyList())) {
            if (categoryId.equals(((Map<?, ?>) c).get("category_id"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the post's title or text holds the keyword, ignoring case; a blank keyword matches nothing. */
    static boolean mentions(Map<String, Object> post, String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        return !k.isEmpty() && (String.valueOf(post.get("post_title")) + "\n" + post.get("post_content")).toLowerCase(Locale.ROOT).contains(k);
    }

    /** Whether the author (by name, ignoring case) is one of the post's authors. */
    static boolean byAuthor(Map<String, Object> post, String name) {
        for (Object a : (List<?>) post.getOrDefault("post_author", Collections.emptyList())) {
            if (name.equalsIgnoreCase(String.valueOf(((Map<?, ?>) a).get("name")))) {
                return true;
            }
        }
        return false;
    }

    /** The posts' titles as a JSON array of {"post_title"}; null for null. */
    static String titles(List<Object> posts) {
        if (posts == null) {
            return null;
        }
        List<Object> titles = new ArrayList<>();
        for (Object p : posts) {
            titles.add(Collections.singletonMap("post_title", ((Map<?, ?>) p).get("post_title")));
        }
        return Json.write(titles);
    }

    /** Page n (from 1) of size record of the items, as a JSON array (empty past the end); null for null. */
    static String page(List<Object> items, String page, String record) {
        if (items == null) {
            return null;
        }
        int size = Integer.parseInt(record), from = Math.min(items.size(), (Integer.parseInt(page) - 1) * size);
        return Json.write(items.subList(Math.max(from, 0), Math.min(items.size(), Math.max(from, 0) + size)));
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
