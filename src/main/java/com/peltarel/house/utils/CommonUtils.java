/*
 * Static helpers for hashing, input checks, network state, the soft keyboard, debug logging and
 * toasts, unit conversion, package version and date formatting. md5 and isNumberOrLetter together
 * feed getCheckSum, which turns a psn into a four-character code. canAccessOutNet first asks
 * hasInternet, then opens a TCP connection to the API host to prove it can be reached.
 */
package com.peltarel.house.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.peltarel.house.HouseProApplication;
import com.peltarel.house.api.ApiHttpClient;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具; 不带 Context 参数的方法使用 HouseProApplication 的实例, 须在其 onCreate 之后调用;
 */
public class CommonUtils {
    public static final String TAG = "CommonUtils";

    /**
     * 32 位大写十六进制的 MD5 值;
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashing the UTF-8 bytes gives the same digest for Chinese text whatever the
            // platform's default charset is.
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF turns a negative byte into 0-255, so byte -1 prints as "FF",
                // always two digits.
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty string instead of an exception, so callers must allow
            // for "".
            return "";
        }
    }

    /**
     * 大陆手机号: 1 开头, 第二位 3-9, 共 11 位数字;
     */
    public static boolean isPhoneNumber(String str) {
        // Example: "13812345678" matches; "12812345678" fails on the second digit, and a 10- or
        // 12-digit number fails on length.
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 只含数字或字母;
     */
    public static boolean isNumberOrLetter(String str) {
        return str != null && str.matches("^[A-Za-z0-9]+$");
    }

    /**
     * 只含数字、字母或汉字;
     */
    public static boolean isNumberOrLetterOrChina(String str) {
        return str != null && str.matches("^[A-Za-z0-9\\u4e00-\\u9fa5]+$");
    }

    /**
     * 当前是否有已连接的网络;
     */
    public static boolean hasInternet() {
        ConnectivityManager manager = (ConnectivityManager) HouseProApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A connected network only means a link is up, not that the server can be reached;
        // canAccessOutNet checks that.
        return info != null && info.isConnected();
    }

    /**
     * 能否连上外网(服务器所在的主机), 会阻塞至多 3 秒, 不要在主线程调用;
     */
    public static boolean canAccessOutNet() {
        if (!hasInternet()) {
            return false;
        }
        Socket socket = new Socket();
        try {
            URL url = new URL(ApiHttpClient.getAbsoluteApiUrl("/"));
            // getPort() is -1 when the URL names no port, so the scheme's default is used: 80 for
            // http, 443 for https.
            int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
            // The 3000 ms timeout bounds only the connect; success means the TCP handshake
            // finished, and nothing is sent.
            socket.connect(new InetSocketAddress(url.getHost(), port), 3000);
            return true;
        } catch (Exception e) {
            debugLog(TAG, "canAccessOutNet: " + e);
            return false;
        } finally {
            // The socket is closed on both the success and the failure path.
            StreamUtils.close(socket);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input method service or no view this does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void debugLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * 只在可调试(debuggable)的安装包中提示;
     */
    public static void debugToast(String msg) {
        HouseProApplication app = HouseProApplication.getInstance();
        // The debuggable flag comes from the installed package, so release builds show no toast.
        if (app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void debugLogAndToast(String msg) {
        debugLog(TAG, msg);
        debugToast(msg);
    }

    public static float dp2px(int dp) {
        // Uses the system display metrics, not the app's resources; at density 2.0, 10 dp gives
        // 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics());
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // Returns 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        Context context = HouseProApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 家报的 NID 校验码: psn 的 MD5(大写)的前 4 位; psn 为空或含数字字母以外的字符时返回 "";
     */
    public static String getCheckSum(String psn) {
        // Example: "" or "AB-12" returns "" at once, while "AB12" goes on to be hashed.
        if (TextUtils.isEmpty(psn) || !isNumberOrLetter(psn)) {
            return "";
        }
        // Keeps the first four of the 32 uppercase hex digits.
        return md5(psn).substring(0, 4);
    }

    /**
     * 毫秒时间戳格式化为 "yyyy-MM-dd HH:mm:ss";
     */
    public static String formatDateTime(long time) {
        return formatTime("yyyy-MM-dd HH:mm:ss", new Date(time));
    }

    public static String formatTime(String pattern, Date date) {
        // A new formatter is built on each call, so no formatter state is shared between threads;
        // the output follows the default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
