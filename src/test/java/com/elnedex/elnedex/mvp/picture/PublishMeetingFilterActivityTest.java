/*
 * Checks the runway filter screen under Robolectric, against a local StubServer. The test opens it
 * with empty filterParams, waits for the season request, opens the season section, and picks the
 * second season through the adapter's click listener. Then it waits for the finish button to show
 * a count of one and checks that the returned filterParams JSON carries that season. listIn()
 * finds the RecyclerView inside a filter item without knowing the item's layout.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingFilterActivity;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The runway filter loads its choices, counts the shows a choice leaves, and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class PublishMeetingFilterActivityTest {
    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search over the view tree, returning the first RecyclerView found, or null when
     * none is under v.
     */
    private static RecyclerView listIn(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = listIn(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void filterRunwayShows() throws Exception {
        Intent open = new Intent(App.instance, PublishMeetingFilterActivity.class)
                .putExtra("filterParams", "{}").putExtra("position", 0).putExtra("brandType", 0);
        PublishMeetingFilterActivity screen = Robolectric.buildActivity(PublishMeetingFilterActivity.class, open).setup().get();
        // The adapter is taken before any data arrives; its data list is polled later.
        BaseQuickAdapter<?, ?> seasons = (BaseQuickAdapter<?, ?>) listIn(screen.findViewById(R.id.mFiSeason)).getAdapter();
        // Waits for the season request to reach the server before opening the section, so the
        // click is not made before the choices are requested.
        PictureJobs.until(() -> server.calls().stream().anyMatch(c -> c.contains("common/season-list")));
        screen.findViewById(R.id.mFiSeason).performClick();
        PictureJobs.until(() -> seasons.getData().size() == 2);
        // Two seasons load, and 2024AW is the second.
        assertEquals("2024AW", seasons.getData().get(1));

        // The listener is called directly with a null view, which covers this screen's handler as
        // it only uses the position.
        seasons.getOnItemClickListener().onItemClick(seasons, null, 1);
        TextView finish = screen.findViewById(R.id.mTvFinish);
        // Finish text beginning "(1" means the count of shows left by this choice has come back as
        // one.
        PictureJobs.until(() -> finish.getText().toString().startsWith("(1"));

        finish.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result is parsed as JSON and only its season field is checked, so other keys in
        // filterParams do not affect the test.
        assertEquals("2024AW", new com.google.gson.JsonParser().parse(
                shadowOf(screen).getResultIntent().getStringExtra("filterParams")).getAsJsonObject().get("season").getAsString());
    }
}
