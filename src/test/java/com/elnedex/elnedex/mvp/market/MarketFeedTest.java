/*
 * Drives the market feed screen against a stub server on the women's and men's channels. The
 * server is started once for the whole class, so both tests read the same seeded store. Each test
 * logs in again and sets the channel through `openFeed` before building the activity. The first
 * test checks that two sets show, taps the first one and reads the intent it starts. The second
 * test checks that the men's channel keeps a single set.
 */
package com.elnedex.elnedex.mvp.market;

import static com.elnedex.elnedex.mvp.search.SearchJobs.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.market.model.MarketListBean;
import com.elnedex.elnedex.mvp.market.view.activity.MarketDateDetailActivity;
import com.elnedex.elnedex.mvp.market.view.activity.MarketListActivity;
import com.elnedex.elnedex.mvp.search.SearchJobs;
import com.elnedex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The market feed opens one market-day set. */
@RunWith(RobolectricTestRunner.class)
public class MarketFeedTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Sets the channel before the activity is built, so the feed the screen loads belongs to that
     * channel.
     */
    private static MarketListActivity openFeed(String gender) throws Exception {
        SearchJobs.login(server);
        HomePresenter.Companion.setMGender(gender);
        return Robolectric.buildActivity(MarketListActivity.class).setup().get();
    }

    @Test
    public void marketFeed() throws Exception {
        MarketListActivity a = openFeed("女装");
        RecyclerView list = a.findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Polls until the asynchronous load has filled the adapter; reading the data earlier would
        // find it empty.
        until("the market sets show", () -> adapter.getData().size() == 2);
        assertEquals("the men's picture of the day is not in its set", 1, ((MarketListBean) adapter.getData().get(0)).getUrlList().size());
        // Calls the listener directly with position 0, with no layout or view needed; the raw cast
        // satisfies the wildcard-typed adapter.
        adapter.getOnItemClickListener().onItemClick((BaseQuickAdapter) adapter, list, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MarketDateDetailActivity.class.getName(), next.getComponent().getClassName());
        // "DATE" marks a single market-day set, unlike the "season" type that the market screen
        // sends.
        assertEquals("DATE", next.getStringExtra("type"));
    }

    @Test
    public void theMensChannelLeavesOnlyMensSets() throws Exception {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) openFeed("男装").<RecyclerView>findViewById(R.id.mRvList).getAdapter();
        until("the men's set shows", () -> adapter.getData().size() == 1);
        MarketListBean set = (MarketListBean) adapter.getData().get(0);
        // Comparing both values as one list shows the market name and the picture count together
        // when the assertion fails.
        assertEquals(java.util.Arrays.asList("东大门", 1), java.util.Arrays.asList(set.getMarketName(), set.getUrlList().size()));
    }
}
