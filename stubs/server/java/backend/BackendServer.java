// Part of the stand-in for the app's backend: the HTTP server, request decoding, the answer envelope and /images/.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain-Java stand-in for the app's HTTP backend. Every answer is HTTP 200 with
 * {"code":200,"msg":..,"data":..,"pages":{"rows":[..],"totalRow":N}}; any other code is a refusal whose msg the app shows.
 * Start: {@code mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackendServer
 * -Dexec.arguments=8080} (not -Dexec.args, which the pom's aapt step would also take), or in a test
 * {@code BackendServer.start(0)}. Data and settings are read from stubs/server (or the system property backend.dir).
 */
public class BackendServer {
    /** One call: answers the data (a {@link Pages} goes under "pages"), or throws {@link Fail}. */
    interface Route {
        Object handle(Req r);
    }

    /** Calls that work without a session token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/account/login", "/startup/advertise",
            "/startup/guide", "/lastVersion", "/sendPhoneCode", "/checkPhoneCode"));
    private static final Pattern IMAGE_URL = Pattern.compile("\"https?://[^/\"]+/images/");

    private final Store store;
    private final AccountApi account;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private volatile boolean verbose;

    private BackendServer(int port) throws IOException {
        store = new Store(new File(System.getProperty("backend.dir", "stubs/server")));
        account = new AccountApi(store, routes);
        new CompanyApi(store, routes);
        new ContactApi(store, routes);
        new CallApi(store, routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh store loaded from the seed. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** args[0]: the port (default 8080). */
    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        System.out.println("Backend stand-in listening on " + s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last code the SMS stand-in "sent" to that phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** For tests only: the member's newest order (id, orderType, price, paid, ...), or null. */
    public JsonObject lastOrder(String phone) {
        synchronized (store) {
            JsonObject m = Store.find(store.members, "phone", phone), last = null;
            for (JsonObject o : store.orders) if (m != null && Store.s(o, "memberId").equals(Store.s(m, "memberId"))) last = o;
            return last == null ? null : last.deepCopy();
        }
    }

    /** For tests only: marks the order paid, as a payment notice would (recharge: balance; upgrade: VIP grade). */
    public void markPaid(String orderId) {
        synchronized (store) {
            account.markPaid(orderId);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                image(ex, path.substring("/images/".length()));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req();
            r.base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            JsonObject out = new JsonObject();
            String json;
            try {
                params(ex, readAll(ex.getRequestBody()), r);
                Route route = routes.get(path);
                int slash = path.lastIndexOf('/');
                if (route == null && slash > 0) {
                    route = routes.get(path.substring(0, slash + 1) + "*");
                    r.arg = path.substring(slash + 1);
                }
                if (route == null) throw new Fail(404, "接口不存在：" + path);
                synchronized (store) {
                    r.member = store.byToken(ex.getRequestHeaders().getFirst("token"));
                    if (r.member == null && !OPEN.contains(path)) throw new Fail(401, "请先登录");
                    Object data = route.handle(r);
                    out.addProperty("code", 200);
                    out.addProperty("msg", r.msg);
                    if (data instanceof Pages) out.add("pages", ((Pages) data).json);
                    else if (data != null) out.add("data", Store.GSON.toJsonTree(data));
                    json = Store.GSON.toJson(out);
                }
            } catch (Fail f) {
                out = new JsonObject();
                out.addProperty("code", f.code);
                out.addProperty("msg", f.getMessage());
                json = Store.GSON.toJson(out);
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = new JsonObject();
                out.addProperty("code", 500);
                out.addProperty("msg", "服务器内部错误");
                json = Store.GSON.toJson(out);
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + path + " -> " + out.get("code") + " " + out.get("msg"));
            // Stored image addresses are "/images/x"; answers carry them absolute, built from the request's Host.
            json = json.replace("\"/images/", "\"" + r.base + "/images/");
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Fills r.params from the query, then from the body: request_data (sealed), plain JSON, a form or a multipart form. */
    private void params(HttpExchange ex, byte[] body, Req r) {
        form(ex.getRequestURI().getRawQuery(), r.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!m.find()) throw new Fail(400, "表单格式错误");
            multipart(body, m.group(1), r);
        } else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return;
            JsonObject o;
            try {
                o = JsonParser.parseString(text).getAsJsonObject();
                if (o.has("request_data")) {
                    String plain = store.open(o.get("request_data").getAsString());
                    if (plain == null) throw new Fail(400, "请求数据无法解密，请检查加密密钥");
                    // Image addresses the app sends back (absolute, as it got them) are stored as "/images/x".
                    o = JsonParser.parseString(IMAGE_URL.matcher(plain).replaceAll("\"/images/")).getAsJsonObject();
                }
            } catch (RuntimeException e) {
                if (e instanceof Fail) throw e;
                throw new Fail(400, "请求数据格式错误");
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) r.params.add(e.getKey(), e.getValue());
        }
    }

    private static void form(String text, JsonObject into) {
        if (text == null || text.isEmpty()) return;
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) into.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) r.files.put(name.group(1), new Upload(file.group(1), content));
                else r.params.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void image(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.uploads.get(name);
        }
        File f = new File(store.dir, "images/" + name);
        if (data == null && !name.contains("/") && !name.contains("..") && f.isFile()) data = Files.readAllBytes(f.toPath());
        if (data == null) {
            send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A decoded request: its parameters, uploaded files, the session member and the answer msg. */
    static class Req {
        JsonObject params = new JsonObject(), member;
        Map<String, Upload> files = new HashMap<>();
        String arg, base, msg = "操作成功";

        /** The parameter as text; "" when absent or null. */
        String str(String k) {
            return Store.s(params, k).trim();
        }

        String need(String k, String msg) {
            String v = str(k);
            if (v.isEmpty()) throw new Fail(400, msg);
            return v;
        }

        int num(String k, int def) {
            try {
                return str(k).isEmpty() ? def : (int) Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数格式错误：" + k);
            }
        }

        Double dbl(String k) {
            try {
                return str(k).isEmpty() ? null : Double.valueOf(str(k));
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数格式错误：" + k);
            }
        }

        String me() {
            return Store.s(member, "memberId");
        }
    }

    static class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** A list answer: goes under "pages" as {rows, totalRow}. */
    static class Pages {
        final JsonObject json;

        Pages(JsonObject json) {
            this.json = json;
        }
    }

    /** A refusal: answered as {"code":code,"msg":msg}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
