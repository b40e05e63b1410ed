/*
 * Opens the TOP history, trend detail and trend list screens directly, each with the extras or
 * state the home feed would give it, and checks what they load from a stub server. setUp logs a
 * seeded phone in and sets the presenter's gender to 女装 before any screen is built. Lists fill in
 * the background, so each check runs the looper until the adapter reaches the expected size. Views
 * are then measured and laid out by hand so that view holders exist to click.
 */
package com.elnedex.elnedex.mvp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.view.activity.HistoryTopActivity;
import com.elnedex.elnedex.mvp.home.view.activity.TopDetailActivity;
import com.elnedex.elnedex.mvp.home.view.activity.TrendDetailActivity;
import com.elnedex.elnedex.mvp.home.view.activity.TrendListActivity;
import com.elnedex.elnedex.mvp.home.view.fragment.TrendListDetailFragment;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Today's TOP history, trend articles and the trend list, each from the extras the home feed gives it. */
@RunWith(RobolectricTestRunner.class)
public class TrendAndTopTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        HomeJobs.login(server, "13800000001");
        com.elnedex.elnedex.mvp.home.presenter.HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void todayTop() throws Exception {
        HistoryTopActivity history = Robolectric.buildActivity(HistoryTopActivity.class).setup().get();
        RecyclerView days = history.findViewById(R.id.mRvList);
        // At least two days must load. Only the first day's inner list is checked after that.
        assertTrue(HomeJobs.idleUntil(() -> days.getAdapter().getItemCount() >= 2));
        layOut(days);
        // Each day row holds its own nested list with the same id. It is looked up inside the
        // row's item view, because a lookup on the activity would return the outer list.
        RecyclerView firstDay = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mRvList);
        layOut(firstDay);
        // The first day holds two entries. Tapping the second one must start the detail screen
        // with a data extra containing that entry's title.
        assertEquals(2, firstDay.getAdapter().getItemCount());
        firstDay.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The intent is read without idling, so the click has to start the screen right away.
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(TopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("data"), next.getStringExtra("data").contains("街头T恤"));
    }

    @Test
    public void readTrendArticle() throws Exception {
        // The data extra is the article as JSON. The screen takes its id to ask the server for
        // that article.
        Intent intent = new Intent(App.instance, TrendDetailActivity.class)
                .putExtra("data", "{\"id\":\"a1\",\"title\":\"2024春夏流行色\",\"type\":\"色彩\"}");
        TrendDetailActivity detail = Robolectric.buildActivity(TrendDetailActivity.class, intent).setup().get();
        RecyclerView pages = detail.findViewById(R.id.mRvList);
        assertTrue(HomeJobs.idleUntil(() -> pages.getAdapter().getItemCount() >= 2));
        // The server's log line must show the info request for id a1 together with a 200 status.
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(c -> c.contains("/article/info?id=a1") && c.contains(" 200")));
    }

    @Test
    public void aMissingTrendArticleTellsTheUser() throws Exception {
        // The stub server has no article with this id. The screen must answer with a toast, which
        // latestToast reads from the app's own toast view.
        Intent intent = new Intent(App.instance, TrendDetailActivity.class).putExtra("data", "{\"id\":\"gone\"}");
        Robolectric.buildActivity(TrendDetailActivity.class, intent).setup();
        assertTrue(HomeJobs.idleUntil(() -> "文章不存在".equals(HomeJobs.latestToast())));
    }

    @Test
    public void trendList() throws Exception {
        TrendListActivity list = Robolectric.buildActivity(TrendListActivity.class).setup().get();
        ViewPager pager = list.findViewById(R.id.mVpTrend);
        // The pager has no adapter until the tabs load, so the null check must run before
        // getCount.
        assertTrue(HomeJobs.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        assertEquals("面料", pager.getAdapter().getPageTitle(2).toString());
        // The 最新 page should show two articles. Page 2 is then selected before waiting for its
        // single article.
        assertTrue(HomeJobs.idleUntil(() -> articlesOn(list, "最新") == 2));
        pager.setCurrentItem(2, false);
        assertTrue(HomeJobs.idleUntil(() -> articlesOn(list, "面料") == 1));
    }

    /** How many articles the list page of this title shows. */
    private static int articlesOn(TrendListActivity list, String title) {
        // Finds the page by its title argument. It returns -1 while the fragment has no view or
        // its list has no adapter, so a wait on it just keeps polling.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrendListDetailFragment && f.getView() != null && title.equals(f.getArguments().getString("title"))) {
                RecyclerView rv = f.getView().findViewById(R.id.mRvList);
                return rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
            }
        }
        return -1;
    }
}
