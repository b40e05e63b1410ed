/*
 * Opens FavoritesDetailActivity for folder "1" with the extras a folder tap carries, and checks
 * its total, its picture and video tabs, its close on an event, and deleting a single item through
 * the circle menu. setUp stores personal_team false in user_info before the screen starts, then
 * waits for the picture tab's two rows. The tab helpers search the activity's fragment manager by
 * fragment type and are called fresh each time, while holds and items read the server's stored
 * folders. tearDown destroys the activity so its fragments stop reacting to events posted by later
 * tests.
 */
package com.elnedex.elnedex.mvp.favorites;

import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.clickRow;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.items;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.base.BaseEventBean;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesDetailActivity;
import com.elnedex.elnedex.mvp.favorites.view.fragment.FavoriteDetailPictureFragment;
import com.elnedex.elnedex.mvp.favorites.view.fragment.FavoriteDetailVideoFragment;
import com.elnedex.elnedex.mvp.picture.CircleMenuTest;
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity;
import com.elnedex.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A folder opened from the folder list, its picture tab, and deleting one picture there. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesDetailTest {
    private StubServer server;
    private FavoritesDetailActivity detail;
    private org.robolectric.android.controller.ActivityController<FavoritesDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        FavoritesTestSupport.login(server, "13800000001");
        // commit() writes synchronously, so the value is in place before the activity is built.
        App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("personal_team", false).commit();
        // the extras MineFavoritesFragment puts for a tapped folder
        Intent intent = new Intent(App.instance, FavoritesDetailActivity.class)
                .putExtra("id", "1").putExtra("name", "春夏灵感").putExtra("memo", "街拍").putExtra("total", 2);
        // The controller is kept so tearDown can take the activity through pause, stop and
        // destroy.
        controller = Robolectric.buildActivity(FavoritesDetailActivity.class, intent).setup();
        detail = controller.get();
        until(() -> pictures().getAdapter() != null && ((BaseQuickAdapter<?, ?>) pictures().getAdapter()).getData().size() == 2);
    }

    @After
    public void tearDown() {
        // its lists stop listening to the favourites events of later tests
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Returns the first fragment of that type and throws AssertionError if the tab has not been
     * added.
     */
    private FavoriteDetailPictureFragment pictureTab() {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavoriteDetailPictureFragment) return (FavoriteDetailPictureFragment) f;
        }
        throw new AssertionError("no picture tab");
    }

    private FavoriteDetailVideoFragment videoTab() {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavoriteDetailVideoFragment) return (FavoriteDetailVideoFragment) f;
        }
        throw new AssertionError("no video tab");
    }

    /**
     * Gives -1 while the list has no adapter, so a wait for 0 or 1 cannot pass before the list is
     * set up.
     */
    private int videos() {
        RecyclerView list = videoTab().getView().findViewById(R.id.mRvList);
        return list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * The unionId is matched with its quotes, so "v1" does not match an item "v10".
     */
    private boolean holds(String folderId, String unionId) {
        return server.store().find("folders", "id", folderId).getAsJsonArray("items").toString().contains("\"" + unionId + "\"");
    }

    private RecyclerView pictures() {
        return pictureTab().getView().findViewById(R.id.mRvList);
    }

    @Test
    public void openAFolder() throws Exception {
        String total = ((TextView) detail.findViewById(R.id.mTvTotal)).getText().toString();
        // Only the leading count is checked; the rest of the total text is left free.
        assertTrue(total, total.startsWith("2"));
        // Opening the folder also requests its video list, even with the picture tab showing.
        assertTrue(server.calls().toString(), server.calls().toString().contains("favorite-video-list"));

        clickRow(pictures(), 0);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(FavoritesPictureDetailListActivity.class.getName(), next.getComponent().getClassName());
        // The tapped picture's screen gets the folder id under "folderId".
        assertEquals("1", next.getStringExtra("folderId"));
    }

    @Test
    public void theFolderClosesWhenItIsDeleted() throws Exception {
        // An event with id 7 and no payload is enough for the screen to finish.
        EventBus.getDefault().post(new BaseEventBean(7, null, null));
        until(detail::isFinishing);
    }

    /** Long-presses the list's first row, lets go on the circle menu's 删除 (its fourth button) and confirms. */
    private void deleteFirstRow(RecyclerView list) {
        // Lays the list out, or the row's view holder would be null.
        FavoritesTestSupport.layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Index 3 is the fourth button of the circle menu.
        CircleMenuTest.release(detail, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvDelete).performClick();
    }

    @Test
    public void deleteOnePictureInTheFolder() throws Exception {
        // the other folder holds p2 (the first row) too: the picture leaves every folder of the user
        server.store().find("folders", "id", "2").getAsJsonArray("items").add(
                com.google.gson.JsonParser.parseString("{\"unionId\": \"p2\", \"platformId\": 1, \"mediaType\": 0, \"seq\": 9}"));
        deleteFirstRow(pictures());
        // The tab drops the row once the delete has gone through.
        until(() -> ((BaseQuickAdapter<?, ?>) pictures().getAdapter()).getData().size() == 1);

        assertEquals("[p1]", items(server, "1").toString());
        // p2 also left folder 2, which keeps only p6.
        assertEquals("[p6]", items(server, "2").toString());
    }

    @Test
    public void deleteOneVideoInTheFolder() throws Exception {
        // this folder and the other one both hold the video v1: it leaves both
        server.store().find("folders", "id", "1").getAsJsonArray("items").add(
                com.google.gson.JsonParser.parseString("{\"unionId\": \"v1\", \"platformId\": 1, \"mediaType\": 1, \"seq\": 9}"));
        // After an event with id 4 the test waits for the video tab to list the one video before
        // deleting it.
        EventBus.getDefault().post(new BaseEventBean(4, null, null));
        until(() -> videos() == 1);
        deleteFirstRow(videoTab().getView().findViewById(R.id.mRvList));
        until(() -> videos() == 0);

        // v1 is gone from the stored items of both folders.
        assertTrue(!holds("1", "v1"));
        assertTrue(!holds("2", "v1"));
    }
}
