/*
 * Drives the home screen's region picture grids and its follow tab against a stub server, and
 * checks the grids against the server's own store. setUp starts the server and sets the
 * presenter's shared gender to 女装 before any activity exists. Each test then calls home, which
 * logs a phone in and builds the activity, keeping the controller so tearDown can take it down
 * before stopping the server. Helpers do three jobs: find a region's child fragment by its region
 * argument, read the union ids its adapter holds, and filter the seeded pictures the way the grid
 * should, so the expectations follow the seed data.
 */
package com.elnedex.elnedex.mvp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.elnedex.mvp.home.view.fragment.HomePictureFragment;
import com.elnedex.elnedex.mvp.ins.view.activity.BindInsBloggerActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.HomeSquarePictureDetailListActivity;
import com.elnedex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home tab's region picture grid and the follow tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private StubServer server;
    /**
     * This stays null until home() runs. tearDown checks it so that a test failing before the
     * activity is built still stops the server.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        // Set before the activity is built, so the first picture requests are made for this
        // gender.
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private HomeActivity home(String phone) throws Exception {
        // Login comes before the activity is built, so the token and login flag are already stored
        // when the first requests go out.
        HomeJobs.login(server, phone);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    /**
     * Gives the view an exact 1080 by 1920 size at the origin. Robolectric does no layout pass by
     * itself, so without this no view holders would be bound to click.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Searches the child fragments of the home_main fragment, not the activity's own fragment
     * manager. It returns null while no fragment for that region exists yet, and pictures() treats
     * that as empty.
     */
    private static HomePictureFragment region(HomeActivity home, String region) {
        Fragment main = home.getSupportFragmentManager().findFragmentByTag("home_main");
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof HomePictureFragment && region.equals(f.getArguments().getString("region"))) {
                return (HomePictureFragment) f;
            }
        }
        return null;
    }

    /**
     * Returns an empty list, never null, while the fragment, its view or its adapter is missing.
     * That lets idleUntil conditions compare with equals and keep polling instead of throwing.
     */
    private static List<String> pictures(HomePictureFragment grid) {
        List<String> ids = new ArrayList<>();
        if (grid == null || grid.getView() == null) return ids;
        RecyclerView list = grid.getView().findViewById(R.id.mRvList);
        if (list.getAdapter() == null) return ids;
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) ids.add(((BasePictureBean) o).getUnionId());
        return ids;
    }

    /** The seeded INS pictures of women's wear (of a region, when one is given), in the store's order. */
    private List<String> seeded(String region) {
        List<String> ids = new ArrayList<>();
        // Keeps a picture only when platformId is 1, its gender is 女装 and, if a region is given,
        // its region matches. A missing gender or region counts as an empty string, so such a
        // picture never matches. With region null, the result is every 女装 picture of platform 1.
        for (com.google.gson.JsonElement e : server.store().list("pictures")) {
            com.google.gson.JsonObject p = e.getAsJsonObject();
            if (p.get("platformId").getAsInt() == 1 && "女装".equals(p.has("gender") ? p.get("gender").getAsString() : "")
                    && (region == null || region.equals(p.has("region") ? p.get("region").getAsString() : ""))) {
                ids.add(p.get("unionId").getAsString());
            }
        }
        return ids;
    }

    @Test
    public void regionPictureGrid() throws Exception {
        HomeActivity home = home("13800000001");
        // the first region is the hot one: the INS platform's pictures of the gender, of the newest day (昨日) at first
        assertTrue(HomeJobs.idleUntil(() -> pictures(region(home, "热门")).equals(Arrays.asList("p1"))));
        // 近7天: most liked first, the picture older than a week left out
        ((RadioButton) region(home, "热门").getView().findViewById(R.id.mRbWeek)).setChecked(true);
        assertTrue(HomeJobs.idleUntil(() -> pictures(region(home, "热门")).equals(Arrays.asList("p2", "p1"))));
        // Page 1 holds the 欧美 region looked up next. Switching without smooth scrolling selects it
        // at once.
        ViewPager pager = home.findViewById(R.id.mVpHome);
        pager.setCurrentItem(1, false);
        HomePictureFragment west = region(home, "欧美");
        assertTrue(HomeJobs.idleUntil(() -> pictures(west).equals(seeded("欧美"))));
        // Position 1 is clicked below, so the grid needs at least two pictures. Having fewer than
        // all 女装 pictures shows the region filter dropped some. The ids are the failure message.
        assertTrue(pictures(west).toString(), pictures(west).size() >= 2 && pictures(west).size() < seeded(null).size());

        RecyclerView list = west.getView().findViewById(R.id.mRvList);
        layOut(list);
        // Tapping the second picture should pass index 1 and the region name as the title to the
        // detail list screen.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = HomeJobs.nextScreen(home);
        assertEquals(HomeSquarePictureDetailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("index", -1));
        assertEquals("欧美", next.getStringExtra("title"));
    }

    @Test
    public void followTab() throws Exception {
        // this user follows bloggers and has bound no INS blogger: the follow tab offers the binding once
        HomeActivity home = home("13800000001");
        home.findViewById(R.id.mRbFollow).performClick();
        Intent next = HomeJobs.nextScreen(home);
        assertEquals(BindInsBloggerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("fromType", 0));
        // the user follows someone (subscribe-count), so the guide to all follows is shown, once
        android.content.SharedPreferences sp = home.getSharedPreferences("user_info", android.content.Context.MODE_PRIVATE);
        // The guide flag is written to user_info once the guide has been shown, so polling the
        // flag waits for the guide.
        assertTrue(HomeJobs.idleUntil(() -> sp.getBoolean("follow_guide", false)));
        // The full call list is the failure message, so a missing subscribe-count request shows
        // what was asked for instead.
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(c -> c.contains("/blogger/subscribe-count")));

        // tapping the tab again (event 38) reloads the shown sub-tab; the binding is not offered again
        int before = callsTo("/blogger/subscribe-publish-blog-list");
        home.findViewById(R.id.mRbFollow).performClick();
        // Comparing against the count taken before the second tap requires a new request for the
        // blog list, not an earlier one.
        assertTrue(HomeJobs.idleUntil(() -> callsTo("/blogger/subscribe-publish-blog-list") > before));
        // nextScreen already popped the binding screen's intent, so null here means the second tap
        // started no screen.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Counts the recorded server calls whose text contains the path, with repeated calls counted
     * each time.
     */
    private int callsTo(String path) {
        return (int) server.calls().stream().filter(c -> c.contains(path)).count();
    }
}
