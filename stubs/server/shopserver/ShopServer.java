/*
 * The shop server's replacement (the real one cannot be had): plain Java on com.sun.net.httpserver,
 * in memory, seeded from seed.json beside it. It listens on a free loopback port and is reached as
 * the JVM's HTTP proxy, so the app's URLs stay as they are: it answers for the two hosts that the
 * app names and refuses any other. Paths after index.php/ go to the endpoints that the *Api
 * classes register; answers are JSON {"retcode":…,"msg":…,"data":…}.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ShopServer {

    public static final List<String> HOSTS = Arrays.asList("203.0.113.10:808", "203.0.113.1:808");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: answers a request with a Reply (JSON envelope) or with any object sent as JSON. */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** A request: its path after index.php/, its form fields (query, body, and key/value pairs after the route in the path), its uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** The JSON envelope. */
    public static class Reply {
        final int retcode;
        final String msg;
        final Object data;

        Reply(int retcode, String msg, Object data) {
            this.retcode = retcode;
            this.msg = msg;
            this.data = data;
        }
    }

    public static Reply ok(Object data) {
        return new Reply(2000, "成功", data);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(2000, msg, data);
    }

    public static Reply fail(int retcode, String msg) {
        return new Reply(retcode, msg, null);
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();
    /** Uploaded files, and the seed's pictures, served at their paths. */
    final Map<String, byte[]> files = new HashMap<>();

    private ShopServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        HomeApi.register(this);
        UserApi.register(this);
        GoodsApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        MemberApi.register(this);
    }

    /** Starts a server on a free loopback port with a fresh store from seed.json. */
    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer(Store.seed());
        server.http.start();
        return server;
    }

    /** The setting that points the app at this machine: this server is the JVM's HTTP proxy. */
    public ShopServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint for a path after index.php/, such as "Api/Users/login_pw". */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() + ":" + uri.getPort() : ex.getRequestHeaders().getFirst("Host");
            if (!HOSTS.contains(host)) {
                send(ex, 403, "text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = uri.getPath().replaceAll("/{2,}", "/");
            synchronized (store) {
                if (!path.startsWith("/index.php/")) {
                    byte[] file = files.get(path);
                    if (file == null && path.startsWith("/Public/")) {
                        file = placeholderPicture();
                    }
                    if (file == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                    }
                    return;
                }
                Request request = new Request(path.substring("/index.php/".length()));
                Endpoint endpoint = findRoute(request);
                if (endpoint == null) {
                    send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                parseForm(request, uri.getRawQuery());
                readBody(ex, request);
                Object answer = endpoint.answer(request);
                if (answer instanceof byte[]) {
                    send(ex, 200, "text/html; charset=utf-8", (byte[]) answer);
                } else {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The longest registered path that the request's path starts with; what follows it is read as key/value pairs. */
    private Endpoint findRoute(Request request) {
        String[] parts = request.path.split("/");
        for (int n = parts.length; n > 0; n--) {
            String prefix = String.join("/", Arrays.copyOf(parts, n));
            Endpoint endpoint = routes.get(prefix);
            if (endpoint != null) {
                for (int i = n; i + 1 < parts.length; i += 2) {
                    request.params.put(parts[i], parts[i + 1]);
                }
                return endpoint;
            }
        }
        return null;
    }

    private static void parseForm(Request request, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            request.params.put(key, value);
        }
    }

    private static void readBody(HttpExchange ex, Request request) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(request, body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            parseForm(request, new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Request request, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = between(headers, "name=\"", "\"");
            if (headers.contains("filename=\"")) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start, String end) {
        int a = s.indexOf(start);
        if (a < 0) {
            return "";
        }
        a += start.length();
        return s.substring(a, s.indexOf(end, a));
    }

    private static byte[] placeholder;

    /** The seed's pictures: one plain grey square, made once. */
    private static byte[] placeholderPicture() throws IOException {
        if (placeholder != null) {
            return placeholder;
        }
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xBDBDBD));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        placeholder = out.toByteArray();
        return placeholder;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
