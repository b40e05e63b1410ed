/*
 * Exercises the Mine tab's recently viewed page inside the home activity, against a stub server.
 * `setUp` seeds the user's recent picture and video ids, builds the home screen, waits for the
 * login's profile to reach the preferences, and then switches to Mine and its recently viewed tab.
 * The helpers find the page's list through the "home_mine" fragment's child fragments and read the
 * ids it shows. `tap` lays the list out so that a row can be clicked. The lifecycle controller is
 * kept so a test can leave the screen and return to it, which makes it reload.
 */
package com.elnedex.elnedex.mvp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.HomeJobs;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab's recently viewed pictures and videos: listed newest first, opened, reloaded on return. */
@RunWith(RobolectricTestRunner.class)
public class MineViewFragmentTest {
    private StubServer server;
    /**
     * Kept so a test can pause, stop, restart and resume the activity, and so `tearDown` can
     * destroy it.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * The store's JSON object for the user, kept so that a test can record a new view after the
     * screen has loaded.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        HomeJobs.login(server, "13800000001");
        // what the big lists reported as viewed (add-user-resent-img / -video), oldest first
        user = server.store().userByPhone("13800000001");
        JsonArray pictures = new JsonArray();
        pictures.add("p1");
        pictures.add("p2");
        user.add("recentImgs", pictures);
        JsonArray videos = new JsonArray();
        videos.add("v1");
        user.add("recentVideos", videos);

        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // A non-empty name in the preferences shows that the profile load after login has
        // returned, so the tabs can be used.
        assertTrue(HomeJobs.idleUntil(() -> !home.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("name", "").isEmpty()));
        home.findViewById(R.id.mRbMine).performClick();
        // `mRbView` selects the recently viewed page among the Mine tab's pages.
        mine(R.id.mRbView).performClick();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private View mine(int id) {
        return home.getSupportFragmentManager().findFragmentByTag("home_mine").requireView().findViewById(id);
    }

    /**
     * Searches the Mine fragment's child fragments, because the page is nested there and has no id
     * of its own to look up.
     */
    private RecyclerView list() {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().findFragmentByTag("home_mine")
                .getChildFragmentManager().getFragments()) {
            if (f instanceof com.elnedex.elnedex.mvp.mine.view.fragment.MineViewFragment) return f.requireView().findViewById(R.id.mRvList);
        }
        throw new AssertionError("no recently viewed page");
    }

    private List<String> shown() {
        List<String> ids = new ArrayList<>();
        // Returns an empty list until the adapter is set, so polling `shown()` does not fail
        // before the load.
        if (list().getAdapter() == null) return ids;
        for (Object o : ((BaseQuickAdapter<?, ?>) list().getAdapter()).getData()) ids.add(((BasePictureBean) o).getUnionId());
        return ids;
    }

    /**
     * A RecyclerView built off screen has no rows until it is measured and laid out; 1080x1920
     * gives it room, so `findViewHolderForAdapterPosition` finds the row instead of returning
     * null.
     */
    private void tap(int position) {
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void recentlyViewedPictures() throws Exception {
        // Stored as p1, p2 and shown as p2, p1, which means newest first.
        assertTrue(HomeJobs.idleUntil(() -> "[p2, p1]".equals(shown().toString())));
        tap(1);
        Intent next = HomeJobs.nextScreen(home);
        assertEquals(FavoritesPictureDetailListActivity.class.getName(), next.getComponent().getClassName());
        // Tapping row 1, which is p1, opens the big list at the same index under the page's title
        // and the "MineViewFragment" entry type.
        assertEquals(1, next.getIntExtra("index", -1));
        assertEquals("最近浏览", next.getStringExtra("title"));
        assertEquals("MineViewFragment", next.getStringExtra("enterType"));

        // the big list recorded another picture; coming back shows it
        user.getAsJsonArray("recentImgs").add("p5");
        // Leaving and coming back makes the page load again, so the id added to the store shows
        // first.
        controller.pause().stop().restart().resume();
        assertTrue(HomeJobs.idleUntil(() -> "[p5, p2, p1]".equals(shown().toString())));
    }

    @Test
    public void recentlyViewedVideosOpenTheVideoList() throws Exception {
        assertTrue(HomeJobs.idleUntil(() -> shown().size() == 2));
        mine(R.id.mTvIconMediaType).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // `mTvTwo` in the media type dialog switches the page from pictures to videos.
        dialog.findViewById(R.id.mTvTwo).performClick();
        assertTrue(HomeJobs.idleUntil(() -> "[v1]".equals(shown().toString())));
        tap(0);
        Intent next = HomeJobs.nextScreen(home);
        assertEquals(PoVideoListActivity.class.getName(), next.getComponent().getClassName());
        // A video row opens the video list at the tapped index.
        assertEquals(0, next.getIntExtra("index", -1));
    }
}
