/*
 * Tests one runway show's picture page under Robolectric with native graphics, against a local
 * StubServer. show() builds the intent the runway list sends, and each test waits for the show's
 * two pictures. The first test clicks the second picture, checks the extras sent to
 * PublishBigDetailListActivity, and builds that screen to see it load both pictures. The second
 * test goes through the batch screen, selects all, downloads, and checks that the show page's
 * progress bar and status text follow the download.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity;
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
import org.robolectric.annotation.GraphicsMode;

/** One show's pictures (show-img-list), its large list opened from them, and the progress of its batch download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishMeetingDetailActivityTest {
    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        // Static gender state on the presenter's companion; it is set before the show page loads
        // its pictures.
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As PublishMeetingActivity opens a show. */
    private static Intent show(String showId) {
        // Fixed brand, city, type and season; only showId changes between calls.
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
        // Show s1 has two pictures in the store, and p6 comes first.
        assertEquals(2, adapter.getData().size());
        assertEquals("p6", ((BasePictureBean) adapter.getData().get(0)).getUnionId());

        // Header count plus 1 is the second picture, which is why index 1 is expected in the next
        // intent.
        PictureJobs.clickRow(list, adapter.getHeaderLayoutCount() + 1);
        Intent next = PictureJobs.nextScreen(screen);
        assertEquals(PublishBigDetailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("showId"));
        assertEquals(1, next.getIntExtra("index", -1));

        // the large list takes the sticky pictures its caller posted
        PublishBigDetailListActivity big = Robolectric.buildActivity(PublishBigDetailListActivity.class, next).setup().get();
        // Building the large list from the captured intent only works because the show page posted
        // its pictures sticky before starting it.
        RecyclerView bigList = big.findViewById(R.id.mRvList);
        // The adapter may still be null right after setup, so the check guards it before counting
        // the two pictures.
        PictureJobs.until(() -> bigList.getAdapter() != null && ((BaseQuickAdapter<?, ?>) bigList.getAdapter()).getData().size() == 2);
    }

    /** The show's batch screen downloads every picture; the show page shows the download's progress. */
    @Test
    public void aBatchDownloadShowsItsProgressOnTheShow() throws Exception {
        // Storage permissions are granted before the batch download writes any picture.
        shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Installed before the download, so DevicePictures.jpegs() can count the saved pictures.
        DevicePictures.install();
        PublishMeetingDetailActivity screen = Robolectric.buildActivity(PublishMeetingDetailActivity.class, show("s1")).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.mRvList)).getAdapter();
        PictureJobs.until(() -> adapter.getData().size() == 2);

        screen.findViewById(R.id.mTvBatch).performClick();
        // The batch screen is built from the intent the batch button started, so it receives the
        // same show.
        FavoritesBatchActivity batch = Robolectric.buildActivity(FavoritesBatchActivity.class, PictureJobs.nextScreen(screen)).setup().get();
        BaseQuickAdapter<?, ?> pictures = (BaseQuickAdapter<?, ?>) ((RecyclerView) batch.findViewById(R.id.mRvList)).getAdapter();
        // The batch screen loads its own copy of the pictures; select all would have nothing to
        // select before they arrive.
        PictureJobs.until(() -> pictures.getData().size() == 2);
        batch.findViewById(R.id.mLlSelectAll).performClick();
        batch.findViewById(R.id.mLlDownload).performClick();

        // Both pictures must be written before the progress on the show page is checked.
        PictureJobs.until(() -> DevicePictures.jpegs() == 2);
        ProgressBar progress = screen.findViewById(R.id.mPbIndex);
        // The maximum of 2 matches the number of pictures downloaded.
        PictureJobs.until(() -> progress.getMax() == 2);
        // Only the ending of the status text is compared, so any done count before /2) passes.
        assertTrue(((TextView) screen.findViewById(R.id.mTvDownloadStatus)).getText().toString().endsWith("/2)"));
    }
}
