package com.elnedex.elnedex.mvp.market;

import static com.elnedex.elnedex.mvp.search.Jobs17.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.market.view.activity.MarketDateDetailActivity;
import com.elnedex.elnedex.mvp.market.view.activity.MarketListActivity;
import com.elnedex.elnedex.mvp.search.Jobs17;
import com.elnedex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 17, job 18: the market feed opens one market-day set. */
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

    @Test
    public void marketFeed() throws Exception {
        Jobs17.login(server);
        MarketListActivity a = Robolectric.buildActivity(MarketListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        until("the market sets show", () -> adapter.getData().size() == 2);
        adapter.getOnItemClickListener().onItemClick((BaseQuickAdapter) adapter, list, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MarketDateDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DATE", next.getStringExtra("type"));
    }
}
