/*
 * Drives FavoritesBatchActivity for folder "1" against a StubServer and checks that deleting,
 * moving, copying, downloading and drag or select-all picking act on the right pictures, reading
 * the results from the server's stored folders. setUp logs a seeded user in, opens the screen,
 * waits for the folder's two pictures and taps the first row, so most tests start with that one
 * picture picked (p2, as the delete test's result shows). The tests poll with until, which runs
 * the main looper until a condition holds, and compare against items, which lists only the
 * pictures of a stored folder. tearDown drains pending main-thread work and sticky events before
 * stopping the server, so later tests start without them.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.base.BaseEventBean;
import com.elnedex.elnedex.download.DownloadPictureManager;
import com.elnedex.elnedex.download.PictureDownloadPageStatusModel;
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean;
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseBatchFavoritesActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity;
import com.elnedex.stubserver.StubServer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The folder's batch screen (FavoritesDetail's "batch": id, type "Favorites") deletes and moves the pictures picked. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesBatchTest {
    private StubServer server;
    private FavoritesBatchActivity batch;
    private RecyclerView pictures;

    @Before
    public void setUp() throws Exception {
        // The app's requests go to this server, and each test checks its stored data rather than
        // only the screen.
        server = StubServer.start().pointAppHere();
        FavoritesTestSupport.login(server, "13800000001");
        Intent intent = new Intent(App.instance, FavoritesBatchActivity.class).putExtra("id", "1").putExtra("type", "Favorites");
        // setup() takes the activity through create, start and resume, so its first page request
        // has already been sent.
        batch = Robolectric.buildActivity(FavoritesBatchActivity.class, intent).setup().get();
        pictures = batch.findViewById(R.id.mRvList);
        // Tapping before the two seeded rows arrive would find no view holder to click.
        until(() -> ((BaseQuickAdapter<?, ?>) pictures.getAdapter()).getData().size() == 2);
        // The picked first row is p2: deleting it leaves [p1], and moving or copying it adds p2 to
        // folder 2.
        clickRow(pictures, 0);
    }

    @After
    public void tearDown() throws Exception {
        // the main thread ends what the last step left (EventBus's main poster too)
        FavoritesTestSupport.settle();
        // EventBus hands sticky events to any later subscriber on registration, so leftovers would
        // reach the next test's screens.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    @Test
    public void batchDeleteInAFolder() throws Exception {
        // Delete opens a confirmation dialog, and mTvOne is the button that sends the request.
        batch.findViewById(R.id.mLlDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvOne).performClick();
        // The request completes only while the looper runs, so the test waits for the stored
        // folder to shrink before asserting.
        until(() -> items(server, "1").size() == 1);

        assertEquals("[p1]", items(server, "1").toString());
    }

    @Test
    public void batchMoveToAnotherFolder() throws Exception {
        batch.findViewById(R.id.mLlMove).performClick();
        // Robolectric only records the started intent, so the test builds the picker from it to
        // carry the extras over.
        Intent next = shadowOf(batch).getNextStartedActivity();
        ChooseBatchFavoritesActivity picker = Robolectric.buildActivity(ChooseBatchFavoritesActivity.class, next).setup().get();
        RecyclerView folders = picker.findViewById(R.id.mRvList);
        // The picker's adapter may be unset at first, hence the null check before counting its two
        // folder rows.
        until(() -> folders.getAdapter() != null && ((BaseQuickAdapter<?, ?>) folders.getAdapter()).getData().size() == 2);
        // getData() is typed by wildcard, so the list is cast to the row type to read
        // getExistStatus.
        @SuppressWarnings("unchecked")
        List<PictureFavoritesBean> rows = (List<PictureFavoritesBean>) ((BaseQuickAdapter<?, ?>) folders.getAdapter()).getData();
        // the folder the pictures come from already holds them
        assertEquals(2, (int) rows.get(1).getExistStatus());
        // Row 0 is folder 2, the target; the picker finishes once the move has gone through, which
        // the next wait relies on.
        clickRow(folders, 0);
        until(picker::isFinishing);

        assertEquals("[p1]", items(server, "1").toString());
        // p2 left folder 1 and now sits after folder 2's own p6.
        assertEquals("[p6, p2]", items(server, "2").toString());
    }

    @Test
    public void batchCopyToAnotherFolder() throws Exception {
        batch.findViewById(R.id.mLlCopy).performClick();
        Intent next = shadowOf(batch).getNextStartedActivity();
        // Copy opens the same picker as move, marked by the type extra "isCopy".
        assertEquals("isCopy", next.getStringExtra("type"));
        ChooseBatchFavoritesActivity picker = Robolectric.buildActivity(ChooseBatchFavoritesActivity.class, next).setup().get();
        RecyclerView folders = picker.findViewById(R.id.mRvList);
        until(() -> folders.getAdapter() != null && ((BaseQuickAdapter<?, ?>) folders.getAdapter()).getData().size() == 2);
        clickRow(folders, 0);
        until(picker::isFinishing);

        // the folder the picture comes from keeps it
        assertEquals("[p1, p2]", items(server, "1").toString());
        assertEquals("[p6, p2]", items(server, "2").toString());
    }

    /** With "select all" the picker lists the folder's pictures from the server and the copy takes them all. */
    @Test
    public void selectAllThenCopy() throws Exception {
        batch.findViewById(R.id.mLlSelectAll).performClick();
        // Select all is pressed before copy, so the picker receives no fixed list of the picked
        // pictures.
        batch.findViewById(R.id.mLlCopy).performClick();
        ChooseBatchFavoritesActivity picker = Robolectric.buildActivity(ChooseBatchFavoritesActivity.class, shadowOf(batch).getNextStartedActivity()).setup().get();
        RecyclerView folders = picker.findViewById(R.id.mRvList);
        RecyclerView chosen = picker.findViewById(R.id.mRvCover);
        // Both lists must fill: mRvCover holds the pictures to copy, and tapping a folder earlier
        // could copy fewer than the two.
        until(() -> folders.getAdapter() != null && ((BaseQuickAdapter<?, ?>) folders.getAdapter()).getData().size() == 2
                && ((BaseQuickAdapter<?, ?>) chosen.getAdapter()).getData().size() == 2);
        clickRow(folders, 0);
        until(picker::isFinishing);

        assertEquals("[p1, p2]", items(server, "1").toString());
        // Both pictures of folder 1 join folder 2 after p6, giving three, while folder 1 keeps its
        // own.
        assertEquals("[p6, p1, p2]", items(server, "2").toString());
    }

    @Test
    public void batchDownload() throws Exception {
        DownloadEvents events = new DownloadEvents();
        // The manager is shared by the whole process, so its queue is cleared first and
        // events.seen.get(0) is this test's task.
        FavoritesTestSupport.noDownloadsLeft();
        // Registered before the click so the first queued-task event is not missed.
        EventBus.getDefault().register(events);
        try {
            // Grants both storage permissions on the shadow application before the click, so any
            // permission check on the download path passes.
            shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            batch.findViewById(R.id.mLlDownload).performClick();
            // The batch screen finishes after handing the task over, and only then are the events
            // read.
            until(batch::isFinishing);
            // The failure message prints every call the server saw, in case none asked for
            // "img-url-list".
            assertTrue(server.calls().toString(), server.calls().toString().contains("img-url-list"));
            // DownloadPictureManager takes the one picture picked as a task of this folder (source type 1) ...
            PictureDownloadPageStatusModel queued = events.seen.get(0);
            // Joining three fields gives one readable assertion: source type 1, source id 1 (the
            // folder), total count 1.
            assertEquals("1 1 1", queued.getSourceType() + " " + queued.getSourceId() + " " + queued.getTotalCount());
            // ... and its thread fetches it and hands it to the system's picture store (the host)
            until(() -> events.seen.stream().anyMatch(e -> e.getDownloadStatus() == DownloadPictureManager.DOWNLOAD_SUCCESS));
            // its thread ends, and the main thread takes what it posted there (EventBus's main poster), for the later tests
            until(() -> !DownloadPictureManager.INSTANCE.getMIsRunning());
            FavoritesTestSupport.settle();
        } finally {
            // In finally so the subscriber is removed even when an assertion fails, and later
            // posts cannot reach it.
            EventBus.getDefault().unregister(events);
        }
    }

    /**
     * A subscriber of its own lets this test listen for download events without registering the
     * test class.
     */
    public static class DownloadEvents {
        final List<PictureDownloadPageStatusModel> seen = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Subscribe
        public void on(BaseEventBean event) {
            // Only id 52 is kept, and its payload is cast to PictureDownloadPageStatusModel; every
            // other id is dropped.
            if (event.getEventId() == 52) seen.add((PictureDownloadPageStatusModel) event.getEventObj());
        }
    }

    /** A long press on one picture, then the finger drawn over another, picks both. */
    @Test
    public void dragSelect() throws Exception {
        // All events of one gesture share this down time, as MotionEvent expects.
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, 1);
        // A full second of looper time passes the long-press timeout, so the press on row 1 turns
        // into a long press.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The moves carry the touch from row 1 onto row 0, so the drag picks row 0 as well.
        touch(down, MotionEvent.ACTION_MOVE, 0);
        touch(down, MotionEvent.ACTION_MOVE, 0);
        touch(down, MotionEvent.ACTION_UP, 0);
        ShadowLooper.idleMainLooper();
        // The title carries the count of picked pictures, two after the drag.
        assertEquals("已选择2张", ((TextView) batch.findViewById(R.id.mTvTitle)).getText().toString());

        batch.findViewById(R.id.mLlDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvOne).performClick();
        // Deleting both picked pictures leaves folder 1 with none.
        until(() -> items(server, "1").isEmpty());
    }

    /** A touch over row i of the picture grid as the window lays it out. */
    private void touch(long down, int action, int row) {
        // Advances the clock between events and lets pending layout run, since
        // findViewHolderForAdapterPosition gives null for a row not laid out.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View over = pictures.findViewHolderForAdapterPosition(row).itemView;
        // The point is the row's centre in the list's coordinates (getLeft and getTop are relative
        // to the parent): a row at left 0 and 540 wide gives x 270.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                over.getLeft() + over.getWidth() / 2f, over.getTop() + over.getHeight() / 2f, 0);
        pictures.dispatchTouchEvent(e);
        // The event goes back to MotionEvent's pool once dispatched.
        e.recycle();
    }

    /** "Select all" takes the pages not loaded yet too; a picture then unticked is all that stays. */
    @Test
    public void selectAllThenUntickOne() throws Exception {
        // Folder 1's stored items are changed in place, so the next screen opened reads 30
        // pictures.
        com.google.gson.JsonArray stored = server.store().find("folders", "id", "1").getAsJsonArray("items");
        for (int i = 1; i <= 28; i++) {
            // Adds x1 to x28 with seq 11 to 38: i = 1 gives x1 with seq 11, i = 28 gives x28 with
            // seq 38.
            stored.add(com.google.gson.JsonParser.parseString("{\"unionId\": \"x" + i + "\", \"platformId\": 1, \"mediaType\": 0, \"seq\": " + (10 + i) + "}"));
        }
        Intent intent = new Intent(App.instance, FavoritesBatchActivity.class).putExtra("id", "1").putExtra("type", "Favorites");
        // A new screen, because the one from setUp already holds the old two-picture list.
        FavoritesBatchActivity all = Robolectric.buildActivity(FavoritesBatchActivity.class, intent).setup().get();
        RecyclerView list = all.findViewById(R.id.mRvList);
        // At least 27 rows, not 30, so the later pages may still be unloaded when select all runs.
        until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 27);

        all.findViewById(R.id.mLlSelectAll).performClick();
        // The count is 30 even though not every page has been loaded.
        assertEquals("已选择30张", ((TextView) all.findViewById(R.id.mTvTitle)).getText().toString());
        // Row 0 is x28, as the final assertion shows; tapping it unticks it and the count drops to
        // 29.
        clickRow(list, 0);
        assertEquals("已选择29张", ((TextView) all.findViewById(R.id.mTvTitle)).getText().toString());
        all.findViewById(R.id.mLlDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvOne).performClick();
        until(() -> items(server, "1").size() == 1);

        // All 29 ticked pictures are deleted, so only x28 stays.
        assertEquals("[x28]", items(server, "1").toString());
    }
}
