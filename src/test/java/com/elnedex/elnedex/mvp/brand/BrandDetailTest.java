/*
 * Covers the brand area against a stub server: the brand filter's category panel per channel, one
 * brand-day set, a brand's detail page with its tabs, and following and unfollowing a brand. The
 * home channel is a static on HomePresenter's companion, set per test, and setUp empties the
 * filter's season and category statics. Lists are read through their BaseQuickAdapter data, rows
 * are found by laying a list out and searching its children's text, and started screens are read
 * back from the shadow activity. Follows are checked in the stub store, and posted EventBus events
 * through a registered recorder.
 */
package com.elnedex.elnedex.mvp.brand;

import static com.elnedex.elnedex.mvp.search.SearchJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.base.BaseEventBean;
import com.elnedex.elnedex.mvp.brand.model.BrandDataBean;
import com.elnedex.elnedex.mvp.brand.presenter.BrandFilterPresenter;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDateDetailActivity;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandFilterActivity;
import com.elnedex.elnedex.mvp.brand.view.fragment.BrandBestDetailFragment;
import com.elnedex.elnedex.mvp.brand.view.fragment.BrandInsDetailFragment;
import com.elnedex.elnedex.mvp.brand.view.fragment.BrandPublishDetailFragment;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.picture.view.activity.BrandBigDetailListActivity;
import com.elnedex.elnedex.mvp.search.SearchJobs;
import com.elnedex.elnedex.widget.LoadingButton;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

