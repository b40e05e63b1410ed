/*
 * Covers the runway shows list and the filter round trip under Robolectric, against a local
 * StubServer. Each test builds PublishMeetingActivity, waits for its adapter to fill, then checks
 * the hot ranking header and the row order, or sends filter answers. Rows are clicked and the
 * started intent is read through PictureJobs.nextScreen. filter() stands in for the filter screen:
 * it clicks the filter button, takes the intent that click started, and feeds a result back with
 * RESULT_OK and a JSON filterParams string.
 */
package com.elnedex.elnedex.mvp.picture;

import static com.elnedex.elnedex.mvp.picture.PictureJobs.childCount;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingDetailActivity;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The runway shows list with its hot top 5, and a show opened from it. */
@RunWith(RobolectricTestRunner.class)
public class PublishMeetingActivityTest {
    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        // The gender is static state on the presenter's companion and picks which shows load, so
        // it is set before the screen is built.
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void runwayShowsList() throws Exception {
        PublishMeetingActivity screen = Robolectric.buildActivity(PublishMeetingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The list loads after setup returns; the hot header is checked only once rows exist.
        PictureJobs.until(() -> adapter.getData().size() > 0);

        // the hot ranking: the women's shows, the one with most pictures first
        LinearLayout hot = screen.findViewById(R.id.mLlHotBrand);
        // childCount comes from PictureJobs; the seeded shows give three entries in the hot
        // ranking.
        assertEquals(3, childCount(hot));
        assertEquals("Maison Lune", ((TextView) hot.getChildAt(0).findViewById(R.id.mTvTitle)).getText().toString());
        // the shows, newest first
        assertEquals(3, adapter.getData().size());
        assertEquals("s3", ((BasePictureBean) adapter.getData().get(0)).getShowId());

        // Header views come before the data in adapter positions, so adding the header count
        // clicks the first show, s3.
        PictureJobs.clickRow(list, adapter.getHeaderLayoutCount());
        Intent next = PictureJobs.nextScreen(screen);
        assertEquals(PublishMeetingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s3", next.getStringExtra("showId"));
        // The brand extra is the show's own brand from the store, not the hot ranking's first
        // title.
        assertEquals("东方织", next.getStringExtra("brand"));
    }

    /** The filter screen's answer reloads the list; a filter leaving nothing shows the filter hint. */
    @Test
    public void aFilterNarrowsTheListOrLeavesTheFilterHint() throws Exception {
        PublishMeetingActivity screen = Robolectric.buildActivity(PublishMeetingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Starts from all three shows, so each filter's effect can be measured against the full
        // list.
        PictureJobs.until(() -> adapter.getData().size() == 3);

        // A city-only filter leaves one show, s1.
        filter(screen, "{\"city\":\"巴黎\"}");
        PictureJobs.until(() -> adapter.getData().size() == 1);
        assertEquals("s1", ((BasePictureBean) adapter.getData().get(0)).getShowId());

        // Adding season 2024AW to the same city leaves no show at all.
        filter(screen, "{\"city\":\"巴黎\",\"season\":\"2024AW\"}");
        PictureJobs.until(() -> adapter.getData().isEmpty());
        // An empty result shows the adapter's empty view with its filter area visible, rather than
        // a bare list.
        assertEquals(View.VISIBLE, adapter.getEmptyView().findViewById(R.id.mLlFilter).getVisibility());
    }

    /**
     * The answer goes back to the activity that started the filter, through the intent it started,
     * so it follows the app's own result path.
     */
    private static void filter(PublishMeetingActivity screen, String params) throws Exception {
        screen.findViewById(R.id.mTvFilter).performClick();
        Intent open = PictureJobs.nextScreen(screen);
        Intent answer = new Intent().putExtra("filterParams", params);
        // receiveResult delivers RESULT_OK and the answer to the activity as its result handler
        // would receive them.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, answer);
    }
}
