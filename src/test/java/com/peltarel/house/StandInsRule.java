package com.peltarel.house;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.peltarel.house.utils.CommonUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Starts the server stand-ins (stubs/standin) once per JVM, in the JVM's own class loader so all
 * Robolectric sandboxes share them, and gives each test a fresh state; sets state up through
 * their HTTP paths. Use as {@code @Rule public StandInsRule standIns = new StandInsRule();}.
 */
public class StandInsRule extends ExternalResource {

    @Override protected void before() throws Throwable {
        ClassLoader.getSystemClassLoader().loadClass("standin.StandIns").getMethod("start").invoke(null);
        post("/standin/reset");
    }

    /**
     * Idles the paused main looper 20 ms a pass, its clock kept with the real one, and lets
     * ServicesHost run the services and jobs, until done holds; false once timeoutMs have been
     * waited between the passes. The time the passes take does not count: the app's main thread
     * may be busy for seconds in one (Thread.sleep in MNClientHelper.connect and DebugHelper, or
     * a slow host), and what the threads it waited on posted meanwhile runs in the next pass.
     */
    public static boolean idleUntil(long timeoutMs, BooleanSupplier done) throws Exception {
        for (long waited = 0; ; waited += 20, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            ServicesHost.pump();
            if (done.getAsBoolean()) return true;
            if (waited >= timeoutMs) return false;
        }
    }

    /** Registers a user as the app does (the password md5 as the app sends it). */
    public static String user(String phone, String name, String pwd) throws IOException {
        return post("/jbfhome/register", "phone", phone, "username", name, "password", CommonUtils.md5(pwd), "sex", "男");
    }

    public static String controller(String net, String name, String regPhone) throws IOException {
        return post("/standin/controller", "net", net, "name", name, "regPhone", regPhone, "position", "测试路1号");
    }

    public static String share(String net, String guestPhone) throws IOException {
        return post("/standin/share", "net", net, "guestPhone", guestPhone);
    }

    /** Raises an alarm of net as its controller would; the reply's data holds its id and how many sessions got it. */
    public static String alarm(String net, String stat, String descr) throws IOException {
        return post("/standin/alarm", "net", net, "stat", stat, "descr", descr);
    }

    /** What the app's sessions sent to the push stand-in, oldest first. */
    public static List<String> sent() {
        List<String> sent = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(post("/standin/pushlog")).getAsJsonObject().getAsJsonArray("data")) {
                sent.add(e.getAsJsonObject().get("msg").getAsString());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sent;
    }

    /** POSTs a form to a path of the API stand-in and returns its JSON reply. */
    public static String post(String path, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        URL url = new URL("http://" + System.getProperty("house.server.host") + ":3961" + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }
}
