/*
 * Runs the collect flow under Robolectric against a local server, which each test starts, logs
 * into and stops afterwards; the home gender is set before any screen is built. The test taps a
 * large-list card's collect icon and checks that the chooser intent names the picture. It then
 * builds the chooser from that very intent and waits for its two folders to load. It taps the
 * folder named Autumn and, once the chooser is finishing, reads the server's store to confirm that
 * folder 2 holds the picture.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean;
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A big list card's collect icon opens the folder chooser with its picture, which a tap on a folder collects. */
@RunWith(RobolectricTestRunner.class)
public class CollectPictureTest {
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

    @Test
    public void collectACardsPictureIntoAFolder() throws Exception {
        Activity screen = PictureJobs.openHomeLargeList(server, "p5");
        PictureJobs.row(screen.findViewById(R.id.mRvList), 0).findViewById(R.id.mTvIconCollect).performClick();
        Intent choose = PictureJobs.nextScreen(screen);
        assertEquals(ChooseFavoritesActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("p5", choose.getStringExtra("id"));

        ChooseFavoritesActivity picker = Robolectric.buildActivity(ChooseFavoritesActivity.class, choose).setup().get();
        RecyclerView folders = picker.findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) folders.getAdapter();
        // The folders arrive from the server after the chooser is built, so the looper is run
        // until exactly two are in the adapter rather than reading the data at once.
        PictureJobs.until(() -> adapter.getData().size() == 2);
        List<?> data = adapter.getData();
        int autumn = -1;
        // Autumn is found by name, not by position, so the order the server returns the folders in
        // does not matter; if no folder has that name, autumn stays -1 and the click below lands
        // on the position before the first data row.
        for (int i = 0; i < data.size(); i++) if ("Autumn".equals(((PictureFavoritesBean) data.get(i)).getName())) autumn = i;
        // Adapter positions count header views before the data: with one header and Autumn at data
        // index 1, the row clicked is position 2.
        PictureJobs.clickRow(folders, adapter.getHeaderLayoutCount() + autumn);
        // Waiting for the chooser to finish keeps the store check below from running before the
        // tap has had its effect.
        PictureJobs.until(picker::isFinishing);

        boolean stored = false;
        // The loop ORs over every item, so the picture passes wherever it sits in folder 2's
        // items.
        for (JsonElement e : server.store().find("folders", "id", "2").getAsJsonArray("items")) {
            stored |= e.getAsJsonObject().get("unionId").getAsString().equals("p5");
        }
        assertTrue(stored);
    }
}
