package com.elnedex.elnedex.mvp.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elnedex.stubserver.StubServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the home tests share: a login through the server, and running the looper. */
public final class HomeJobs {
    private HomeJobs() {
    }

    /** Logs the seeded user of this phone in through the server and stores token and isLogin as LoginPresenter does. */
    public static void login(StubServer server, String phone) throws Exception {
        com.elnedex.elnedex.mvp.login.Session.logIn(server, phone);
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