/** The brand filter's categories, a brand-day set, a brand's detail page, following a brand. */
@RunWith(RobolectricTestRunner.class)
public class BrandDetailTest {
    /**
     * A fresh backend per test; stopped in tearDown unless the test already stopped it.
     */
    private StubServer server;
    /**
     * Set by aFollowThatFailsFreesTheButton after it stops the server, so tearDown does not stop
     * it twice.
     */
    private boolean stopped;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        SearchJobs.login(server);
        // the channel the app starts on, and the filter's lists asked for afresh
        HomePresenter.Companion.setMGender("男装");
        BrandFilterPresenter.Companion.setMSeasonList(new ArrayList<>());
        BrandFilterPresenter.Companion.setMCategoryList(new ArrayList<>());
    }

    @After
    public void tearDown() {
        if (!stopped) server.stop();
    }

    /**
     * Only for lists whose adapter is a BaseQuickAdapter; the cast fails for any other adapter.
     */
    private static List<?> shown(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Measures at exactly 1080 by 4000 and lays out at that size, so a RecyclerView attaches its
     * rows as children to search or click.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** The laid-out row of a list that shows the text. */
    private static View rowShowing(RecyclerView list, String text) {
        // Laid out on each call, so rows loaded since the last call are children by the time they
        // are searched.
        layOut(list);
        // Only attached children are searched, so a row beyond the laid-out height is not found;
        // returns null when no row shows the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Opens a brand's page with isCheckBest true, which the tests expect to select the selection
     * tab.
     */
    private static BrandDetailActivity openDetail(String brand) {
        Intent intent = new Intent(App.instance, BrandDetailActivity.class)
                .putExtra("brand", brand).putExtra("isCheckBest", true);
        return Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> RecyclerView listOf(List<Fragment> fragments, Class<T> type) {
        // Returns the list of the first fragment of the given type, or fails the test naming the
        // type when none was built.
        for (Fragment f : fragments) if (type.isInstance(f)) return f.getView().findViewById(R.id.mRvList);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private boolean followsBrand(String brand) {
        // The walk runs under the store's monitor, so other code that synchronizes on the same
        // store cannot change the list mid-walk.
        synchronized (server.store()) {
            for (JsonElement e : server.store().list("follows")) {
                JsonObject f = e.getAsJsonObject();
                // A match needs user 1, kind brands and the brand's name as the id.
                if (f.get("userId").getAsString().equals("1") && f.get("kind").getAsString().equals("brands")
                        && f.get("id").getAsString().equals(brand)) return true;
            }
            return false;
        }
    }

    /** Records the ids of the events the page posts. */
    public static class Events {
        /**
         * Event ids in the order delivered; duplicates are kept.
         */
        final List<Integer> ids = new ArrayList<>();

        @Subscribe
        public void on(BaseEventBean event) {
            // With no thread mode given, EventBus calls this on the poster's thread for each
            // BaseEventBean posted while registered.
            ids.add(event.getEventId());
        }
    }

    /** The filter as BrandActivity opens it with no filter set yet. */
    private static ActivityController<BrandFilterActivity> openFilter() {
        // Empty JSON filterParams, position 0 and brandType 0.
        Intent intent = new Intent(App.instance, BrandFilterActivity.class)
                .putExtra("filterParams", "{}").putExtra("position", 0).putExtra("brandType", 0);
        return Robolectric.buildActivity(BrandFilterActivity.class, intent).setup();
    }

    /** The sub-categories of 上装, once the category panel is opened. */
    private static RecyclerView tops(BrandFilterActivity a) throws Exception {
        // The click opens the category panel; its group list is looked up under the panel view
        // rather than the whole screen.
        a.findViewById(R.id.mFiCategory).performClick();
        RecyclerView groups = a.findViewById(R.id.mFiCategory).findViewById(R.id.mRvList);
        // A one-cell array lets the wait's lambda hand back the row it found, as a lambda cannot
        // assign a local.
        View[] top = new View[1];
        until("the categories of the channel show", () -> (top[0] = rowShowing(groups, "上装")) != null);
        // Returns the sub-category list nested in the 上装 row.
        return top[0].findViewById(R.id.mRvSubList);
    }

    @Test
    public void filterTheBrandFeedByCategory() throws Exception {
        BrandFilterActivity a = openFilter().get();
        TextView finish = a.findViewById(R.id.mTvFinish);
        RecyclerView subs = tops(a);
        // On the men's channel set in setUp, 卫衣 is offered and T恤 is not.
        View hoodie = rowShowing(subs, "卫衣");
        assertTrue("only the channel's sub-categories are offered", rowShowing(subs, "T恤") == null);
        hoodie.performClick();
        // The finish button's text carries the result count, so this waits for the server's count
        // for the chosen category.
        until("the count of the category's sets shows", () -> finish.getText().toString().equals("(1个结果) 完成"));

        finish.performClick();
        // Finishing returns RESULT_OK with the choice as JSON in filterParams, where categoryList
        // is a plain string.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject chosen = JsonParser.parseString(shadowOf(a).getResultIntent().getStringExtra("filterParams")).getAsJsonObject();
        assertEquals("卫衣", chosen.get("categoryList").getAsString());
    }

    /** Opened again on another channel, the filter offers that channel's sub-categories. */
    @Test
    public void theFilterOffersTheSubCategoriesOfItsChannel() throws Exception {
        // The men's filter is destroyed before the channel changes, so the second filter is a new
        // screen reading the women's channel.
        ActivityController<BrandFilterActivity> men = openFilter();
        assertTrue(rowShowing(tops(men.get()), "卫衣") != null);
        men.pause().stop().destroy();

        HomePresenter.Companion.setMGender("女装");
        RecyclerView subs = tops(openFilter().get());
        // The women's list is the reverse: T恤 offered, 卫衣 not.
        assertTrue("the women's sub-categories", rowShowing(subs, "T恤") != null && rowShowing(subs, "卫衣") == null);
    }

    @Test
    public void oneBrandDaySet() throws Exception {
        // as BrandActivity opens a set of its feed, on the women's channel of its picture
        HomePresenter.Companion.setMGender("女装");
        Intent intent = new Intent(App.instance, BrandDateDetailActivity.class).putExtra("brand", "Maison Lune")
                .putExtra("date", "2024-03-01").putExtra("season", "2024SS").putExtra("type", "DATE");
        BrandDateDetailActivity a = Robolectric.buildActivity(BrandDateDetailActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.mRvList);
        // The set holds one picture, p10.
        until("the set's pictures show", () -> shown(list).size() == 1);
        assertEquals("p10", ((BasePictureBean) shown(list).get(0)).getUnionId());

        // Laid out so row 0 has a view holder to click.
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The large list gets the set's brand, date and type, and the clicked index 0.
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(BrandBigDetailListActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("Maison Lune", big.getStringExtra("brand"));
        assertEquals("2024-03-01", big.getStringExtra("date"));
        assertEquals("DATE", big.getStringExtra("type"));
        assertEquals(0, big.getIntExtra("index", -1));

        // The header area opens the brand's own detail page.
        a.findViewById(R.id.mViewClick).performClick();
        Intent header = shadowOf(a).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), header.getComponent().getClassName());
        assertEquals("Maison Lune", header.getStringExtra("brand"));
    }

    @Test
    public void brandDetailPage() throws Exception {
        BrandDetailActivity a = openDetail("Atelier Nord");
        ViewPager pager = a.findViewById(R.id.mVpFollow);
        // The adapter is set only once the tabs are built, so null means not yet.
        until("the tabs are built", () -> pager.getAdapter() != null);
        assertEquals("runway, selection and INS tabs", 3, pager.getAdapter().getCount());
        // With three tabs, index 1 is the selection tab.
        assertEquals("isCheckBest opens the selection tab", 1, pager.getCurrentItem());

        List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
        RecyclerView shows = listOf(tabs, BrandPublishDetailFragment.class);
        RecyclerView seasons = listOf(tabs, BrandBestDetailFragment.class);
        // Each tab loads on its own, so each is waited for separately.
        until("the runway tab lists the brand's show", () -> shown(shows).size() == 1);
        assertEquals("s2", ((BasePictureBean) shown(shows).get(0)).getShowId());
        until("the selection tab lists the brand's season", () -> shown(seasons).size() == 1);
        assertEquals("2023AW", ((BrandDataBean) shown(seasons).get(0)).getSeason());

        // The loop keeps the last INS fragment found; it is copied to insTab because a lambda can
        // use only an effectively final local.
        Fragment ins = null;
        for (Fragment f : tabs) if (f instanceof BrandInsDetailFragment) ins = f;
        Fragment insTab = ins;
        // The INS tab holds its blogger pages as child fragments, so the wait goes one level down
        // to the first of them and its list.
        until("the INS tab lists the blogger's posts", () -> {
            List<Fragment> bloggers = insTab.getChildFragmentManager().getFragments();
            return !bloggers.isEmpty() && bloggers.get(0).getView() != null
                    && shown(bloggers.get(0).getView().findViewById(R.id.mRvList)).size() == 1;
        });
        RecyclerView posts = insTab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.mRvList);
        assertEquals("p3", ((BasePictureBean) shown(posts).get(0)).getUnionId());
        // Only a prefix of the brand name is matched, so the check does not rest on how the space
        // in Atelier Nord appears in the query.
        assertTrue(server.calls().stream().anyMatch(c -> c.startsWith("GET /") && c.contains("brand-info-count?brandName=Atelier")));
    }

    @Test
    public void withoutARunwayTabIsCheckBestStillOpensTheSelectionTab() throws Exception {
        // Maison Lune's show and 2024SS set are women's wear: with a men's set of it, its page on the men's
        // channel has the selection and INS tabs, and the selection only the men's season
        server.store().list("pictures").add(JsonParser.parseString("{\"platformId\": 9, \"brand\": \"Maison Lune\", \"gender\": \"男装\","
                + " \"season\": \"2024AW\", \"sourceTime\": \"2024-03-20\", \"mainUrl\": \"" + server.baseUrl() + "img/p10.png\"}"));
        BrandDetailActivity a = openDetail("Maison Lune");
        ViewPager pager = a.findViewById(R.id.mVpFollow);
        until("the tabs are built", () -> pager.getAdapter() != null);
        // With no runway tab the pager has two tabs, and isCheckBest lands on index 0, the
        // selection tab.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        RecyclerView seasons = listOf(a.getSupportFragmentManager().getFragments(), BrandBestDetailFragment.class);
        // Only the added men's season shows, not the women's 2024SS.
        until("the men's season shows", () -> shown(seasons).size() == 1);
        assertEquals("2024AW", ((BrandDataBean) shown(seasons).get(0)).getSeason());
    }

    @Test
    public void aBrandWithNothingInTheChannelShowsTheEmptyView() throws Exception {
        // Vela Studio's show and set are women's wear only; the app starts on the men's channel
        BrandDetailActivity a = openDetail("Vela Studio");
        // The empty view is waited for only after the server's BRAND02 answer is in the call log.
        until("the server answers BRAND02", () -> server.calls().stream().anyMatch(c -> c.endsWith("BRAND02")));
        until("the empty view shows", () -> a.findViewById(R.id.mLlEmpty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followABrand() throws Exception {
        BrandDetailActivity a = openDetail("Atelier Nord");
        until("the page is bound", () -> ((ViewPager) a.findViewById(R.id.mVpFollow)).getAdapter() != null);
        LoadingButton follow = a.findViewById(R.id.mTvFollow);
        // The page opens unfollowed, as the store holds no follow of this brand.
        assertEquals(LoadingButton.Companion.getSTATUS_UNSELECTED(), follow.getMCurrentStatus());
        Events events = new Events();
        // Registered before the click, so every event the follow posts is recorded.
        EventBus.getDefault().register(events);
        try {
            follow.performClick();
            until("the server follows the brand", () -> followsBrand("Atelier Nord")
                    && follow.getMCurrentStatus() == LoadingButton.Companion.getSTATUS_SELECTED());
            assertTrue("the follow lists are told to reload", events.ids.contains(19) && events.ids.contains(22));

            // A second click unfollows, removing the store's row and unselecting the button.
            follow.performClick();
            until("the server unfollows the brand", () -> !followsBrand("Atelier Nord")
                    && follow.getMCurrentStatus() == LoadingButton.Companion.getSTATUS_UNSELECTED());
        } finally {
            // Unregistered in finally so a failed wait does not leave the recorder on the default
            // bus for later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aFollowThatFailsFreesTheButton() throws Exception {
        BrandDetailActivity a = openDetail("Atelier Nord");
        until("the page is bound", () -> ((ViewPager) a.findViewById(R.id.mVpFollow)).getAdapter() != null);
        LoadingButton follow = a.findViewById(R.id.mTvFollow);
        // Stopped before the click, so the follow request gets no answer from the backend.
        server.stop();
        stopped = true;
        follow.performClick();
        // The button shows loading at once on the click, before any answer.
        assertEquals(LoadingButton.Companion.getSTATUS_LOADING(), follow.getMCurrentStatus());
        // After the failure the button goes back to unselected.
        until("the button is free again", () -> follow.getMCurrentStatus() == LoadingButton.Companion.getSTATUS_UNSELECTED());
    }
}
