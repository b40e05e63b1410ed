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
import com.elnedex.elnedex.mvp.picture.view.activity.HomeSquarePictureDetailListActivity;
import com.elnedex.elnedex.widget.LoadingButton;
import com.elnedex.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Job 7: follow and unfollow a picture's brand from the home big list; a refused follow leaves the button as it was. */
@RunWith(RobolectricTestRunner.class)
public class BigListFollowTest {
    private StubServer server;
    private BaseQuickAdapter<?, ?> adapter;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    /** The home square list's pictures handed on as HomePictureFragment does, its large list opened at the first. */
    private void openLargeList(String... unionIds) throws Exception {
        ArrayList<BasePictureBean> pictures = new ArrayList<>();
        for (String id : unionIds) {
            pictures.add(new Gson().fromJson(server.store().find("pictures", "unionId", id), BasePictureBean.class));
        }
        EventBus.getDefault().postSticky(new BigPictureListEventDataModel("home-square", new ArrayList<Object>(pictures), true, false));
        Intent open = new Intent(App.instance, HomeSquarePictureDetailListActivity.class)
                .putExtra("pictureWidth", "360").putExtra("title", "欧美").putExtra("index", 0);
        HomeSquarePictureDetailListActivity screen = Robolectric.buildActivity(HomeSquarePictureDetailListActivity.class, open).setup().get();
        list = screen.findViewById(R.id.mRvList);
        adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        PictureJobs.until(() -> adapter.getData().size() == unionIds.length);
    }

    private LoadingButton followButton(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mLbFollow);
    }

    private boolean follows(String brand) {
        for (JsonElement e : server.store().list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals("1") && f.get("kind").getAsString().equals("brands")
                    && f.get("id").getAsString().equals(brand)) return true;
        }
        return false;
    }

    @Test
    public void followAndUnfollowABrandFromTheLargeList() throws Exception {
        openLargeList("p12");
        assertEquals(LoadingButton.Companion.getSTATUS_UNSELECTED(), followButton(0).getMCurrentStatus());

        followButton(0).performClick();
        PictureJobs.until(() -> followButton(0).getMCurrentStatus() == LoadingButton.Companion.getSTATUS_SELECTED());
        assertTrue(follows("Vela Studio"));

        followButton(0).performClick();
        PictureJobs.until(() -> followButton(0).getMCurrentStatus() == LoadingButton.Companion.getSTATUS_UNSELECTED());
        assertFalse(follows("Vela Studio"));
    }

    /** The server refuses a follow of a brand already followed: the button stops loading and shows the old state. */
    @Test
    public void aRefusedFollowLeavesTheButtonAsItWas() throws Exception {
        openLargeList("p10");
        followButton(0).performClick();
        PictureJobs.until(() -> server.calls().stream().anyMatch(c -> c.contains("/blogger/subscribe ") && c.endsWith("S03")));
        PictureJobs.until(() -> followButton(0).getMCurrentStatus() == LoadingButton.Companion.getSTATUS_UNSELECTED());
        assertTrue(follows("Maison Lune"));
    }
}
