/*
 * Exercises the full-screen picture preview under Robolectric with native graphics, against a
 * local StubServer. open() builds the intent a picture list would send, using records from the
 * server's store, and longPress() waits for the pager's current page and long-presses it to get
 * the action sheet. One test checks the page counter across a swipe, the collect route to
 * ChooseFavoritesActivity, and closing. The other saves one picture and then all of them, and
 * counts the saved JPEGs through DevicePictures. setUp removes any stored watermark, so every run
 * fetches the watermark afresh.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity;
import com.elnedex.elnedex.mvp.picture.model.PictureSizeBean;
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity;
import com.elnedex.elnedex.mvp.picture.view.adapter.PreviewPictureAdapter;
import com.elnedex.stubserver.StubServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The full-screen preview (swipe, long-press collect, tap to close), and saving its pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewPictureTest {
    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        // commit() writes synchronously, so the watermark key is gone before any screen can read
        // it.
        App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().remove("watermark").commit();
        // Installed before any screen opens, so every save the tests make is counted by
        // DevicePictures.jpegs() and recorded in its folders.
        DevicePictures.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As a big list's picture card opens the preview of its pictures at one of them. */
    private PreviewPictureActivity open(int index, String... unionIds) {
        // urls and data are parallel lists in unionIds order; index picks which of them is the
        // starting page.
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<PictureSizeBean> data = new ArrayList<>();
        for (String id : unionIds) {
            com.google.gson.JsonObject p = server.store().find("pictures", "unionId", id);
            String url = p.get("mainUrl").getAsString();
            urls.add(url);
            // Arguments go height, width, url, platformId, unionId, blogId; blogId is null when
            // the record has no such field.
            data.add(new PictureSizeBean(p.get("height").getAsInt(), p.get("width").getAsInt(), url,
                    p.get("platformId").getAsInt(), id, p.get("blogId") == null ? null : p.get("blogId").getAsString()));
        }
        // data travels as one JSON string of the beans; cacheSize and transitionName are fixed for
        // every open.
        Intent intent = new Intent(App.instance, PreviewPictureActivity.class)
                .putStringArrayListExtra("urls", urls).putExtra("data", new Gson().toJson(data))
                .putExtra("cacheSize", 1080).putExtra("transitionName", "picture0").putExtra("index", index);
        return Robolectric.buildActivity(PreviewPictureActivity.class, intent).setup().get();
    }

    private static Dialog longPress(PreviewPictureActivity screen) throws Exception {
        ViewPager pager = screen.findViewById(R.id.mVpBanner);
        // The adapter has no primary item until the pager has set a page, so it is polled before
        // the long press.
        PictureJobs.until(() -> ((PreviewPictureAdapter) pager.getAdapter()).getPrimaryItem() != null);
        ((PreviewPictureAdapter) pager.getAdapter()).getPrimaryItem().performLongClick();
        // The long press is expected to show a sheet; it is returned only after asserting it is
        // showing.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void previewSwipeCollectAndClose() throws Exception {
        // Opens at index 1 of two pictures, so the counter starts at 2/2.
        PreviewPictureActivity screen = open(1, "p1", "p2");
        TextView count = screen.findViewById(R.id.mTvCount);
        assertEquals("2/2", count.getText().toString());
        ViewPager pager = screen.findViewById(R.id.mVpBanner);
        // Moving to page 0 must update the counter to 1/2, and makes p1 the page the sheet acts
        // on.
        pager.setCurrentItem(0);
        assertEquals("1/2", count.getText().toString());

        // mTvOne on the sheet is the collect entry, and it starts the next screen for picture p1.
        longPress(screen).findViewById(R.id.mTvOne).performClick();
        Intent collect = PictureJobs.nextScreen(screen);
        assertEquals(ChooseFavoritesActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals("p1", collect.getStringExtra("id"));
        // platformId is read back as a Serializable; 1 comes from the p1 record.
        assertEquals(1, collect.getSerializableExtra("platformId"));
        assertTrue(collect.getStringExtra("url").endsWith("img/p1.png"));

        ((PreviewPictureAdapter) pager.getAdapter()).getPrimaryItem().performClick();
        // Taps the page and then presses back; the test only asserts that the activity ends up
        // finishing.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveThisPictureOrAllOfThemWithTheWatermark() throws Exception {
        // Storage permissions are granted before either save is tried.
        shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PreviewPictureActivity screen = open(0, "p1", "p2");

        // mTvTwo saves the current picture, p1, so the count is expected to reach 1.
        longPress(screen).findViewById(R.id.mTvTwo).performClick();
        PictureJobs.until(() -> DevicePictures.jpegs() == 1);
        // the watermark is asked for once and kept
        assertEquals("Pictures/ElneDex", DevicePictures.folders.get(0));
        // The fetched watermark's URL is kept in user_info under the watermark key that setUp
        // cleared.
        assertTrue(App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("watermark", "").endsWith("img/watermark.png"));

        // mTvThree saves every picture: the earlier one plus p1 and p2 gives the expected 3.
        longPress(screen).findViewById(R.id.mTvThree).performClick();
        PictureJobs.until(() -> DevicePictures.jpegs() == 3);
        // Exactly one watermark lookup over both saves shows the second save reused the stored
        // URL.
        assertEquals(1, server.calls().stream().filter(c -> c.contains("common/get-by-name?name=watermark")).count());
    }
}
