/*
 * Exercises the search result screens under Robolectric against one StubServer that the whole
 * class shares: it is started once, stopped after the last test, and a login runs before every
 * test. Most tests open SearchActivity, wait for its results ViewPager to get an adapter, then
 * find result fragments among the activity's attached fragments and count what their
 * BaseQuickAdapter lists hold. The picture test adds rows to the server's picture store and
 * removes them again, because later tests see the same store. The filter tests build
 * SearchFilterActivity directly and read back the parcelled params it returns as its result.
 */
package com.elnedex.elnedex.mvp.search;

import static com.elnedex.elnedex.mvp.picture.PictureDetailActivityTest.layOut;
import static com.elnedex.elnedex.mvp.search.SearchJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity;
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams;
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity;
import com.elnedex.elnedex.mvp.search.view.activity.SearchFilterActivity;
import com.elnedex.elnedex.mvp.search.view.fragment.SearchComprehensiveFragment;
import com.elnedex.elnedex.mvp.search.view.fragment.SearchPictureFragment;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The overview of all result types, the picture results by source, and the filter. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        // Runs before each test, so every test starts with a logged-in session against the shared
        // server.
        SearchJobs.login(server);
    }

    /**
     * Builds the activity through its full lifecycle with the given intent, then waits until the
     * results pager has an adapter, because the page fragments that page() looks for are attached
     * only after that.
     */
    private static SearchActivity open(Intent intent) throws InterruptedException {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        until("the pager is built", () -> ((ViewPager) a.findViewById(R.id.vpSearchResult)).getAdapter() != null);
        return a;
    }

    /**
     * Returns the first attached fragment of the requested class and fails with an AssertionError
     * naming that class when none is attached, so a missing tab fails clearly instead of giving a
     * null later.
     */
    private static <T extends Fragment> T page(SearchActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int shown(View root, int listId) {
        // Counts the adapter's data items rather than the laid-out rows, so rows off screen are
        // counted too; the list's adapter must be a BaseQuickAdapter or the cast throws.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(listId)).getAdapter()).getData().size();
    }

    @Test
    public void overviewOfAllResultTypes() throws Exception {
        SearchActivity a = open(new Intent(App.instance, SearchActivity.class));
        EditText et = a.findViewById(R.id.etSearch);
        et.setText("lune");
        // Firing the editor action on the search box starts the search, the way the keyboard's
        // action key would.
        et.onEditorAction(EditorInfo.IME_ACTION_PREVIOUS);
        View overview = page(a, SearchComprehensiveFragment.class).getView();
        // Both conditions are needed: the recorded topic-search call shows the last section was
        // asked for, and the hidden loading view shows the overview has finished filling in before
        // the asserts run.
        until("the topics answer and the loading hides",
                () -> server.calls().stream().anyMatch(c -> c.contains("ins-topic/search"))
                        && overview.findViewById(R.id.viewLoading).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, overview.findViewById(R.id.mClIns).getVisibility());
        assertEquals(1, shown(overview, R.id.mRvBrandsList));
        assertEquals(1, shown(overview, R.id.mRvBloggersList));
        // "view all" of the bloggers switches to the blogger tab
        overview.findViewById(R.id.mViewBloggers).performClick();
        // The click on the bloggers' "view all" must move the pager to index 4, the blogger tab.
        assertEquals(4, ((ViewPager) a.findViewById(R.id.vpSearchResult)).getCurrentItem());
    }

    @Test
    public void pictureResultsBySource() throws Exception {
        // 30 more INS coats than the seed's p5 (no other test's word finds them): two pages of results
        JsonArray stored = server.store().list("pictures");
        // Each copy of the seed picture p5 gets its own unionId and image URL, so the id set built
        // later can catch duplicates; with p5 itself, 31 pictures match, which is more than the 27
        // that the first page holds.
        for (int i = 0; i < 30; i++) {
            JsonObject coat = server.store().find("pictures", "unionId", "p5").deepCopy();
            coat.addProperty("unionId", "coat" + i);
            coat.addProperty("mainUrl", server.baseUrl() + "img/coat" + i + ".png");
            stored.add(coat);
        }
        // from the categories: the category as keyword, on the picture tab
        SearchActivity a = open(new Intent(App.instance, SearchActivity.class).putExtra("category", "风衣").putExtra("type", 1));
        // The intent carries a category and type 1, so the activity opens on the picture tab with
        // the category as its keyword.
        SearchPictureFragment pictures = page(a, SearchPictureFragment.class);
        // 27 is the size of the first page, so 4 of the 31 matching pictures are still left for
        // the next page.
        until("the INS tab lists its first page",
                () -> pictures.getChildFragmentManager().findFragmentByTag("search_ins") != null
                        && shown(pictures.getChildFragmentManager().findFragmentByTag("search_ins").getView(), R.id.mRvList) == 27);

        // a result opens the big list, whose end loads the next page: each picture stands once
        RecyclerView ins = pictures.getChildFragmentManager().findFragmentByTag("search_ins").getView().findViewById(R.id.mRvList);
        // only its first rows in view: the grid itself asks for no further page
        layOut(ins, 600);
        // The row click is only recorded by Robolectric, so the test takes the recorded intent and
        // builds the big list activity from it itself.
        ins.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toBig = shadowOf(a).getNextStartedActivity();
        assertEquals(FavoritesPictureDetailListActivity.class.getName(), toBig.getComponent().getClassName());
        RecyclerView big = Robolectric.buildActivity(FavoritesPictureDetailListActivity.class, toBig).setup().get().findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> bigAdapter = (BaseQuickAdapter<?, ?>) big.getAdapter();
        until("the big list's first page", () -> bigAdapter.getData().size() == 27);
        // Scrolling to position 26, the last one loaded, and laying the list out 1920 pixels high
        // brings its end into view, which is what loads the next page: 27 + 4 = 31.
        big.scrollToPosition(26);
        layOut(big, 1920);
        until("the next page", () -> bigAdapter.getData().size() >= 31);
        Set<String> ids = new HashSet<>();
        for (Object o : bigAdapter.getData()) ids.add(((BasePictureBean) o).getUnionId());
        // A list of 31 and a set of 31 distinct unionIds together show that appending the second
        // page repeated no picture.
        assertEquals(31, bigAdapter.getData().size());
        assertEquals(31, ids.size());
        // Removes the 30 copies from the end of the shared store's list, leaving only the seed
        // pictures for the tests that run after this one.
        for (int i = 0; i < 30; i++) stored.remove(stored.size() - 1);

        // Checking the runway radio button swaps the child fragment to the one tagged
        // "search_publish", which must then list exactly one picture.
        pictures.getView().findViewById(R.id.mRbPublish).performClick();
        until("the runway tab lists its picture",
                () -> pictures.getChildFragmentManager().findFragmentByTag("search_publish") != null
                        && shown(pictures.getChildFragmentManager().findFragmentByTag("search_publish").getView(), R.id.mRvList) == 1);
    }

    @Test
    public void filterPictureResults() throws Exception {
        SearchFilterRequestParams params = new SearchFilterRequestParams();
        // Only a keyword is set here; the activity still needs the params extra, since without it
        // the screen finishes at once, as the last test shows.
        params.setKeyWords("Maison Lune");
        SearchFilterActivity a = Robolectric.buildActivity(SearchFilterActivity.class,
                new Intent(App.instance, SearchFilterActivity.class).putExtra("params", params)).setup().get();
        RecyclerView rows = a.findViewById(R.id.mRvList);
        // The outer list holds a single row, the season filter.
        until("the season filter shows", () -> rows.getAdapter().getItemCount() == 1);
        // Robolectric lays nothing out by itself, so without this measure and layout
        // findViewHolderForAdapterPosition returns null; the nested season list needs the same
        // treatment.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        RecyclerView seasons = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mRvList);
        seasons.measure(0, 0);
        seasons.layout(0, 0, 1000, 1000);
        // Selects the first season, which the asserts below expect to be the only entry in the
        // returned season list.
        seasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView finish = a.findViewById(R.id.mTvFinish);
        // The finish label shows the result count for the current choice, and the expected text
        // carries a count of 3.
        until("the count shows", () -> finish.getText().toString().equals("(3个结果) 完成"));

        finish.performClick();
        // Finishing returns RESULT_OK with params that hold the chosen season and still carry the
        // keyword passed in.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SearchFilterRequestParams chosen = shadowOf(a).getResultIntent().getParcelableExtra("params");
        assertEquals(Collections.singletonList("2024SS"), chosen.getSeasonList());
        assertEquals("Maison Lune", chosen.getKeyWords());
    }

    @Test
    public void theFilterWithoutParamsClosesWithoutCrashing() {
        // No params extra is given, and the activity must finish during setup rather than throw.
        SearchFilterActivity a = Robolectric.buildActivity(SearchFilterActivity.class,
                new Intent(App.instance, SearchFilterActivity.class)).setup().get();
        assertTrue(a.isFinishing());
    }
}
