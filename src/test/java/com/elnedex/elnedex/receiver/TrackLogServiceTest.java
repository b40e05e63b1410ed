/*
 * Checks the track-log service that HomeActivity starts, against the stub server. A page written
 * to TrackLogManager is uploaded as soon as the service is created, and the next one only after
 * 300 seconds of main-looper time. Once the home screen stops the service, no further upload call
 * is made. Uploaded pages are read back from the store's trackLogs list, and upload calls from the
 * server's call log.
 */
package com.elnedex.elnedex.receiver;

import static com.elnedex.elnedex.mvp.login.Session.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.elnedex.mvp.login.Session;
import com.elnedex.elnedex.widget.TrackLogManager;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's track-log service: the pages' log goes up at once, then every 5 minutes, until the service stops. */
@RunWith(RobolectricTestRunner.class)
public class TrackLogServiceTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The login runs before the singleton is given this app's Retrofit helper.
        server = StubServer.start().pointAppHere();
        Session.logIn(server, "13800000001");
        // the singleton outlives the app of an earlier test class: give it this app's client and a fresh page state
        TrackLogManager.INSTANCE.setMRetrofitHelper(App.instance.getMApiComponent().getRetrofitHelper());
        TrackLogManager.INSTANCE.setMLastGson("");
        TrackLogManager.INSTANCE.setMTargetPage("");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<String> uploadedPages() {
        List<String> pages = new ArrayList<>();
        // Collects the target_page of each stored log, in store order; logs without content or
        // without that key are skipped.
        for (JsonElement e : server.store().list("trackLogs")) {
            JsonElement content = e.getAsJsonObject().get("content");
            if (content != null && content.getAsJsonObject().has("target_page")) {
                pages.add(content.getAsJsonObject().get("target_page").getAsString());
            }
        }
        return pages;
    }

    @Test
    public void trackLogUpload() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Building the home screen only requests the service start; the service itself is created
        // below from that intent.
        Intent started = shadowOf(App.instance).getNextStartedService();
        assertEquals(TrackLogService.class.getName(), started.getComponent().getClassName());

        TrackLogManager.INSTANCE.writeTrackLog("brand_detail");
        ServiceController<TrackLogService> service = Robolectric.buildService(TrackLogService.class, started).create();
        // The first upload happens on create, with no clock advance.
        runUntil(() -> uploadedPages().contains("brand_detail"));

        TrackLogManager.INSTANCE.writeTrackLog("search");
        // Idling 299 s keeps search unsent, and one more second reaches 300 s, when it goes up.
        ShadowLooper.idleMainLooper(299, TimeUnit.SECONDS);
        assertFalse(uploadedPages().contains("search"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        runUntil(() -> uploadedPages().contains("search"));
        // The search log names brand_detail, the page written before it, as its source page.
        assertEquals("brand_detail", lastLogOf("search").get("source_page").getAsString());

        home.pause().stop().destroy();
        // Tearing down the home screen stops the service, and the stop intent is checked before
        // the service is destroyed.
        Intent stopped = shadowOf(App.instance).getNextStoppedService();
        assertEquals(TrackLogService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        int calls = trackLogCalls();
        TrackLogManager.INSTANCE.writeTrackLog("follow_all");
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        // After ten minutes of looper time and a 300 ms real pause for any background request, the
        // count of track-log calls must be unchanged.
        Thread.sleep(300);
        assertEquals(calls, trackLogCalls());
    }

    private com.google.gson.JsonObject lastLogOf(String page) {
        com.google.gson.JsonObject found = null;
        for (JsonElement e : server.store().list("trackLogs")) {
            com.google.gson.JsonObject content = e.getAsJsonObject().getAsJsonObject("content");
            // Keeps overwriting found, so the last matching log in store order is returned, or
            // null when none matches.
            if (content != null && content.has("target_page") && page.equals(content.get("target_page").getAsString())) found = content;
        }
        return found;
    }

    private int trackLogCalls() {
        int n = 0;
        // Counts every recorded call whose text contains the track-log path, whatever it uploaded.
        for (String call : server.calls()) if (call.contains("/logger/track-log")) n++;
        return n;
    }
}
