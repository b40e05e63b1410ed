/*
 * Tests that batch selection from a show's big list carries the show to the batch screen. The test
 * walks show detail, then its big list, then the batch screen, taking each next screen's intent
 * from the one before. It checks both the intent's type extra and the BatchFavoriteModel posted as
 * a sticky EventBus event. It then opens FavoritesBatchActivity and checks that it lists the
 * show's pictures.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishBigDetailListActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingDetailActivity;
import com.elnedex.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Batch-select from a show's big list: the batch screen gets the show (platform 2) and lists its pictures. */
@RunWith(RobolectricTestRunner.class)
public class BatchSelectTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        // Sets the gender filter on the presenter's companion, which is shared across screens, so
        // the lists it filters match the stub's data.
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        // The batch model is posted as a sticky event on the default bus, which outlives the
        // activities, so it is cleared to keep it out of the next test.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    @Test
    public void batchSelectAShowsPictures() throws Exception {
        // Show s1 is expected to list two pictures in its grid.
        Intent show = new Intent(App.instance, PublishMeetingDetailActivity.class)
                .putExtra("brand", "Maison Lune").putExtra("city", "巴黎").putExtra("type", "成衣")
                .putExtra("season", "2024SS").putExtra("showId", "s1");
        PublishMeetingDetailActivity detail = Robolectric.buildActivity(PublishMeetingDetailActivity.class, show).setup().get();
        RecyclerView grid = detail.findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> gridAdapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        PictureJobs.until(() -> gridAdapter.getData().size() == 2);
        // Header views come before the data in the adapter, so the first picture sits at position
        // getHeaderLayoutCount().
        PictureJobs.clickRow(grid, gridAdapter.getHeaderLayoutCount());
        PublishBigDetailListActivity big = Robolectric.buildActivity(PublishBigDetailListActivity.class, PictureJobs.nextScreen(detail)).setup().get();

        big.findViewById(R.id.mTvBatch).performClick();
        // nextScreen takes the intent the big list started, which must be the batch screen.
        Intent batch = PictureJobs.nextScreen(big);
        assertEquals(FavoritesBatchActivity.class.getName(), batch.getComponent().getClassName());
        // The show's platform travels twice: as the type extra "2" and as platformId 2 in the
        // sticky model, with showId s1.
        assertEquals("2", batch.getStringExtra("type"));
        BatchFavoriteModel model = EventBus.getDefault().getStickyEvent(BatchFavoriteModel.class);
        assertEquals(Integer.valueOf(2), model.getPlatformId());
        assertEquals("s1", model.getShowId());

        // The batch screen is built from the captured intent while the sticky model is still
        // posted, and it lists the same two pictures, p6 first.
        FavoritesBatchActivity screen = Robolectric.buildActivity(FavoritesBatchActivity.class, batch).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.mRvList)).getAdapter();
        PictureJobs.until(() -> adapter.getData().size() == 2);
        assertEquals("p6", ((BasePictureBean) adapter.getData().get(0)).getUnionId());
    }
}
