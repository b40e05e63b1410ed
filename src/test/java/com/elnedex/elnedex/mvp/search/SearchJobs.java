package com.elnedex.elnedex.mvp.search;

import android.content.Context;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.widget.TrackLogManager;
import com.elnedex.stubserver.StubServer;

import java.util.function.BooleanSupplier;


/** What the search, brand, market, INS and runway tests share: a login through the stand-in server, and waiting on the main looper. */
public final class SearchJobs {
    public static final String PHONE = "13800000001";

    private SearchJobs() {
    }

    /** Logs in as the seeded user with a service (code by SMS, then phone-code-login) and stores the token as LoginPresenter does. */
    public static String login(StubServer server) throws Exception {
        String token = com.elnedex.elnedex.mvp.login.Session.logIn(server, PHONE);
        // TrackLogManager (an object: it outlives the test's App) keeps the RetrofitHelper of the first
        // App of the JVM, and the follow calls of the topic pages go through it: give it this App's.
        TrackLogManager.INSTANCE.setMRetrofitHelper(App.instance.getMApiComponent().getRetrofitHelper());
        return token;
    }

    public static void storeToken(String token) {
        App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isLogin", true).commit();
    }

    /** Runs the main looper while the network answers, until the condition holds (or fails after 10 s). */
    public static void until(String what, BooleanSupplier done) throws InterruptedException {
        if (!com.elnedex.elnedex.MainLooper.until(200, done)) throw new AssertionError("never: " + what);
    }
}
