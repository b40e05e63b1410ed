/*
 * Robolectric tests that reach the batch screen the way a runway show does. setUp opens the show
 * page from the runway list's extras, taps its batch button and builds the batch screen from the
 * intent it starts, which carries type "2". It then waits for the two pictures and picks the
 * second one, p7. Collecting goes through the batch folder picker into an existing folder or,
 * through the create screen in type 5, into a new one; downloading queues a task that is checked
 * through DownloadEvents. tearDown settles first, then destroys the show page, clears sticky
 * events and stops the server.
 */
package com.elnedex.elnedex.mvp.favorites;

import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.clickRow;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.items;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.base.BaseEventBean;
import com.elnedex.elnedex.download.DownloadPictureManager;
import com.elnedex.elnedex.download.PictureDownloadPageStatusModel;
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean;
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseBatchFavoritesActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.CreateFavoritesActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingDetailActivity;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonElement;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A runway show's batch screen (type "2", with the model PublishMeetingDetail posts) collects and downloads the pictures picked. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesBatchCollectTest {
    private StubServer server;
    /**
     * The batch screen built in setUp, with p7 already picked, which each test starts from.
     */
    private FavoritesBatchActivity batch;
    private RecyclerView pictures;
    /**
     * Kept as a controller rather than just the activity, so tearDown can pause, stop and destroy
     * the show page.
     */
    private org.robolectric.android.controller.ActivityController<PublishMeetingDetailActivity> show;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        FavoritesTestSupport.login(server, "13800000001");
        // The gender channel is set on the presenter's companion before the show page opens and
        // loads its pictures.
        HomePresenter.Companion.setMGender("女装");
        // as the runway list opens a show
        Intent showIntent = new Intent(App.instance, PublishMeetingDetailActivity.class)
                .putExtra("brand", "Maison Lune").putExtra("city", "巴黎").putExtra("type", "成衣")
                .putExtra("season", "2024SS").putExtra("showId", "s1");
        show = Robolectric.buildActivity(PublishMeetingDetailActivity.class, showIntent).setup();
        PublishMeetingDetailActivity detail = show.get();
        detail.findViewById(R.id.mTvBatch).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Type "2" is the batch mode for a runway show.
        assertEquals("2", next.getStringExtra("type"));
        batch = Robolectric.buildActivity(FavoritesBatchActivity.class, next).setup().get();
        pictures = batch.findViewById(R.id.mRvList);
        // The pictures load after setup; the wait ends once both p6 and p7 are in the adapter.
        until(() -> ((BaseQuickAdapter<?, ?>) pictures.getAdapter()).getData().size() == 2);
        // p6, p7: the second picture is picked
        clickRow(pictures, 1);
    }

    @After
    public void tearDown() throws Exception {
        // the main thread ends what the last step left (EventBus's main poster too), and the show's page stops listening
        FavoritesTestSupport.settle();
        // The show page is destroyed only after settle, once the main thread has run what the test
        // left.
        show.pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    /**
     * Opens the folder picker from the batch screen's collect button and waits until both folders
     * are shown.
     */
    private ChooseBatchFavoritesActivity picker() throws Exception {
        batch.findViewById(R.id.mLlCollect).performClick();
        Intent next = shadowOf(batch).getNextStartedActivity();
        assertEquals("isCollect", next.getStringExtra("type"));
        ChooseBatchFavoritesActivity picker = Robolectric.buildActivity(ChooseBatchFavoritesActivity.class, next).setup().get();
        RecyclerView folders = picker.findViewById(R.id.mRvList);
        // The adapter can still be unset just after setup, so it is null-checked before the cast.
        until(() -> folders.getAdapter() != null && ((BaseQuickAdapter<?, ?>) folders.getAdapter()).getData().size() == 2);
        return picker;
    }

    @Test
    public void batchCollectRunwayPictures() throws Exception {
        ChooseBatchFavoritesActivity picker = picker();
        RecyclerView folders = picker.findViewById(R.id.mRvList);
        @SuppressWarnings("unchecked")
        List<PictureFavoritesBean> rows = (List<PictureFavoritesBean>) ((BaseQuickAdapter<?, ?>) folders.getAdapter()).getData();
        // Row 0 is folder 1, so the click below collects into it.
        assertEquals("1", rows.get(0).getId());
        clickRow(folders, 0);
        until(picker::isFinishing);

        // Folder 1 held p1 and p2. Only the picked p7 is appended; the unpicked p6 is not added.
        assertEquals("[p1, p2, p7]", items(server, "1").toString());
        // Folder 2 is unchanged.
        assertEquals("[p6]", items(server, "2").toString());
    }

    @Test
    public void batchCollectIntoANewFolder() throws Exception {
        ChooseBatchFavoritesActivity picker = picker();
        picker.findViewById(R.id.mClCreate).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(CreateFavoritesActivity.class.getName(), next.getComponent().getClassName());
        // Type 5 is the create screen's mode for a batch coming from this picker.
        assertEquals(5, next.getIntExtra("type", 0));
        CreateFavoritesActivity create = Robolectric.buildActivity(CreateFavoritesActivity.class, next).setup().get();
        ((EditText) create.findViewById(R.id.mEtName)).setText("秀场");
        create.findViewById(R.id.mTvCreate).performClick();
        until(create::isFinishing);

        // The new folder's id comes from the server, so it is found by scanning the stored folders
        // for the typed name.
        String id = null;
        for (JsonElement f : server.store().list("folders")) {
            if ("秀场".equals(f.getAsJsonObject().get("name").getAsString())) id = f.getAsJsonObject().get("id").getAsString();
        }
        // The new folder holds only the picked picture.
        assertEquals("[p7]", items(server, id).toString());
    }

    @Test
    public void batchDownloadRunwayPictures() throws Exception {
        // The recorder keeps the download status models it receives in seen, in arrival order.
        FavoritesBatchTest.DownloadEvents events = new FavoritesBatchTest.DownloadEvents();
        // The download queue must start empty, so the first model seen belongs to this test's
        // task.
        FavoritesTestSupport.noDownloadsLeft();
        EventBus.getDefault().register(events);
        try {
            // Both storage permissions are granted up front, so the download goes ahead without a
            // permission request.
            shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            batch.findViewById(R.id.mLlDownload).performClick();
            until(batch::isFinishing);
            // The whole call list is the failure message if the runway picture-list request never
            // went out.
            assertTrue(server.calls().toString(), server.calls().toString().contains("brand-img-url-list"));
            // a runway task (source type 3) of this show, holding the one picture picked
            PictureDownloadPageStatusModel queued = events.seen.get(0);
            // The source type, source id and total count are joined with spaces. Here that gives
            // type 3, an id built as brand/city/season/type from the show's extras (season ahead
            // of type, unlike their order in the intent), and a count of 1 for the single picked
            // picture.
            assertEquals("3 Maison Lune/巴黎/2024SS/成衣 1", queued.getSourceType() + " " + queued.getSourceId() + " " + queued.getTotalCount());
            // The test waits for a success status before letting the download finish.
            until(() -> events.seen.stream().anyMatch(e -> e.getDownloadStatus() == DownloadPictureManager.DOWNLOAD_SUCCESS));
            // its thread ends, and the main thread takes what it posted there (EventBus's main poster), for the later tests
            until(() -> !DownloadPictureManager.INSTANCE.getMIsRunning());
            FavoritesTestSupport.settle();
        } finally {
            // Unregistering in finally means a failed assert still doesn't leave the recorder
            // subscribed for later tests.
            EventBus.getDefault().unregister(events);
        }
    }
}
