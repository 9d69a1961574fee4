package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP API server (home.homecloud.example:3961), written from HouseApi,
 * ApiRequestParams, DownloadService and the beans the callers parse. Form POSTs in, replies in
 * ResultBean's shape {"code","msg","time","data":[...]}, code 1 = ok. The paths whose params the
 * app builds with ApiRequestParams must carry the uid header and the sign that ApiRequestParams
 * makes with that user's token. Topics are "home/" followed by "NET/" for each net. Paths under
 * /standin/ are the stand-in's own, for setting up state.
 */
class ApiStandIn implements HttpHandler {
    private static final List<String> SIGNED = Arrays.asList("/jbfhome/control/create", "/jbfhome/control/list",
            "/jbfhome/control/all", "/jbfhome/control/detail", "/jbfhome/control/transfer",
            "/jbfhome/control/giveup", "/jbfhome/subscribe/share", "/jbfhome/subscribe/stopSharing",
            "/jbfhome/subscribe/hasBeenShared", "/jbfhome/subscribe/beSharedTopic",
            "/jbfhome/subscribe/stopBeSharing", "/jbfhome/alarm/statistics");
    private static final String OWN = "SELECT c.id, c.name, c.net, c.online, u.username AS registerUser,"
            + " c.registerTime, c.position FROM controllers c LEFT JOIN users u ON u.phone = c.regPhone ";
    private static final String BESHARED = "SELECT c.id, c.name, c.net, c.online, u.username AS registerUser,"
            + " c.registerTime, s.sharedTime, c.position FROM shares s JOIN controllers c ON c.net = s.net"
            + " LEFT JOIN users u ON u.phone = c.regPhone WHERE s.guestPhone = ? ORDER BY s.id";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    ApiStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
    }

    void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/apk/")) {
                apk(ex, path, p);
                return;
            }
            Map<String, Object> reply = answer(path, p, ex.getRequestHeaders());
            send(ex, reply == null ? 404 : 200, StandIns.GSON.toJson(reply == null ? fail(-1, "no such path") : reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, StandIns.GSON.toJson(fail(-1, String.valueOf(e))));
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> p, Headers h) throws Exception {
        Map<String, Object> user = null;
        if (SIGNED.contains(path) && (user = signer(path, p, h)) == null) return fail(-1, "签名错误");
        String phone = p.get("regPhone");
        String net = p.get("net");
        switch (path) {
            case "/jbfhome/login": {
                List<Map<String, Object>> u = StandIns.query("SELECT uid, token, username, phone, password"
                        + " FROM users WHERE phone = ?", p.get("phone"));
                if (u.isEmpty()) return fail(2010, "该手机号未注册");
                if (!String.valueOf(u.get(0).remove("password")).equals(p.get("password"))) return fail(2011, "密码错误");
                u.get(0).put("uid", String.valueOf(u.get(0).get("uid")));
                return ok(u.get(0));
            }
            case "/jbfhome/register":
                if (exists("SELECT 1 FROM users WHERE phone = ?", p.get("phone"))) return fail(2014, "该手机号已注册");
                StandIns.update("INSERT INTO users(phone, username, password, sex, token) VALUES(?, ?, ?, ?, ?)",
                        p.get("phone"), p.get("username"), p.get("password"), p.get("sex"),
                        UUID.randomUUID().toString().replace("-", ""));
                return ok();
            case "/jbfhome/resetPwd":
                if (StandIns.update("UPDATE users SET password = ? WHERE phone = ?", p.get("password"), p.get("phone")) == 0)
                    return fail(-1, "该手机号未注册");
                return ok();
            case "/jbfhome/updateInfo": {
                List<Map<String, Object>> v = StandIns.query("SELECT id, descr, codeName, code, force, releaseTime"
                        + " FROM version WHERE code > ? ORDER BY code DESC LIMIT 1", num(p.get("code")));
                if (v.isEmpty()) return fail(-1, "已经是最新版本了");
                v.get(0).put("updateUrl", "http://" + h.getFirst("Host") + "/apk/" + v.get(0).get("code") + ".apk");
                return ok(v.get(0));
            }
            case "/jbfhome/subscribe/topic":
                if (!exists("SELECT 1 FROM users WHERE phone = ?", phone)) return fail(-1, "该手机号未注册");
                return ok(topics(phone));
            case "/jbfhome/control/create": {
                if (exists("SELECT 1 FROM shares WHERE net = ? AND guestPhone = ?", net, phone))
                    return fail(-1, "控制器已被分享");
                if (exists("SELECT 1 FROM controllers WHERE net = ?", net)) return fail(-1, "控制器已被注册");
                Map<String, Object> made = new LinkedHashMap<>();
                made.put("id", StandIns.update("INSERT INTO controllers(net, name, sysAddr, province, city, area,"
                                + " position, longitude, latitude, regPhone, registerTime) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        net, p.get("name"), num(p.get("sysAddr")), p.get("province"), p.get("city"), p.get("area"),
                        p.get("position"), p.get("longitude"), p.get("latitude"), phone, StandIns.now("yyyy-MM-dd HH:mm:ss")));
                made.put("subscribeTopic", topics(phone).get("subscribeTopic"));
                return ok(made);
            }
            case "/jbfhome/control/list":
                return ok(StandIns.query(OWN + "WHERE c.regPhone = ? ORDER BY c.id", phone).toArray());
            case "/jbfhome/control/all": {
                Map<String, Object> all = new LinkedHashMap<>();
                all.put("selfControls", StandIns.query(OWN + "WHERE c.regPhone = ? ORDER BY c.id", phone));
                all.put("beSharedControls", StandIns.query(BESHARED, phone));
                return ok(all);
            }
            case "/jbfhome/control/detail": {
                List<Map<String, Object>> d = StandIns.query(OWN + "WHERE c.net = ?", net);
                if (!d.isEmpty()) return ok(d.get(0));
                Map<String, Object> free = new LinkedHashMap<>();
                free.put("net", net);
                free.put("online", 0);
                return ok(free);
            }
            case "/jbfhome/control/transfer":
            case "/jbfhome/control/giveup": {
                List<Map<String, Object>> c = StandIns.query("SELECT regPhone FROM controllers WHERE net = ?", net);
                if (c.isEmpty()) return fail(-1, "控制器未注册");
                String target = path.endsWith("transfer") ? p.get("targetPhone") : (String) user.get("phone");
                if (path.endsWith("transfer")) {
                    if (!exists("SELECT 1 FROM users WHERE phone = ?", target)) return fail(-1, "该手机号未注册");
                    StandIns.update("UPDATE controllers SET regPhone = ?, registerTime = ? WHERE net = ?",
                            target, StandIns.now("yyyy-MM-dd HH:mm:ss"), net);
                    StandIns.update("DELETE FROM shares WHERE net = ? AND guestPhone = ?", net, target);
                } else {
                    StandIns.update("DELETE FROM shares WHERE net = ?", net);
                    StandIns.update("DELETE FROM controllers WHERE net = ?", net);
                }
                Map<String, Object> force = new LinkedHashMap<>();
                force.put("oldRegPhone", c.get(0).get("regPhone"));
                force.put("targetUserTopic", topics(target).get("subscribeTopic"));
                return ok(force);
            }
            case "/jbfhome/subscribe/share": {
                String guest = p.get("guestPhone");
                if (!exists("SELECT 1 FROM controllers WHERE net = ? AND regPhone = ?", net, phone))
                    return fail(-1, "你没有注册该控制器");
                if (!exists("SELECT 1 FROM users WHERE phone = ?", guest)) return fail(-1, "该用户未注册");
                if (guest.equals(phone)) return fail(-1, "不能分享给自己");
                if (exists("SELECT 1 FROM shares WHERE net = ? AND guestPhone = ?", net, guest))
                    return fail(-1, "已分享给该用户");
                StandIns.update("INSERT INTO shares(net, guestPhone, sharedTime) VALUES(?, ?, ?)",
                        net, guest, StandIns.now("yyyy-MM-dd HH:mm:ss"));
                return ok();
            }
            case "/jbfhome/subscribe/stopSharing":
                if (StandIns.update("DELETE FROM shares WHERE net = ? AND guestPhone = ? AND net IN"
                        + " (SELECT net FROM controllers WHERE regPhone = ?)", net, p.get("guestPhone"), phone) == 0)
                    return fail(-1, "没有该分享");
                return ok();
            case "/jbfhome/subscribe/hasBeenShared":
                return ok(StandIns.query("SELECT s.id, s.guestPhone, c.name, c.net, s.sharedTime FROM shares s"
                        + " JOIN controllers c ON c.net = s.net WHERE c.regPhone = ? ORDER BY s.id", phone).toArray());
            case "/jbfhome/subscribe/beSharedTopic":
                return ok(StandIns.query(BESHARED, phone).toArray());
            case "/jbfhome/subscribe/stopBeSharing": {
                String guest = p.get("guestPhone");
                if (StandIns.update("DELETE FROM shares WHERE net = ? AND guestPhone = ?", net, guest) == 0)
                    return fail(-1, "没有该分享");
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("beSharedTopic", topics(guest).get("beSharedTopic"));
                return ok(t);
            }
            case "/jbfhome/alarm/statistics":
                try {
                    return ok(StandIns.query(p.get("strSql")).toArray());
                } catch (SQLException e) {
                    return fail(-1, e.getMessage());
                }
            case "/standin/reset":
                StandIns.reset();
                return ok();
            case "/standin/controller": {
                Map<String, Object> made = new LinkedHashMap<>();
                made.put("id", StandIns.update("INSERT INTO controllers(net, name, province, city, area, position,"
                                + " longitude, latitude, regPhone, registerTime, online) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        net, p.get("name"), p.get("province"), p.get("city"), p.get("area"), p.get("position"),
                        p.get("longitude"), p.get("latitude"), phone, StandIns.now("yyyy-MM-dd HH:mm:ss"), num(p.get("online"))));
                return ok(made);
            }
            case "/standin/share":
                StandIns.update("INSERT INTO shares(net, guestPhone, sharedTime) VALUES(?, ?, ?)",
                        net, p.get("guestPhone"), StandIns.now("yyyy-MM-dd HH:mm:ss"));
                return ok();
            case "/standin/alarm":
                return ok(StandIns.raiseAlarm(p));
            case "/standin/version":
                StandIns.update("INSERT INTO version(code, codeName, descr, force, releaseTime, apk) VALUES(?, ?, ?, ?, ?, ?)",
                        num(p.get("code")), p.get("codeName"), p.get("descr"), num(p.get("force")),
                        StandIns.now("yyyy-MM-dd"), p.containsKey("apk") ? Files.readAllBytes(Paths.get(p.get("apk"))) : new byte[0]);
                return ok();
            case "/standin/pushlog":
                return ok(StandIns.push().log().toArray());
            case "/standin/drop":
                return ok(StandIns.push().drop("M" + p.get("phone")));
            default:
                return null;
        }
    }

    /** The user of the uid header when the sign header is the one ApiRequestParams.getSign makes with its token. */
    private Map<String, Object> signer(String path, Map<String, String> p, Headers h) throws Exception {
        List<Map<String, Object>> u = StandIns.query("SELECT phone, token FROM users WHERE uid = ?", h.getFirst("uid"));
        if (u.isEmpty()) return null;
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) pairs.add(e.getKey() + "=" + e.getValue());
        Collections.sort(pairs);
        String signed = path + String.join("&", pairs).trim() + u.get(0).get("token");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5)).equals(h.getFirst("sign")) ? u.get(0) : null;
    }

    private static Map<String, Object> topics(String phone) throws SQLException {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("subscribeTopic", topic("SELECT net FROM controllers WHERE regPhone = ? ORDER BY id", phone));
        t.put("beSharedTopic", topic("SELECT s.net FROM shares s JOIN controllers c ON c.net = s.net"
                + " WHERE s.guestPhone = ? ORDER BY s.id", phone));
        return t;
    }

    private static String topic(String sql, String phone) throws SQLException {
        StringBuilder topic = new StringBuilder("home/");
        for (Map<String, Object> row : StandIns.query(sql, phone)) topic.append(row.get("net")).append('/');
        return topic.toString();
    }

    /** The APK of a version from byte ?point= on, as DownloadService resumes it. */
    private void apk(HttpExchange ex, String path, Map<String, String> p) throws Exception {
        List<Map<String, Object>> v = StandIns.query("SELECT apk FROM version WHERE code = ?",
                num(path.substring(5).replace(".apk", "")));
        if (v.isEmpty()) {
            send(ex, 404, "");
            return;
        }
        byte[] apk = (byte[]) v.get(0).get("apk");
        int from = Math.min(apk.length, num(p.get("point")));
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, apk.length == from ? -1 : apk.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(apk, from, apk.length - from);
        }
    }

    private static boolean exists(String sql, Object... args) throws SQLException {
        return !StandIns.query(sql, args).isEmpty();
    }

    private static int num(String s) {
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static Map<String, Object> ok(Object... data) {
        Map<String, Object> r = fail(1, "ok");
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("time", System.currentTimeMillis());
        return r;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n);
        }
        String query = ex.getRequestURI().getRawQuery();
        for (String form : new String[]{query, body.toString("UTF-8")}) {
            if (form == null || form.isEmpty()) continue;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
