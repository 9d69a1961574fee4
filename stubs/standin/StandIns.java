package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the two servers the app talks to and that can't be had here: the HTTP API server
 * (home.homecloud.example:3961, see ApiStandIn) and the push server (push.server.example:41238,
 * see PushStandIn). Written from the app's callers alone. Both keep their state in one SQLite
 * database in memory: users, controllers, shares, alarm, version.
 * main starts both and raises an alarm for each line "alarm NET [STAT [DESCR]]" on its input;
 * tests call start() (a second start in the JVM reuses the running servers) and reset().
 */
public class StandIns {
    public static final int API_PORT = 3961;
    public static final int PUSH_PORT = 41238;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static Connection db;
    private static ApiStandIn api;
    private static PushStandIn push;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-ins: API on port " + API_PORT + ", push on port " + PUSH_PORT
                + "; raise an alarm with a line: alarm NET [STAT [DESCR]]");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 4);
            if (w.length >= 2 && w[0].equals("alarm")) {
                Map<String, String> p = new HashMap<>();
                p.put("net", w[1]);
                if (w.length > 2) p.put("stat", w[2]);
                if (w.length > 3) p.put("descr", w[3]);
                System.out.println(GSON.toJson(raiseAlarm(p)));
            } else if (!line.trim().isEmpty()) {
                System.out.println("usage: alarm NET [STAT [DESCR]]");
            }
        }
        Thread.currentThread().join();
    }

    /** Starts both servers once; a port already taken (a stand-in of another class loader or process) is reused. */
    public static synchronized void start() throws IOException, SQLException {
        if (db == null) reset();
        try {
            if (api == null) api = new ApiStandIn(API_PORT);
        } catch (BindException e) {
            System.out.println("stand-in API: " + e.getMessage() + "; reusing the one on port " + API_PORT);
        }
        try {
            if (push == null) push = new PushStandIn(PUSH_PORT);
        } catch (BindException e) {
            System.out.println("stand-in push: " + e.getMessage() + "; reusing the one on port " + PUSH_PORT);
        }
    }

    public static synchronized void stop() throws SQLException {
        if (api != null) api.stop();
        if (push != null) push.stop();
        if (db != null) db.close();
        api = null;
        push = null;
        db = null;
    }

    /** A fresh database; push sessions stay open but are forgotten until they subscribe again. */
    public static synchronized void reset() throws SQLException {
        if (db != null) db.close();
        db = new org.sqlite.JDBC().connect("jdbc:sqlite::memory:", new Properties());
        try (Statement s = db.createStatement()) {
            s.executeUpdate("CREATE TABLE users(uid INTEGER PRIMARY KEY, phone TEXT UNIQUE, username TEXT,"
                    + " password TEXT, sex TEXT, token TEXT)");
            s.executeUpdate("CREATE TABLE controllers(id INTEGER PRIMARY KEY, net TEXT UNIQUE, name TEXT,"
                    + " sysAddr INTEGER, province TEXT, city TEXT, area TEXT, position TEXT, longitude TEXT,"
                    + " latitude TEXT, regPhone TEXT, registerTime TEXT, online INTEGER DEFAULT 0)");
            s.executeUpdate("CREATE TABLE shares(id INTEGER PRIMARY KEY, net TEXT, guestPhone TEXT,"
                    + " sharedTime TEXT, UNIQUE(net, guestPhone))");
            s.executeUpdate("CREATE TABLE alarm(id INTEGER PRIMARY KEY, net TEXT, sysAddr INTEGER,"
                    + " codeNo INTEGER, devAddr INTEGER, devType TEXT, loopNo INTEGER, sysType TEXT, stat TEXT,"
                    + " descr TEXT, treatType TEXT, province TEXT, city TEXT, area TEXT, position TEXT,"
                    + " time TEXT, insertTime TEXT)");
            s.executeUpdate("CREATE TABLE version(id INTEGER PRIMARY KEY, code INTEGER, codeName TEXT,"
                    + " descr TEXT, force INTEGER, releaseTime TEXT, apk BLOB)");
        }
        if (push != null) push.forget();
    }

    static synchronized List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement st = prepare(sql, args); ResultSet rs = st.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), rs.getObject(i));
                rows.add(row);
            }
        }
        return rows;
    }

    /** Runs an insert, update or delete; returns the new row id of an insert, else the rows changed. */
    static synchronized long update(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(sql, args)) {
            int n = st.executeUpdate();
            if (!sql.startsWith("INSERT")) return n;
        }
        return ((Number) query("SELECT last_insert_rowid() AS id").get(0).get("id")).longValue();
    }

    private static PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement st = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
        return st;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Stores an alarm of net (as its controller would send it) and pushes it to the sessions whose topic names net. */
    static synchronized Map<String, Object> raiseAlarm(Map<String, String> p) throws SQLException {
        String net = p.get("net");
        String stat = p.containsKey("stat") ? p.get("stat") : "火警";
        long id = update("INSERT INTO alarm(net, sysAddr, codeNo, devAddr, devType, loopNo, sysType, stat, descr,"
                        + " treatType, province, city, area, position, time, insertTime)"
                        + " SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, c.province, c.city, c.area, c.position, ?, ?"
                        + " FROM (SELECT 1) LEFT JOIN controllers c ON c.net = ?",
                net, num(p, "sysAddr"), num(p, "codeNo"), num(p, "devAddr"), p.get("devType"), num(p, "loopNo"),
                p.get("sysType"), stat, p.containsKey("descr") ? p.get("descr") : stat, p.get("treatType"),
                p.containsKey("time") ? p.get("time") : now("yyyy-MM-dd HH:mm:ss"),
                now("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), net);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("status", 2);
        msg.put("net", net);
        List<Map<String, Object>> home = query("SELECT province AS homeProvince, city AS homeCity, area AS homeArea,"
                + " position AS homePosition, longitude AS homeLongitude, latitude AS homeLatitude"
                + " FROM controllers WHERE net = ?", net);
        if (!home.isEmpty()) msg.putAll(home.get(0));
        msg.put("msg", query("SELECT id, codeNo, descr, devAddr, devType, loopNo, stat, sysAddr, sysType, time,"
                + " treatType FROM alarm WHERE id = ?", id));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", id);
        result.put("sessions", push == null ? 0 : push.toNet(net, GSON.toJson(msg)));
        return result;
    }

    private static int num(Map<String, String> p, String key) {
        return p.containsKey(key) ? Integer.parseInt(p.get(key)) : 0;
    }

    static PushStandIn push() {
        return push;
    }
}
