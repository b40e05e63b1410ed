package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishBigDetailListActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingDetailActivity;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 18: one show's pictures (show-img-list), and job 1: its large list opened from them. */
@RunWith(RobolectricTestRunner.class)
public class PublishMeetingDetailActivityTest {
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

    /** As PublishMeetingActivity opens a show. */
    private static Intent show(String showId) {
        return new Intent(App.instance, PublishMeetingDetailActivity.class)
                .putExtra("brand", "Maison Lune").putExtra("city", "巴黎").putExtra("type", "成衣")
                .putExtra("season", "2024SS").putExtra("showId", showId);
    }

    @Test
    public void oneShowsPicturesOpenInTheLargeList() throws Exception {
        PublishMeetingDetailActivity screen = Robolectric.buildActivity(PublishMeetingDetailActivity.class, show("s1")).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        PictureJobs.until(() -> adapter.getData().size() > 0);
        assertEquals(2, adapter.getData().size());
        assertEquals("p6", ((BasePictureBean) adapter.getData().get(0)).getUnionId());

        PictureJobs.clickRow(list, adapter.getHeaderLayoutCount() + 1);
        Intent next = PictureJobs.nextScreen(screen);
        assertEquals(PublishBigDetailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("showId"));
        assertEquals(1, next.getIntExtra("index", -1));

        // the large list takes the sticky pictures its caller posted
        PublishBigDetailListActivity big = Robolectric.buildActivity(PublishBigDetailListActivity.class, next).setup().get();
        RecyclerView bigList = big.findViewById(R.id.mRvList);
        PictureJobs.until(() -> bigList.getAdapter() != null && ((BaseQuickAdapter<?, ?>) bigList.getAdapter()).getData().size() == 2);
    }
}
