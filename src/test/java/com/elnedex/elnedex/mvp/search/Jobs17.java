package com.elnedex.elnedex.mvp.search;

import android.content.Context;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.network.api.HttpUrl;
import com.elnedex.elnedex.widget.TrackLogManager;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the tests of issue 17's jobs share: a login through the stand-in server, and waiting on the main looper. */
public final class Jobs17 {
    public static final String PHONE = "13800000001";

    private Jobs17() {
    }

    /** Logs in as the seeded user with a service (code by SMS, then phone-code-login) and stores the token as LoginPresenter does. */
    public static String login(StubServer server) throws Exception {
        String sso = server.baseUrl() + HttpUrl.INSTANCE.getSSORootPath();
        call("GET", sso + "/android/login/auth/send-phone-login-code?mobile=" + PHONE, null);
        String answer = call("POST", sso + "/android/login/known-fashion/phone-code-login",
                "{\"mobile\":\"" + PHONE + "\",\"code\":\"" + server.smsCode(PHONE) + "\"}");
        String token = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("value").get("token").getAsString();
        storeToken(token);
        // TrackLogManager (an object: it outlives the test's App) keeps the RetrofitHelper of the first
        // App of the JVM, and the follow calls of the topic pages go through it: give it this App's.
        TrackLogManager.INSTANCE.setMRetrofitHelper(App.instance.getMApiComponent().getRetrofitHelper());
        return token;
    }

    public static void storeToken(String token) {
        App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isLogin", true).commit();
    }

    private static String call(String method, String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** Runs the main looper while the network answers, until the condition holds (or fails after 10 s). */
    public static void until(String what, BooleanSupplier done) throws InterruptedException {
        if (!com.elnedex.elnedex.MainLooper.until(200, done)) throw new AssertionError("never: " + what);
    }
}
