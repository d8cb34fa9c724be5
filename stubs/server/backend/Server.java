// Stand-in for the app's backend: HTTP server, request parsing and dispatch (JDK httpserver + Gson).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Server {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final Db db;
    private final Api api;

    private Server(int port) throws IOException {
        db = new Db();
        api = new Api(db);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** 启动服务，port 0 取空闲端口 */
    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 最近一次发给该手机号的短信验证码（也打印在日志里） */
    public String lastSms(String phone) {
        synchronized (db) {
            return api.sms.get(phone);
        }
    }

    /** 内存中的数据，测试可直接读写 */
    public Db db() {
        return db;
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8066);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.getPort() + "/");
    }

    /** 一次请求：参数（JSON、查询串、表单段合在一起）、上传的文件、登录的住户 */
    static class Req {
        String path, method, base, token;
        JsonObject p = new JsonObject();
        List<String[]> files = new ArrayList<>(); // {段名, 存储名}
        JsonObject me;

        String s(String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return d;
            }
        }

        List<String> files(String part) {
            List<String> l = new ArrayList<>();
            for (String[] f : files) if (part == null || f[0].equals(part)) l.add(f[1]);
            return l;
        }
    }

    interface H {
        Object on(Req r) throws Exception;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (db) {
                Req r = parse(ex, path);
                Object res;
                if (path.startsWith("files/") || path.startsWith("page/") || path.startsWith("h5/")
                        || path.equals("web/cityRegion/currentCityWeather")) {
                    Object[] page = Pages.serve(db, r);
                    if (page == null) {
                        code = 404;
                        page = new Object[]{"text/plain", "not found".getBytes()};
                    }
                    type = (String) page[0];
                    res = page[1];
                } else {
                    H h = api.routes.get(path);
                    if (h == null) {
                        code = 404;
                        res = Api.err("no such path");
                    } else if (!api.open.contains(path) && r.me == null) {
                        res = Api.o("code", "999", "msg", "登录已失效，请重新登录");
                    } else {
                        res = h.on(r);
                    }
                }
                out = res instanceof byte[] ? (byte[]) res : G.toJson(res).getBytes(StandardCharsets.UTF_8);
                if (res instanceof JsonObject) {
                    System.out.println(ex.getRequestMethod() + " /" + path + " -> " + ((JsonObject) res).get("code"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = G.toJson(Api.err("服务器错误")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.path = path;
        r.method = ex.getRequestMethod();
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.p.addProperty(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/")) {
            multipart(r, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (ct.contains("x-www-form-urlencoded")) {
            for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.p.addProperty(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        } else if (body.length > 0) {
            merge(r, new String(body, StandardCharsets.UTF_8));
        }
        r.token = ex.getRequestHeaders().getFirst("token");
        r.me = db.session(r.token);
        return r;
    }

    private static void merge(Req r, String json) {
        JsonElement e = JsonParser.parseString(json);
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> r.p.add(en.getKey(), en.getValue()));
    }

    // 表单段：无文件名的是文本字段（"data" 段为 JSON），有文件名的存入 files/
    private void multipart(Req r, byte[] body, String boundary) throws IOException {
        String s = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + boundary;
        int at = s.indexOf(sep);
        while (at >= 0) {
            int hs = at + sep.length();
            if (s.startsWith("--", hs)) break;
            int he = s.indexOf("\r\n\r\n", hs);
            int next = s.indexOf("\r\n" + sep, he);
            if (he < 0 || next < 0) break;
            String head = s.substring(hs, he);
            byte[] val = java.util.Arrays.copyOfRange(body, he + 4, next);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) {
                r.files.add(new String[]{name, db.store(file, val)});
            } else if (name != null) {
                String v = new String(val, StandardCharsets.UTF_8);
                if (name.equals("data") && v.trim().startsWith("{")) merge(r, v);
                else r.p.addProperty(name, v);
            }
            at = next + 2;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int st = i + key.length() + 3;
        return head.substring(st, head.indexOf('"', st));
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

}
