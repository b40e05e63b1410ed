/*
 * Checks which screen SplashActivity opens after start, with the app pointed at a StubServer that
 * both tests share. nextScreen alternates idling the main looper with short real sleeps until the
 * splash records a started intent, which gives the server's answers time to arrive. Without a
 * stored login the splash must open login after loading its configs: the home config data, a
 * non-empty category file and a watermark preference pointing at the server. With isLogin stored
 * in user_info it must open home.
 */
package com.elnedex.elnedex.mvp.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.mvp.home.presenter.HomeKindPresenter;
import com.elnedex.elnedex.mvp.home.presenter.HomeMainPresenter;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.elnedex.mvp.login.view.activity.LoginEnterActivity;
import com.elnedex.elnedex.mvp.splash.view.SplashActivity;
import com.elnedex.stubserver.StubServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start: the splash loads its three configs from the server, then opens login or home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Intent nextScreen(SplashActivity splash) throws InterruptedException {
        // Up to 200 rounds, each idling 100 ms of looper time and sleeping 20 ms of real time, so
        // at least 4 seconds of real sleep pass before the test fails.
        for (int step = 0; step < 200; step++) {
            // Idling runs main-thread work that is posted or delayed, and the sleep gives other
            // threads time to deliver server answers before the next check.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("the splash opened no screen");
    }

    @Test
    public void withoutStoredLoginTheSplashLoadsItsConfigsAndOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(splash);

        assertEquals(LoginEnterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Each of the three configs leaves its own trace: in-memory home config data, the category
        // file on disk and the watermark in preferences.
        assertFalse(HomeMainPresenter.Companion.getMHomeConfigData().isEmpty());
        assertTrue(new File(App.instance.getFilesDir(), HomeKindPresenter.Companion.getCATEGORY_FILE_NAME()).length() > 0);
        String watermark = App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("watermark", "");
        // The watermark must be a URL on the stub server, which shows it came from the server's
        // answer.
        assertTrue(watermark, watermark.startsWith(server.baseUrl()));
    }

    @Test
    public void withStoredLoginTheSplashOpensHome() throws Exception {
        // commit() writes the flag before the splash is built, so the splash sees a stored login.
        App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(HomeActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }
}
