/*
 * Drives the video list screen under Robolectric against a local StubServer. Each test logs in,
 * posts a sticky BigPictureListEventDataModel holding one video, builds the activity, and waits
 * until the adapter holds that row before acting on it. The first test follows the row's more
 * button into a sheet and checks the download manager's shadow for a request ending in the video's
 * file. The second reshapes the stored video's JSON before parsing it and checks that the row's
 * description still renders. Tear-down clears sticky events so one test's list cannot reach the
 * next test's activity.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel;
import com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity;
import com.elnedex.stubserver.StubServer;
import com.elnedex.elnedex.widget.FolderTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;

/** The video list's download goes to the system's download manager. */
@RunWith(RobolectricTestRunner.class)
public class PoVideoListTest {
    /**
     * A new server per test, started in setUp and stopped in tearDown; the tests read seeded
     * records from its store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // pointAppHere runs before login and before any activity is built, so every app request in
        // the test reaches this server.
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        // The gender lives on the presenter's companion, which is static and outlives any one
        // screen, so each setUp sets it again before a list loads.
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        // Sticky events stay in the default bus after delivery; without this, a later test's
        // activity could pick up this test's video list.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    /** "Download" in the more sheet hands the video to the system's download manager. */
    @Test
    public void downloadAVideo() throws Exception {
        // Storage permissions are granted on the shadow application before the download click.
        shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ArrayList<Object> videos = new ArrayList<>();
        // The seeded record with unionId v1 is parsed straight into the bean the list shows.
        videos.add(new Gson().fromJson(server.store().find("videos", "unionId", "v1"), BasePictureBean.class));
        // Posted sticky and before the activity exists, so the screen still receives the list when
        // it subscribes during setup.
        EventBus.getDefault().postSticky(new BigPictureListEventDataModel("home", videos, true, false));
        PoVideoListActivity screen = Robolectric.buildActivity(PoVideoListActivity.class,
                new Intent(App.instance, PoVideoListActivity.class).putExtra("index", 0)).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRvList);
        // The adapter fills after setup returns, so the test polls until it holds exactly the one
        // posted video before touching a row.
        PictureJobs.until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);

        PictureJobs.row(list, 0).findViewById(R.id.mTvIconMore).performClick();
        // mTvOne is the first entry of the sheet the more button opens; this test uses it as
        // Download.
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvOne).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) App.instance.getSystemService(Context.DOWNLOAD_SERVICE));
        // Polled rather than checked at once, because the request may be enqueued after the click
        // returns.
        PictureJobs.until(() -> downloads.getRequestCount() == 1);
        // Takes request 0, and falls back to request 1 when slot 0 is null.
        DownloadManager.Request request = downloads.getRequest(0) != null ? downloads.getRequest(0) : downloads.getRequest(1);
        // Only the URI's ending is compared, so the server's host and port do not affect the
        // check.
        assertTrue(shadowOf(request).getUri().toString().endsWith("video/v1.mp4"));
    }

    /** A video without its own avatar whose tagged blogger has no head picture still shows its row. */
    @Test
    public void aVideoWhoseTagHasNoHeadImgShows() throws Exception {
        // Edited on a deep copy, so the record in the server's store keeps its avatar for any
        // later reads.
        JsonObject video = server.store().find("videos", "unionId", "v1").deepCopy();
        video.addProperty("avatar", "");
        // A single tag with a nickName and no head-image field, which is the case this test
        // covers.
        JsonObject tag = new JsonObject();
        tag.addProperty("nickName", "mini.vela");
        JsonArray tags = new JsonArray();
        tags.add(tag);
        video.add("insBlogToBloggerDTOList", tags);
        ArrayList<Object> videos = new ArrayList<>();
        videos.add(new Gson().fromJson(video, BasePictureBean.class));
        EventBus.getDefault().postSticky(new BigPictureListEventDataModel("home", videos, true, false));
        ActivityController<PoVideoListActivity> screen = Robolectric.buildActivity(PoVideoListActivity.class,
                new Intent(App.instance, PoVideoListActivity.class).putExtra("index", 0)).setup();
        RecyclerView list = screen.get().findViewById(R.id.mRvList);
        PictureJobs.until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);

        FolderTextView text = PictureJobs.row(list, 0).findViewById(R.id.mTvDes);
        // The full description text comes through, so the row was bound despite the blank avatar
        // and the tag without a picture.
        assertEquals("Spring look", text.getFullText());
        // Runs the activity through pause, stop and destroy, so its teardown also runs with this
        // data.
        screen.pause().stop().destroy();
    }
}
