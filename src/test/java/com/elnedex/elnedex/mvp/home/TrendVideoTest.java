/*
 * Starts the full-screen trend video screen with the extras the video list's search button builds.
 * It checks that the video plays muted from the handed start time, pauses and reports where it
 * stopped, resumes, and closes on back. setUp registers the test on the default EventBus, so
 * onEvent collects every BaseEventBean posted while the test runs. tearDown unregisters it,
 * releases all players and stops the server.
 */
package com.elnedex.elnedex.mvp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.base.BaseEventBean;
import com.elnedex.elnedex.mvp.home.view.activity.TrendVideoActivity;
import com.elnedex.elnedex.widget.GSYVideoPlayer;
import com.elnedex.stubserver.StubServer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A trend video full screen: it plays from the position handed over and reports where it stopped. */
@RunWith(RobolectricTestRunner.class)
public class TrendVideoTest {
    private StubServer server;
    /**
     * The subscription sets no thread mode, so events are added on the thread that posts them. The
     * test reads the list right after pausing.
     */
    private final List<BaseEventBean> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEventBean event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        HomeJobs.login(server, "13800000001");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Keeps the default bus from holding this test instance once the test is over.
        EventBus.getDefault().unregister(this);
        // Playback state lives in the shared GSYVideoManager instance, so all players are released
        // after each test.
        GSYVideoManager.releaseAllVideos();
        server.stop();
    }

    @Test
    public void playTrendVideoFullScreen() throws Exception {
        // as the video list's search button builds it
        Intent start = new Intent(App.instance, TrendVideoActivity.class)
                .putExtra("cover", server.baseUrl() + "img/v1.png")
                .putExtra("video", server.baseUrl() + "video/v1.mp4")
                .putExtra("isMuted", true)
                .putExtra("sourceId", "list-7")
                .putExtra("startTime", 4200L);
        ActivityController<TrendVideoActivity> controller = Robolectric.buildActivity(TrendVideoActivity.class, start).setup();
        GSYVideoPlayer player = controller.get().findViewById(R.id.mViewPlay);
        // The player plays only after it has prepared, so the looper runs until its state reports
        // playing.
        assertTrue(HomeJobs.idleUntil(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING));
        // A position of 4200 equals the startTime extra, which shows playback began from the
        // handed position.
        assertEquals(4200L, GSYVideoManager.instance().getCurrentPosition());
        assertTrue(player.getMIsNeedMuted());

        controller.pause();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        // Pausing must post the event with id 75, carrying the 4200 position and the sourceId
        // extra. If no such event is found, orElse(null) makes the next line fail.
        BaseEventBean stopped = events.stream().filter(e -> e.getEventId() == 75).findFirst().orElse(null);
        assertEquals(4200L, stopped.getEventObj());
        assertEquals("list-7", stopped.getSourcePageId());

        controller.resume();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        controller.get().findViewById(R.id.mTvBack).performClick();
        // isFinishing shows that the back button finished the screen.
        assertTrue(controller.get().isFinishing());
    }
}
