/*
 * Runs the brand selection feed, the full hot-brand ranking and the feed's filter result against
 * one stub server shared by the whole class. The server starts once before the class and stops
 * after it, while each test logs in again and sets the women's channel, which the men's test
 * changes. Each test waits for the list's BaseQuickAdapter data to reach a count, then calls the
 * adapter's item listener and reads the started screen's extras from the shadow activity. The
 * filter test hands the feed a filter result directly rather than running the filter screen.
 */
package com.elnedex.elnedex.mvp.brand;

import static com.elnedex.elnedex.mvp.search.SearchJobs.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.brand.model.BrandDataBean;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandActivity;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDateDetailActivity;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandHotOrderDetailActivity;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.search.SearchJobs;
import com.elnedex.stubserver.StubServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The brand selection feed with its top-5 hot brands, the full ranking, the feed's filter. */
@RunWith(RobolectricTestRunner.class)
public class BrandFeedTest {
    /**
     * Static so one server serves every test of the class; nothing here writes to its store.
     */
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
        // Logs in and resets the channel before each test, since the men's test leaves 男装 set.
        SearchJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
    }

    private static List<?> shown(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void brandSelectionFeedAndTopFiveHotBrands() throws Exception {
        // Opened with no extras: two women's sets in the feed and two hot brands above it.
        BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.mRvList);
        until("the sets show", () -> shown(list).size() == 2);
        LinearLayout hot = a.findViewById(R.id.mLlHotBrand);
        assertEquals(2, hot.getChildCount());

        // measure(0, 0) measures with unspecified specs, and the layout gives a 1000 by 3000
        // frame, so child 0 exists to pass to the listener.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // The listener is called directly with position 0; the started date must equal that set's
        // sourceTime.
        BrandDataBean first = (BrandDataBean) shown(list).get(0);
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).getOnItemClickListener()
                .onItemClick((BaseQuickAdapter) list.getAdapter(), list.getChildAt(0), 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrandDateDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Maison Lune", next.getStringExtra("brand"));
        assertEquals(first.getSourceTime(), next.getStringExtra("date"));
    }

    @Test
    public void theMensChannelLeavesOnlyMensSetsAndHotBrands() throws Exception {
        HomePresenter.Companion.setMGender("男装");
        BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.mRvList);
        until("the men's set shows", () -> shown(list).size() == 1);
        assertEquals("Atelier Nord", ((BrandDataBean) shown(list).get(0)).getBrand());
        // Only one hot brand stays on the men's channel.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.mLlHotBrand)).getChildCount());
    }

    @Test
    public void fullHotBrandRanking() throws Exception {
        // The title extra is the season, shown with the ranking's suffix appended.
        BrandHotOrderDetailActivity a = Robolectric.buildActivity(BrandHotOrderDetailActivity.class,
                new Intent(App.instance, BrandHotOrderDetailActivity.class).putExtra("title", "2024SS")).setup().get();
        RecyclerView list = a.findViewById(R.id.mRvList);
        until("the ranking shows", () -> shown(list).size() == 2);
        assertEquals("2024SS热门排行榜", ((TextView) a.findViewById(R.id.mTvTitle)).getText().toString());
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).getOnItemClickListener()
                .onItemClick((BaseQuickAdapter) list.getAdapter(), list, 1);
        // Position 1 is the ranking's second brand, Vela Studio, whose detail page opens.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Vela Studio", next.getStringExtra("brand"));
    }

    @Test
    public void theFeedKeepsTheChosenCategory() throws Exception {
        BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.mRvList);
        until("the sets show", () -> shown(list).size() == 2);
        Intent result = new Intent().putExtra("filterParams", "{\"categoryList\":\"半身裙\"}");
        // The tap starts the filter screen; receiveResult then answers that very intent with
        // RESULT_OK and the skirt category, as the filter would on finish.
        a.findViewById(R.id.mTvFilter).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, result);
        until("only the skirt set shows", () -> shown(list).size() == 1);
        // Only Vela Studio's set is of the skirt category.
        assertEquals("Vela Studio", ((BrandDataBean) shown(list).get(0)).getBrand());
        // as with a brand or season filter, the unfiltered hot brands no longer head the feed
        assertEquals(View.GONE, ((View) a.findViewById(R.id.mLlHotBrand).getParent()).getVisibility());
    }
}
