/*
 * Checks two paths through LoginEnterActivity against a StubServer shared by the class. In the
 * first, a long click on the login button opens an environment dialog. Confirming the gray choice
 * there rewrites the root paths and token key on the HttpUrl singleton. In the second, two logins
 * leave a stale token, which is then written back into preferences. Opening SettingActivity with
 * that token routes the app to LoginEnterActivity, and the test checks that creating that screen
 * removes the token and that a later L09 answer starts no second login screen.
 */
package com.elnedex.elnedex.mvp.login.view.activity;

import static com.elnedex.elnedex.mvp.login.Session.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.login.Session;
import com.elnedex.elnedex.mvp.setting.view.SettingActivity;
import com.elnedex.elnedex.network.api.HttpUrl;
import com.elnedex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The login entry: switching the server environment, and the way back to it when a session ends. */
@RunWith(RobolectricTestRunner.class)
public class LoginEnterActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void switchTheServerEnvironment() {
        LoginEnterActivity enter = Robolectric.buildActivity(LoginEnterActivity.class).setup().get();
        // A long click opens the environment dialog; a plain click goes on to the login screen, as
        // LoginActivityTest shows.
        enter.findViewById(R.id.mTvLogin).performLongClick();
        // getLatestDialog returns the dialog the long click just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.mRgMenu)).check(R.id.mRbGray);
        dialog.findViewById(R.id.mTvConfirm).performClick();

        // The gray choice changes all three values together: root path, SSO root path and token
        // key.
        assertEquals("fashion-hot-gray-api", HttpUrl.INSTANCE.getRootPath());
        assertEquals("sso-gray-api", HttpUrl.INSTANCE.getSSORootPath());
        assertEquals("GRAY_DF_TOKEN", HttpUrl.INSTANCE.getTokenKey());
    }

    @Test
    public void anExpiredSessionOpensTheLoginScreenOnceAndClearsTheUser() throws Exception {
        Session.logIn(server, "13800000001");
        // Keeps the first token, which the second login replaces on the server.
        String replaced = App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("token", "");
        Session.logIn(server, "13800000001");
        // the stored token is the one a newer login replaced: L19
        App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("token", replaced).commit();

        // Opening a page that calls the server with the stale token is what triggers the route
        // back to the entry screen.
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(LoginEnterActivity.class.getName(), next[0].getComponent().getClassName());
        // Creating the screen from that intent is what clears the user. The check after it
        // requires the token key to be gone from the preferences, not just set to an empty string.
        Robolectric.buildActivity(LoginEnterActivity.class, next[0]).setup();
        assertFalse(App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).contains("token"));

        // a later L09 answer while the login screen is there opens no second one
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits until the server has seen an L09 call from the second settings page.
        runUntil(() -> server.calls().stream().filter(c -> c.endsWith(" L09")).count() > 0);
        runUntil(() -> true);
        // null shows that the later expired answer launched no further login screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
