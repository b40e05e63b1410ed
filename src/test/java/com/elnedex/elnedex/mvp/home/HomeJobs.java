package com.elnedex.elnedex.mvp.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.network.api.HttpUrl;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the tests of issue 13's jobs share: a login through the server, and running the looper. */
public final class HomeJobs {
    private HomeJobs() {
    }

    /** Logs the seeded user of this phone in through the server and stores token and isLogin as LoginPresenter does. */
    public static void login(StubServer server, String phone) throws Exception {
        String base = server.baseUrl() + HttpUrl.INSTANCE.getSSORootPath();
        get(base + "/android/login/auth/send-phone-login-code?mobile=" + phone, "GET");
        JsonObject reply = JsonParser.parseString(get(base + "/android/login/known-fashion/phone-code-login?mobile="
                + phone + "&code=" + server.smsCode(phone), "POST")).getAsJsonObject();
        String token = reply.getAsJsonObject("result").get("token").getAsString();
        App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isLogin", true).commit();
    }

    private static String get(String url, String method) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Runs the main looper while the network answers, until the condition holds (or ~15 s pass). */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        return com.elnedex.elnedex.MainLooper.until(400, done);
    }

    /** Runs the main looper for a while, letting the calls made so far answer. */
    public static void idle(int steps) throws InterruptedException {
        for (int step = 0; step < steps; step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    /** The next screen the activity opened, waiting for it. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the last toast ToastUtils showed (its own view), or null. */
    public static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return null;
        android.widget.TextView text = toast.getView().findViewById(com.elnedex.elnedex.R.id.mTvContent);
        return text == null ? null : text.getText().toString();
    }
}
