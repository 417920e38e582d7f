// Stand-in for the app's server, which can't be had here. It keeps users and routes
// in memory and answers the app's API (form POST or GET query in, JSON
// {code, msg, data} out) and the user agreement page.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppServer implements HttpHandler {

    /** Users by openid and posted routes, as the JSON the app reads; guarded by this server. */
    public final Map<String, JsonObject> users = new HashMap<>();
    public final List<JsonObject> routes = new ArrayList<>();
    private int nextId = 1;
    private HttpServer server;

    private static final Comparator<JsonObject> NEWEST_FIRST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            int c = Long.compare(b.get("publicTime").getAsLong(), a.get("publicTime").getAsLong());
            return c != 0 ? c : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
        }
    };

    /** A request refused with this code and a message the app shows. */
    private static class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Listens on the loopback address; port 0 picks a free one. */
    public static AppServer start(int port) throws IOException {
        AppServer s = new AppServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("App server listening on http://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.getPort() + "/");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.equals("user/agreement.html")) {
                InputStream in = AppServer.class.getResourceAsStream("agreement.html");
                if (in != null) {
                    send(ex, "text/html; charset=utf-8", readAll(in));
                    return;
                }
            }
            JsonObject reply = new JsonObject();
            JsonObject data;
            try {
                data = answer(path, params(ex));
                reply.addProperty("code", 200);
                reply.addProperty("msg", "ok");
            } catch (Refused e) {
                data = new JsonObject();
                reply.addProperty("code", e.code);
                reply.addProperty("msg", e.getMessage());
            } catch (IllegalArgumentException e) {
                data = new JsonObject();
                reply.addProperty("code", 400);
                reply.addProperty("msg", "请求格式错误");
            }
            reply.add("data", data);
            // Always HTTP 200: the app reads code and msg only from a successful HTTP reply.
            send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, Map<String, String> p) throws Refused {
        JsonObject d = new JsonObject();
        switch (path) {
            case "login": {
                JsonObject user = users.get(need(p, "openid", false));
                d.addProperty("needUpdate", user == null);
                if (user != null) {
                    d.add("user", user);
                }
                return d;
            }
            case "adduser":
                d.addProperty("openid", need(p, "openid", false));
                d.addProperty("name", need(p, "name", false));
                d.addProperty("gender", need(p, "gender", true));
                d.addProperty("iconurl", need(p, "iconurl", true));
                users.put(d.get("openid").getAsString(), d);
                return d;
            case "user/update": {
                JsonObject user = users.get(known(p));
                String name = need(p, "name", false);
                String gender = need(p, "gender", true);
                user.addProperty("iconurl", need(p, "iconurl", true));
                user.addProperty("name", name);
                user.addProperty("gender", gender);
                return user;
            }
            case "upload/gettoken": {
                known(p);
                String token = UUID.randomUUID().toString().replace("-", "");
                d.addProperty("uploadToken", token);
                return d;
            }
            case "route/public":
                d.addProperty("openid", known(p));
                d.addProperty("type", num(p, "type", 0, 1));
                d.addProperty("startPoint", need(p, "startPoint", false));
                d.addProperty("endPoint", need(p, "endPoint", false));
                d.addProperty("startTime", num(p, "startTime", 0, Long.MAX_VALUE));
                d.addProperty("seatCount", num(p, "seatCount", 1, Integer.MAX_VALUE));
                d.addProperty("phone", need(p, "phone", false));
                d.addProperty("carModel", need(p, "carModel", true));
                d.addProperty("publicTime", System.currentTimeMillis());
                d.addProperty("id", nextId++);
                routes.add(d);
                return shown(d);
            case "route/getlist":
                known(p);
                return page(p, null, num(p, "type", 0, 1));
            case "route/getmylist":
                return page(p, new JsonPrimitive(known(p)), -1);
            case "route/delete": {
                JsonPrimitive owner = new JsonPrimitive(known(p));
                long id = num(p, "id", Integer.MIN_VALUE, Integer.MAX_VALUE);
                for (Iterator<JsonObject> it = routes.iterator(); it.hasNext(); ) {
                    JsonObject r = it.next();
                    if (r.get("id").getAsLong() == id) {
                        if (!owner.equals(r.get("openid"))) {
                            throw new Refused(403, "只能删除自己发布的行程");
                        }
                        it.remove();
                        d.addProperty("id", id);
                        return d;
                    }
                }
                throw new Refused(404, "行程不存在");
            }
            default:
                throw new Refused(404, "接口不存在: " + path);
        }
    }

    /** One page (from 1) of the owner's routes, or of that type's when owner is null, newest first. */
    private JsonObject page(Map<String, String> p, JsonPrimitive owner, long type) throws Refused {
        long page = num(p, "page", 1, Integer.MAX_VALUE);
        long size = num(p, "pageSize", 1, Integer.MAX_VALUE);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : routes) {
            if (owner != null ? owner.equals(r.get("openid")) : r.get("type").getAsLong() == type) {
                list.add(r);
            }
        }
        Collections.sort(list, NEWEST_FIRST);
        JsonArray rows = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            rows.add(shown(list.get((int) i)));
        }
        JsonObject d = new JsonObject();
        d.add("routeList", rows);
        return d;
    }

    /** A route as others see it: without the poster's openid, which is all it takes to log in. */
    private static JsonObject shown(JsonObject route) {
        JsonObject r = route.deepCopy();
        r.remove("openid");
        return r;
    }

    /** The openid sent, refused unless it is a known user's. */
    private String known(Map<String, String> p) throws Refused {
        String openid = need(p, "openid", false);
        if (!users.containsKey(openid)) {
            throw new Refused(401, "用户不存在，请重新登录");
        }
        return openid;
    }

    private static String need(Map<String, String> p, String key, boolean blankOk) throws Refused {
        String v = p.get(key);
        if (v == null || !blankOk && v.trim().isEmpty()) {
            throw new Refused(400, "缺少参数 " + key);
        }
        return v;
    }

    private static long num(Map<String, String> p, String key, long min, long max) throws Refused {
        try {
            long v = Long.parseLong(need(p, key, false).trim());
            if (v >= min && v <= max) {
                return v;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(400, "参数不正确 " + key);
    }

    /** The query's and the form body's fields, UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
