package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel;
import com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity;
import com.elnedex.elnedex.mvp.picture.view.adapter.PoVideoListAdapter;
import com.elnedex.elnedex.utils.GsonUtil;
import com.elnedex.elnedex.widget.GSYVideoPlayer;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Po-video list opened from the home page: it plays the video tapped, muted; the mute toggle; more from video-list. */
@RunWith(RobolectricTestRunner.class)
public class PoVideoListActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
        // five more women's videos, beyond the one the home page shows
        JsonObject v1 = server.store().find("videos", "unionId", "v1");
        for (int i = 3; i <= 7; i++) {
            JsonObject copy = v1.deepCopy();
            copy.addProperty("unionId", "v" + i);
            copy.addProperty("blogId", "vblog" + i);
            server.store().list("videos").add(copy);
        }
    }

    @After
    public void tearDown() {
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    /** As the home page's video strip opens the list: its videos posted sticky under "home", the tapped index. */
    private Intent fromHome(int index) {
        ArrayList<BasePictureBean> shown = new ArrayList<>();
        shown.add(GsonUtil.INSTANCE.fromJson(server.store().find("videos", "unionId", "v1").toString(), BasePictureBean.class));
        EventBus.getDefault().postSticky(new BigPictureListEventDataModel("home", shown, true, true));
        return new Intent(App.instance, PoVideoListActivity.class).putExtra("index", index);
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void watchPoVideoList() throws Exception {
        PoVideoListActivity screen = Robolectric.buildActivity(PoVideoListActivity.class, fromHome(0)).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRvList);
        PoVideoListAdapter adapter = (PoVideoListAdapter) list.getAdapter();
        PictureJobs.until(() -> !adapter.getData().isEmpty());
        layOut(list);

        // the tapped video plays on the player stand-in, muted
        GSYVideoPlayer player = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mVideoPlayer);
        PictureJobs.until(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertTrue(player.getMIsNeedMuted());
        PictureJobs.until(() -> GSYVideoManager.instance().isNeedMute());

        // the mute toggle turns the sound on for the list, and off again
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIconSlience).performClick();
        assertFalse(adapter.getMIsNeedMuted());
        assertFalse(GSYVideoManager.instance().isNeedMute());
        assertFalse(player.getMIsNeedMuted());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIconSlience).performClick();
        assertTrue(GSYVideoManager.instance().isNeedMute());
        assertTrue(player.getMIsNeedMuted());

        // at the end of the list, video-list gives the women's videos after the one shown
        layOut(list);
        PictureJobs.until(() -> adapter.getData().size() == 6);
        assertEquals("v7", adapter.getData().get(5).getUnionId());
        assertTrue(server.calls().toString(), server.calls().toString().contains("trend/video-list"));
        // and an empty page ends it
        list.scrollToPosition(5);
        layOut(list);
        PictureJobs.until(adapter::isLoadMoreEnd);
        assertEquals(6, adapter.getData().size());
    }
}
