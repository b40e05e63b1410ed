/*
 * Tests the home tab of HomeActivity against a stub server. setUp sets the static gender before
 * building the activity, logs in and waits until the first trend title and the two day-top rows
 * show, so every test starts from a loaded feed. tearDown takes the activity through pause, stop
 * and destroy before stopping the server. Tests check section sizes, dismissing the notice, which
 * the server records as read, the screens that rows open, and picking a gender from the title's
 * dialog, which reloads the feed.
 */
package com.elnedex.elnedex.mvp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.home.view.activity.HistoryTopActivity;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.elnedex.mvp.home.view.activity.TrendDetailActivity;
import com.elnedex.elnedex.mvp.home.view.activity.TrendListActivity;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home tab: the feed's sections, the notice, the gender switch, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private StubServer server;
    /**
     * Kept so tearDown can drive the activity to its end.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        // The gender sits in static companion state that outlives a test, and switchGender changes
        // it, so it is reset before each activity.
        HomePresenter.Companion.setMGender("女装");
        HomeJobs.login(server, "13800000001");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        TextView firstTrend = home.findViewById(R.id.mTvFirstTitle);
        RecyclerView top = home.findViewById(R.id.mRvDayTop);
        // idleUntil's result is asserted, so a feed that never loads fails here.
        assertTrue("the feed loaded", HomeJobs.idleUntil(() -> "2024春夏流行色".contentEquals(firstTrend.getText())
                && top.getAdapter().getItemCount() == 2));
    }

    @After
    public void tearDown() {
        // The activity is destroyed before its server goes away.
        controller.pause().stop().destroy();
        server.stop();
    }

    private int count(int recyclerId) {
        // The item count of the adapter behind the list with this id.
        return ((RecyclerView) home.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    @Test
    public void browseTheHomeFeed() throws Exception {
        assertEquals("轻盈面料", ((TextView) home.findViewById(R.id.mTvSecondTitle)).getText().toString());
        assertTrue(HomeJobs.idleUntil(() -> count(R.id.mRvFashionBlogger) == 4 && count(R.id.mRvDayTStage) == 3
                && count(R.id.mRvVideoBlogger) == 1));
        TextView tips = home.findViewById(R.id.mTvTips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("新功能：以图搜图上线啦", tips.getText().toString());

        home.findViewById(R.id.mIconClose).performClick();
        JsonArray read = new JsonArray();
        // Waits for the read list to appear on the user's record before comparing it whole.
        assertTrue(HomeJobs.idleUntil(() -> server.store().userByPhone("13800000001").has("readNotices")
                && server.store().userByPhone("13800000001").getAsJsonArray("readNotices").size() > 0));
        // The expected read list holds only notice "n1".
        read.add(new JsonPrimitive("n1"));
        assertEquals(read, server.store().userByPhone("13800000001").get("readNotices"));
        // The notice bar is hidden once closed.
        assertEquals(View.GONE, tips.getVisibility());

        home.findViewById(R.id.mClFirstTrend).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TrendDetailActivity.class.getName(), next.getComponent().getClassName());
        // The trend travels as JSON in the "data" extra.
        assertTrue(next.getStringExtra("data").contains("\"id\":\"a1\""));
        home.findViewById(R.id.mViewTopMoreClick).performClick();
        assertEquals(HistoryTopActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.mViewTrendMoreClick).performClick();
        assertEquals(TrendListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the gender dialog from the title and picks the entry at this position. */
    private void pickGender(int position) {
        home.findViewById(R.id.mLlTitle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView genders = dialog.findViewById(R.id.mRvList);
        // Laid out at a fixed size so the holder at the given position exists; without a layout
        // the lookup finds no holder.
        genders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        genders.layout(0, 0, 1080, 1920);
        genders.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void switchGender() throws Exception {
        // Position 1 is the entry that sets the gender to 男装, as asserted below.
        pickGender(1);

        TextView firstTrend = home.findViewById(R.id.mTvFirstTitle);
        assertTrue(HomeJobs.idleUntil(() -> count(R.id.mRvDayTop) == 1 && "夹克的新轮廓".contentEquals(firstTrend.getText())));
        assertEquals("男装", HomePresenter.Companion.getMGender());
        // Waited on by itself, after the first sections already match.
        assertTrue(HomeJobs.idleUntil(() -> count(R.id.mRvDayTStage) == 1));
    }

    @Test
    public void pullToRefreshEndsForKids() throws Exception {
        // 童装's home config has no 最新趋势 section: only 今日TOP (empty for 童装) answers a refresh
        pickGender(2);
        // Waits until the day-top list is empty and the trend section hidden, i.e. the kids'
        // config has been applied.
        assertTrue(HomeJobs.idleUntil(() -> count(R.id.mRvDayTop) == 0
                && home.findViewById(R.id.mClTrend).getVisibility() == View.GONE));
        SmartRefreshLayout pull = home.findViewById(R.id.mSrlList);
        // Starts a refresh from code; the test passes only if it ends even though one section is
        // missing.
        pull.autoRefresh();
        assertTrue("the refresh ended", HomeJobs.idleUntil(() -> !pull.isRefreshing()));
    }
}
