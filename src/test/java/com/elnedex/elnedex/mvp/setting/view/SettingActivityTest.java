/*
 * Tests the settings screen against a StubServer shared by the whole class, and logs in a fixed
 * phone through Session before each SettingActivity is opened. Actions behind a confirmation
 * dialog are carried out by clicking the mTvDelete button of ShadowDialog's latest dialog. Waits
 * use Session.runUntil, and started screens come from Robolectric's record of started intents;
 * some of these are then built to check what they show. The version test follows the download
 * through ShadowDownloadManager and a sent completion broadcast, up to the installer intent.
 */
package com.elnedex.elnedex.mvp.setting.view;

import static com.elnedex.elnedex.mvp.login.Session.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.ins.view.activity.BindInsBloggerActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.MyInsActivity;
import com.elnedex.elnedex.mvp.login.Session;
import com.elnedex.elnedex.mvp.login.view.activity.BaseWebViewActivity;
import com.elnedex.elnedex.mvp.login.view.activity.LoginEnterActivity;
import com.elnedex.elnedex.utils.VersionManager;
import com.elnedex.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The settings page: log out, clear the cache, check for a new version, legal pages, the INS entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The phone the test user logs in with; the tests also use it to look that user up in the
     * server's store.
     */
    private static final String PHONE = "13800000001";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static SettingActivity open() throws Exception {
        // Logs in on every open, so a test can change the stored user first and have the new page
        // see it, and a test that logged out still starts the next one with a session.
        Session.logIn(server, PHONE);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static Intent next(SettingActivity page) throws Exception {
        Intent[] next = new Intent[1];
        // Waits until the page records a started intent, then hands back that intent, which the
        // call also consumes.
        runUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void logOutFromSettings() throws Exception {
        SettingActivity page = open();
        // The token is read before logging out, so the test can check afterwards that the server
        // maps it to no user.
        String token = server.store().tokenOf(PHONE);
        page.findViewById(R.id.mTvLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvDelete).performClick();

        Intent next = next(page);
        assertEquals(LoginEnterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.store().userOfToken(token) == null);
        // The preference check comes after the login screen is built, so it covers preferences as
        // they stand once that screen has been set up.
        Robolectric.buildActivity(LoginEnterActivity.class, next).setup();
        assertFalse(App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).contains("token"));
    }

    @Test
    public void clearTheCacheAndShowItsSize() throws Exception {
        File cached = new File(App.instance.getCacheDir(), "picture.bin");
        // 3 × 1024 × 1024 = 3,145,728 zero bytes, which the size label is expected to show as a
        // value starting with "3.00".
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        SettingActivity page = open();
        TextView size = page.findViewById(R.id.mTvCacheSize);
        runUntil(() -> size.getText().toString().startsWith("3.00"));

        page.findViewById(R.id.mTvClearCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvDelete).performClick();
        // Waits for the label to change before checking that the file is gone and that the shown
        // size starts with "0".
        runUntil(() -> !size.getText().toString().startsWith("3.00"));
        assertFalse(cached.exists());
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("0"));
    }

    @Test
    public void checkForANewVersionDownloadsAndInstallsIt() throws Exception {
        SettingActivity page = open();
        page.findViewById(R.id.mTvVersion).performClick();
        // The dialog appears only after the version check is answered, so the test waits for it to
        // be showing.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.mTvContent)).getText().toString().contains("以图搜图"));
        dialog.findViewById(R.id.mTvUpdate).performClick();
        // Tapping update must close the dialog and queue the download whose id VersionManager
        // keeps.
        assertFalse(dialog.isShowing());

        DownloadManager dm = (DownloadManager) App.instance.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is looked up by the id that VersionManager stored, so the test checks the
        // very download the app queued.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(VersionManager.INSTANCE.getMDownloadId()));
        assertEquals(server.baseUrl() + "download/elnedex-2.0.0.apk", request.getUri().toString());

        // the system's download ends: the receiver hands the file to the installer
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the same download id, so the receiver can match it to
        // the finished request.
        App.instance.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, VersionManager.INSTANCE.getMDownloadId()));
        // The installer is started from the application context, so the test reads App.instance's
        // shadow rather than the page's.
        runUntil(() -> shadowOf(App.instance).peekNextStartedActivity() != null);
        Intent install = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI under the app's provider authority, not as a
        // file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.elnedex.elnedex.provider", install.getData().getAuthority());
    }

    @Test
    public void theLegalPagesOpenWithTheirTitle() throws Exception {
        SettingActivity page = open();
        page.findViewById(R.id.mTvPrivacy).performClick();
        Intent privacy = shadowOf(page).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // The web activity is built from the recorded intent; its title and the URL its WebView
        // last loaded must match what the settings page sent.
        BaseWebViewActivity web = Robolectric.buildActivity(BaseWebViewActivity.class, privacy).setup().get();
        assertEquals(page.getString(R.string.privacy_title), ((TextView) web.findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals(privacy.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.mWbView)).getLastLoadedUrl());
    }

    @Test
    public void theInsEntryBindsOrShowsTheBoundBlogger() throws Exception {
        // With no bound blogger, the INS entry must lead to BindInsBloggerActivity.
        server.store().userByPhone(PHONE).remove("bindBloggerId");
        SettingActivity page = open();
        page.findViewById(R.id.mTvIns).performClick();
        assertEquals(BindInsBloggerActivity.class.getName(), next(page).getComponent().getClassName());

        server.store().userByPhone(PHONE).addProperty("bindBloggerId", "b1");
        // After the store binds blogger b1, a new page is opened and the test waits for the bound
        // name to appear before the entry must lead to MyInsActivity.
        page = open();
        TextView name = page.findViewById(R.id.mTvInsName);
        runUntil(() -> "lune.daily".contentEquals(name.getText()));
        page.findViewById(R.id.mTvIns).performClick();
        assertEquals(MyInsActivity.class.getName(), next(page).getComponent().getClassName());
    }
}
