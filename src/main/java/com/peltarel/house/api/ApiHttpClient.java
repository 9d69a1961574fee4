/*
 * Holds one process-wide AsyncHttpClient and sends POST requests through it, turning relative
 * paths into absolute URLs first. init or setHttpClient must run before any other call that
 * touches CLIENT. Headers added through addUid, addHeaderSign or addHeader stay on the shared
 * client for every later request. postTmp instead builds a separate client carrying the given
 * sign, so the shared client's headers stay as they were.
 */
package com.peltarel.house.api;

import android.app.Application;
import android.content.Context;

import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.mima.MNClientHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Locale;

/**
 * Description：封装网络请求
 */

public class ApiHttpClient {
    private static AsyncHttpClient CLIENT;

    public static String API_URL = "";

    private ApiHttpClient() {
    }

    public static void init(Application application) {
        // The host comes from the house.server.host system property when it is set, with a
        // built-in fallback; the result is scheme, host and port with no path yet.
        API_URL = String.format("http://%s:%s", System.getProperty("house.server.host", "home.homecloud.example"), 3961);
        MNClientHelper.MINA_PUBLISHED = true;
        // Appending %s turns API_URL into a format template, so getAbsoluteApiUrl places the
        // relative path straight after the port.
        API_URL += "%s";
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // Timeouts are in milliseconds: 3 seconds to connect and 5 seconds to wait for a response.
        httpClient.setConnectTimeout(3000);
        httpClient.setResponseTimeout(5000);
        setHttpClient(httpClient);
    }

    public static void setHttpClient(AsyncHttpClient client) {
        // Added here rather than in init, so a client passed in directly also sends
        // Accept-Language.
        client.addHeader("Accept-Language", Locale.getDefault().toString());
        CLIENT = client;
    }

    public static void addUid(String uid) {
        CLIENT.addHeader("uid", uid);
    }

    public static void addHeaderSign(String sign) {
        CLIENT.addHeader("sign", sign);
    }


    public static void addHeader(String key, String value) {
        CLIENT.addHeader(key, value);
    }

    public static String getAbsoluteApiUrl(String relativeUrl) {
        // Full http: or https: URLs pass through untouched; anything else is put into the
        // template, so "/login" becomes the server base followed by "/login".
        if (relativeUrl.startsWith("http:") || relativeUrl.startsWith("https:")) {
            return relativeUrl;
        } else {
            return String.format(API_URL, relativeUrl);
        }
    }

    public static void cancel(Context context) {
        // true lets requests already running for this context be interrupted, not only queued
        // ones.
        CLIENT.cancelRequests(context, true);
    }

    public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        CLIENT.post(getAbsoluteApiUrl(urlString), params, responseHandler);
    }

    public static void post(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        CLIENT.post(context, getAbsoluteApiUrl(urlString), params, responseHandler);
    }

    private static AsyncHttpClient newInstance(String sign) {
        // Repeats the timeouts and locale header from init and setHttpClient, then adds the
        // current user's uid and the given sign, so each temporary client needs nothing from the
        // shared one.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setConnectTimeout(3000);
        httpClient.setResponseTimeout(5000);
        httpClient.addHeader("Accept-Language", Locale.getDefault().toString());
        httpClient.addHeader("uid", AccountHelper.getUser().getUid());
        httpClient.addHeader("sign", sign);
        return httpClient;
    }

    public static void postTmp(String sign, String urlString, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = newInstance(sign);
        client.post(getAbsoluteApiUrl(urlString), params, responseHandler);
    }

    public static void postTmp(String sign, Context context, String urlString, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = newInstance(sign);
        client.post(context, getAbsoluteApiUrl(urlString), params, responseHandler);
    }

}
