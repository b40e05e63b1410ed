/*
 * Runs the phone-and-SMS login against one StubServer, which is started before all tests in the
 * class and stopped after them. Data one test changes stays on the server for the tests that
 * follow. logIn() is the shared path, and other test classes call it too. It goes from
 * LoginEnterActivity to LoginActivity, asks for a code, waits until the server has recorded one,
 * and types it. It then logs in and returns the next screen's intent, or null when none started.
 * Each test checks where that intent leads for a given phone and what the user_info preferences
 * hold.
 */
package com.elnedex.elnedex.mvp.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.elnedex.utils.ToastUtils;
import com.elnedex.stubserver.StubServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Log in with phone and SMS code, and where the hobby status and the permission lead. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Shared by every test in the class, so server data such as the field removed in the
     * hobby-status test stays changed for later tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Steps the main looper through MainLooper.until with 200 as its first argument until the
     * condition holds. A false result is turned into an AssertionError, so the test fails instead
     * of going on with incomplete state.
     */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        if (!com.elnedex.elnedex.MainLooper.until(200, done)) throw new AssertionError("timed out");
    }

    /** Enters the phone, asks for a code, types the code the server sent and logs in; the next screen. */
    static Intent logIn(StubServer server, String phone, boolean rightCode) throws Exception {
        // A fresh entry activity on each call, so intents left over from earlier calls are not
        // read here.
        LoginEnterActivity enter = Robolectric.buildActivity(LoginEnterActivity.class).setup().get();
        enter.findViewById(R.id.mTvLogin).performClick();
        Intent toLogin = shadowOf(enter).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.mEtPhone)).setText(phone);
        login.findViewById(R.id.mTvGetCode).performClick();
        // The server keeps the code it sent for each phone; waiting for it also waits for the code
        // request to complete.
        runUntil(() -> server.smsCode(phone) != null);
        // For a wrong code this picks one that is sure to differ: 000000 unless the server sent
        // exactly 000000, in which case 111111.
        String code = rightCode ? server.smsCode(phone) : "000000".equals(server.smsCode(phone)) ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.mEtCode)).setText(code);
        // Checked before clicking, since a click on a disabled button would do nothing and the
        // wait below would time out.
        assertTrue(login.findViewById(R.id.mTvLogin).isEnabled());
        login.findViewById(R.id.mTvLogin).performClick();
        // A one-element array lets the lambda hand back what it found. getNextStartedActivity
        // removes the intent it returns, so the intent must be kept the first time it is seen.
        Intent[] next = new Intent[1];
        // With a wrong code no screen starts, so the wait also ends once the server has logged a
        // call ending in " L02".
        runUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || (!rightCode && server.calls().stream().anyMatch(c -> c.endsWith(" L02"))));
        // Runs 100 ms of queued main-thread work after the answer, so the preference writes or the
        // toast that callers check next have happened.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return next[0];
    }

    /**
     * Gives "" for a missing key, which lets the wrong-code test show that no token was saved.
     */
    private static String stored(String key) {
        return App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void logInWithPhoneAndSmsCode() throws Exception {
        Intent next = logIn(server, "13800000001", true);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The saved token must equal the one the server issued for that phone.
        assertEquals(server.store().tokenOf("13800000001"), stored("token"));
        assertTrue(App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLogin", false));
    }

    @Test
    public void theHobbyStatusPicksTheNextScreen() throws Exception {
        // nothing set up yet: the preferences; preferences but no bloggers: the bloggers
        assertEquals(UserLikeActivity.class.getName(), logIn(server, "13800000002", true).getComponent().getClassName());
        assertEquals(SettingRecommendBloggerActivity.class.getName(), logIn(server, "13800000003", true).getComponent().getClassName());
        // preferences set and no blogger status at all: home, not nowhere
        server.store().userByPhone("13800000001").remove("recommendBloggerStatus");
        assertEquals(HomeActivity.class.getName(), logIn(server, "13800000001", true).getComponent().getClassName());
    }

    @Test
    public void withoutPermissionTheRegisterPageOpensWithTheTokenAndPhone() throws Exception {
        Intent next = logIn(server, "13800000004", true);

        assertEquals(InvalidAccountActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        // The register URL is the server base URL, the regist path and the new token, and it ends
        // with permission=1; the phone travels as its own extra.
        assertTrue(url, url.startsWith(server.baseUrl() + "elnedex/regist?token=" + server.store().tokenOf("13800000004")));
        assertTrue(url, url.endsWith("&permission=1"));
        assertEquals("13800000004", next.getStringExtra("phone"));
        // Without permission the login is not marked as done.
        assertTrue(!App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLogin", false));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStaysOnLogin() throws Exception {
        Intent next = logIn(server, "13800000001", false);

        // null means no screen started; logIn returned because the server had logged the L02 call.
        assertNull(next);
        // The toast is polled because it appears only after the failed reply is handled; its text
        // is the server's message.
        runUntil(() -> ToastUtils.INSTANCE.getMTvToast() != null
                && "验证码错误".equals(ToastUtils.INSTANCE.getMTvToast().getText().toString()));
        assertEquals("", stored("token"));
    }
}
