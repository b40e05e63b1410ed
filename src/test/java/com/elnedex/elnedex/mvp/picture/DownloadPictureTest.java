/*
 * Tests downloads from the large home list against a local server and the DevicePictures provider.
 * Setup runs before any screen opens: it logs in, sets the gender, stores a watermark URL on the
 * server, grants the storage permissions and installs the provider. One test saves from card 1's
 * download icon and card 0's more sheet. It counts the whole JPEGs written and checks that the
 * watermark was fetched. The other test points p1's main URL at a path the server lacks and
 * expects the failure toast with no JPEG saved. Toasts are read from the screen's own toast view.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Downloading a big list card's picture from its icon and from its "more" sheet; a picture that can't be had. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadPictureTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
        // the watermark as the start stores it
        App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("watermark", server.baseUrl() + "img/watermark.png").commit();
        // Granted before the screen opens, so the saves do not wait on a permission the app lacks.
        shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Installed last in setup, so this test's inserts start from empty lists.
        DevicePictures.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the toast view inside the activity's layout; it throws if the screen has no mLlToast.
     */
    private static String toast(Activity screen) {
        return ((TextView) screen.findViewById(R.id.mLlToast).findViewById(R.id.mTvContent)).getText().toString();
    }

    @Test
    public void downloadFromTheCardIconAndTheMoreSheet() throws Exception {
        Activity screen = PictureJobs.openHomeLargeList(server, "p1", "p2");
        RecyclerView list = screen.findViewById(R.id.mRvList);

        PictureJobs.row(list, 1).findViewById(R.id.mTvIconDown).performClick();
        // Neither the saved bytes nor the success toast exist right after the click, so the looper
        // runs until both hold.
        PictureJobs.until(() -> DevicePictures.jpegs() == 1 && toast(screen).equals("下载成功"));

        PictureJobs.row(list, 0).findViewById(R.id.mTvIconMore).performClick();
        // The latest dialog is the sheet that the more icon just opened; its fourth entry is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvFour).performClick();
        PictureJobs.until(() -> DevicePictures.jpegs() == 2);
        // The watermark URL stored in setup must have been requested by at least one of the two
        // downloads.
        assertTrue(server.calls().stream().anyMatch(c -> c.startsWith("GET /img/watermark.png")));
    }

    /** A picture the server can't give is not saved, and the download says it failed. */
    @Test
    public void aPictureThatCantBeHadFails() throws Exception {
        // The stored record is changed before the list opens, so the bean built from it carries
        // the URL the server cannot serve.
        server.store().find("pictures", "unionId", "p1").addProperty("mainUrl", server.baseUrl() + "gone/p1.png");
        Activity screen = PictureJobs.openHomeLargeList(server, "p1");
        PictureJobs.row(screen.findViewById(R.id.mRvList), 0).findViewById(R.id.mTvIconMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvOne).performClick();
        PictureJobs.until(() -> toast(screen).equals("下载失败"));
        // Only whole JPEGs are counted, so an entry that was inserted but left empty would still
        // pass this check.
        assertEquals(0, DevicePictures.jpegs());
    }
}
