// Stand-in of the app's backend server (Url.BaseAddress, paths under /ehome/app/).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in: an HTTP server on 127.0.0.1 that answers the app's calls under /ehome/app/ from real in-memory
 * state (users, sessions, carts, orders, points, ...) and seed data (seed.json beside this class), and serves the
 * placeholder pictures and the update file it names. The app reaches it through the setting {@code taidaehome.server}
 * = {@link #address()}. Replies are {@code {"code":100,"msg":"...","data":...}}: 101 is a refusal the screen shows,
 * 400 means "not logged in".
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One call: returns the reply's data (or an {@link Ok} with its msg), or throws a {@link Refusal}. */
    interface Handler {
        Object handle(Req r);
    }

    /** Data with a message of its own. */
    static class Ok {
        final String msg;
        final Object data;

        Ok(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A refusal: code 101 (or 400) with the message the screen shows. */
    static class Refusal extends RuntimeException {
        final int code;
        final Object data;

        Refusal(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    static Refusal refuse(String msg) {
        return new Refusal(101, msg, null);
    }

    private static class Route {
        final Object blank;
        final Handler handler;

        Route(Object blank, Handler handler) {
            this.blank = blank;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> failing = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    final Catalogue catalogue;
    final Shop shop;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        catalogue = new Catalogue(this);
        shop = new Shop(this, catalogue);
    }

    /** Starts the stand-in on the given port of 127.0.0.1 (0 = any free port). */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT": the value of the app's setting taidaehome.server. */
    public String address() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Backend stand-in listening on " + server.address()
                + "  (run the app with -Dtaidaehome.server=" + server.address() + ")");
        System.out.println("Seed account: phone 13800000000, password 123456");
    }

    // ---- staff steps and look-ups for tests ----

    /** The last verification code user/phoneVerify made for this phone, or null. */
    public synchronized String verificationCode(String phone) {
        return shop.codes.get(phone);
    }

    /** A staff step: sets the state (0..8) of the order with this number (3 also assigns a delivery man). */
    public synchronized void setOrderState(String orderNum, int state) {
        shop.setState(shop.orderByNum(orderNum), state);
    }

    /** Publishes another latest version of the app (what user/checkVersion compares with). */
    public synchronized void setLatestVersion(String version) {
        catalogue.seed.version.version = version;
    }

    /** Makes the user a free-order user (his orders are paid at once) or not. */
    public synchronized void setUserFree(String phone, boolean free) {
        shop.user(phone).isFree = free ? 1 : 0;
    }

    /** The user as stored: phone, password (the hash the app sends), nickname, url, invitationCode, isFree. */
    public synchronized Map<String, Object> user(String phone) {
        Shop.User u = shop.user(phone);
        Map<String, Object> m = shop.userJson(u);
        m.put("password", u.password);
        return m;
    }

    /** The user's orders, newest first, as the order list sends them plus lines, remarks and after-sale. */
    public synchronized List<Map<String, Object>> orders(String phone) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Shop.Order o : shop.ordersOf(phone)) {
            list.add(shop.orderDetail(o));
        }
        return list;
    }

    /** The user's cart as cart/getCart sends it. */
    public synchronized List<Map<String, Object>> cart(String phone) {
        return shop.cartJson(shop.user(phone));
    }

    /** The user's addresses as user/getAddresses sends them. */
    public synchronized List<Map<String, Object>> addresses(String phone) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Shop.Address a : shop.user(phone).addresses) {
            list.add(a.json());
        }
        return list;
    }

    /** The user's repair requests, newest first, with their comments. */
    public synchronized List<Map<String, Object>> repairs(String phone) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Shop.Repair r : shop.user(phone).repairs) {
            list.add(0, r.json());
        }
        return list;
    }

    /** A staff step: sets a repair's state text (未处理, 处理中 or 处理完成); ids are in {@link #repairs}. */
    public synchronized void setRepairState(long repairId, String state) {
        shop.repair(repairId).state = state;
    }

    /** The chefs (franchisees) of a catalogue as franchisee/getFranchiseeList sends them, joined ones included. */
    public synchronized List<Map<String, Object>> franchisees(String catalogId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalogue.Franchisee f : catalogue.seed.franchisees) {
            if (f.catalogId.equals(catalogId)) {
                list.add(shop.franchiseeJson(f));
            }
        }
        return list;
    }

    /** All feedback messages: phone, message, time. */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(shop.feedback);
    }

    /**
     * From now on, calls to this path fail: code 0 closes the connection unanswered (a network failure), any other
     * code answers {@code {"code":code,"msg":"服务器出错"}} with no data. A null code makes the path answer again.
     */
    public synchronized void fail(String path, Integer code) {
        if (code == null) {
            failing.remove(path);
        } else {
            failing.put(path, code);
        }
    }

    // ---- routing ----

    /** Registers a call; blank is the data a refusal or a 400 carries (the fields screens read before the code). */
    void on(String path, Object blank, Handler handler) {
        routes.put(path, new Route(blank, handler));
    }

    /** A relative picture or file name of the seed or an upload, made absolute under this server. */
    String url(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) {
            return name == null ? "" : name;
        }
        return address() + "/ehome/" + name;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/ehome/app/")) {
                api(ex, path.substring("/ehome/app/".length()));
            } else if (path.startsWith("/ehome/upload/")) {
                byte[] data;
                synchronized (this) {
                    data = shop.uploads.get(path.substring("/ehome/upload/".length()));
                }
                send(ex, data == null ? 404 : 200, "image/png", data == null ? new byte[0] : data);
            } else if (path.startsWith("/ehome/img/") || path.startsWith("/ehome/download/")) {
                resource(ex, path.substring("/ehome/".length()));
            } else if (path.startsWith("/TendaEHome/img/")) {
                resource(ex, path.substring("/TendaEHome/".length()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Req r = Req.read(ex, path);
        Route route = routes.get(path);
        Map<String, Object> reply = new LinkedHashMap<>();
        Integer failure;
        synchronized (this) {
            failure = failing.get(path);
        }
        if (failure != null && failure == 0) {
            return;
        } else if (failure != null) {
            reply.put("code", failure);
            reply.put("msg", "服务器出错");
            reply.put("data", null);
        } else if (route == null) {
            reply.put("code", 404);
            reply.put("msg", "没有这个接口: " + path);
            reply.put("data", m());
        } else {
            synchronized (this) {
                r.phone = shop.sessions.get(r.session);
                try {
                    Object data = route.handler.handle(r);
                    String msg = "成功";
                    if (data instanceof Ok) {
                        msg = ((Ok) data).msg;
                        data = ((Ok) data).data;
                    }
                    reply.put("code", 100);
                    reply.put("msg", msg);
                    reply.put("data", data);
                } catch (Refusal refusal) {
                    reply.put("code", refusal.code);
                    reply.put("msg", refusal.getMessage());
                    reply.put("data", refusal.data != null ? refusal.data : route.blank);
                }
            }
            if (r.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", Req.COOKIE + "=" + r.newSession + "; Path=/; HttpOnly");
            }
        }
        send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void resource(HttpExchange ex, String name) throws IOException {
        InputStream in = name.contains("..") ? null : StubServer.class.getResourceAsStream("/stubserver/" + name);
        if (in == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data;
        try {
            data = Req.readAll(in);
        } finally {
            in.close();
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A map from alternating keys and values, in that order. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** The page of a list the call asks for: start (an item offset) and limit (-1 or absent = all). */
    static <T> List<T> page(List<T> all, Req r) {
        int start = Math.max(0, r.getInt("start", 0));
        int limit = r.getInt("limit", -1);
        if (start >= all.size()) {
            return new ArrayList<>();
        }
        int end = limit < 0 ? all.size() : (int) Math.min(all.size(), (long) start + limit);
        return new ArrayList<>(all.subList(start, end));
    }
}
