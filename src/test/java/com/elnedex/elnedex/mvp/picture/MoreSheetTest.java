/*
 * Tests the more sheet against a local server in two flows. Reporting opens the large home list
 * with p2 and taps the sheet's second entry. It then waits for exactly one report in the store and
 * checks its unionId and platformId. Deleting posts v1 as a sticky favorites_detail event and
 * opens the video list with folder 2's extras. It checks that the sheet's third entry is a visible
 * delete, confirms in the dialog that follows, and waits until folder 2's items no longer hold v1.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel;
import com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity;
import com.elnedex.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The "more" sheet of the big lists: report a picture; delete a video from the folder it was opened from. */
@RunWith(RobolectricTestRunner.class)
public class MoreSheetTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        // Sticky events stay on the default bus after a test ends; removing them keeps a later
        // screen from picking up this test's list.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    @Test
    public void reportAPicture() throws Exception {
        Activity screen = PictureJobs.openHomeLargeList(server, "p2");
        PictureJobs.row(screen.findViewById(R.id.mRvList), 0).findViewById(R.id.mTvIconMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvTwo).performClick();
        // The report is stored only after the network round trip, so the store is polled until it
        // holds one.
        PictureJobs.until(() -> server.store().list("reports").size() == 1);
        JsonObject report = server.store().list("reports").get(0).getAsJsonObject();
        assertEquals("p2", report.get("unionId").getAsString());
        assertEquals(1, report.get("platformId").getAsInt());
    }

    /** A folder's video list (as FavoriteDetailVideoFragment opens it) offers "delete"; the video leaves that folder. */
    @Test
    public void deleteAVideoFromItsFolder() throws Exception {
        ArrayList<Object> videos = new ArrayList<>();
        videos.add(new Gson().fromJson(server.store().find("videos", "unionId", "v1"), BasePictureBean.class));
        // Posted sticky before the screen is built, since a sticky event reaches subscribers that
        // register after it was posted.
        EventBus.getDefault().postSticky(new BigPictureListEventDataModel("favorites_detail", videos, true, false));
        Intent open = new Intent(App.instance, PoVideoListActivity.class)
                .putExtra("folderId", "2").putExtra("type", 2).putExtra("title", "Autumn").putExtra("index", 0);
        PoVideoListActivity screen = Robolectric.buildActivity(PoVideoListActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRvList);
        PictureJobs.until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);

        PictureJobs.row(list, 0).findViewById(R.id.mTvIconMore).performClick();
        // The visibility and label are asserted before the click, so a sheet that offers no delete
        // fails here rather than as a timeout on the store.
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.mTvThree);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(screen.getString(R.string.delete), ((TextView) delete).getText().toString());
        delete.performClick();
        // getLatestDialog now returns the dialog that the delete tap opened, and its first entry
        // is tapped to go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvOne).performClick();
        PictureJobs.until(() -> !inFolder("2", "v1"));
        assertFalse(inFolder("2", "v1"));
    }

    /**
     * True when any item in the folder's items array has this unionId; if the folder record has no
     * items array, the loop throws.
     */
    private boolean inFolder(String folder, String unionId) {
        for (JsonElement e : server.store().find("folders", "id", folder).getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("unionId").getAsString().equals(unionId)) return true;
        }
        return false;
    }
}
