/*
 * Robolectric tests that drive the single-picture folder picker against a fresh stub server, with
 * the user logged in and every BaseEventBean id recorded. The open helper builds the picker from
 * the extras a picture's menu supplies and waits until two folders are shown. tapFolder then
 * clicks a row by its name, and each test checks the server's per-folder item lists and the
 * recorded ids. createFrom instead goes through the picker's create row into the create screen,
 * types a name and submits. tearDown unregisters, clears sticky events and stops the server, so
 * nothing carries into the next test.
 */
package com.elnedex.elnedex.mvp.favorites;

import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.clickRow;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.items;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.base.BaseEventBean;
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean;
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.CreateFavoritesActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesDetailActivity;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A picture's menu opens the folder picker to collect, copy or move it, or to make a new folder for it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseFavoritesTest {
    /**
     * A new server is started for each test in setUp and stopped in tearDown; its base URL also
     * forms the picture URL handed to the picker.
     */
    private StubServer server;
    /**
     * Tests check only whether an id is present, so the order and any duplicates don't matter.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * EventBus calls this for each BaseEventBean posted while the instance is registered. No
     * threadMode is given, so it runs on the posting thread.
     */
    @Subscribe
    public void onEvent(BaseEventBean e) {
        events.add(e.getEventId());
    }

    @Before
    public void setUp() throws Exception {
        // login takes the server, so the server has to be started and pointed at first.
        server = StubServer.start().pointAppHere();
        FavoritesTestSupport.login(server, "13800000001");
        // Registering after login means events posted during login are not recorded; only those
        // from the test's own steps are.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The create flow posts a sticky batch event. Clearing it stops it from being delivered to
        // a subscriber in the next test.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    /** The extras a picture's menu puts (FavoritesPictureDetailListActivity.startFavoriteActivity/WithMove). */
    private ChooseFavoritesActivity open(String unionId, String type, String fromId) throws Exception {
        // Every test uses the same picture URL, and only the id, type and fromId extras change.
        Intent intent = new Intent(App.instance, ChooseFavoritesActivity.class)
                .putExtra("url", server.baseUrl() + "img/p3.png").putExtra("platformId", 1)
                .putExtra("id", unionId).putExtra("type", type);
        // Only a move passes fromId. For collect and copy the extra is left out entirely rather
        // than put as null.
        if (fromId != null) intent.putExtra("fromId", fromId);
        // setup() takes the activity through create, start and resume, so its views exist and its
        // load begins.
        ChooseFavoritesActivity picker = Robolectric.buildActivity(ChooseFavoritesActivity.class, intent).setup().get();
        // The folder list fills in from the server after setup. Every test here expects exactly
        // two folders, so the wait ends once both are in the adapter.
        until(() -> folders(picker).size() == 2);
        return picker;
    }

    /**
     * The adapter's rows are cast to PictureFavoritesBean; any other row type throws
     * ClassCastException.
     */
    private static List<PictureFavoritesBean> folders(ChooseFavoritesActivity picker) {
        List<PictureFavoritesBean> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list(picker).getAdapter()).getData()) out.add((PictureFavoritesBean) o);
        return out;
    }

    private static RecyclerView list(ChooseFavoritesActivity picker) {
        return picker.findViewById(R.id.mRvList);
    }

    /**
     * Clicks the first row whose name matches exactly. An unknown name fails the test instead of
     * tapping nothing.
     */
    private static void tapFolder(ChooseFavoritesActivity picker, String name) {
        List<PictureFavoritesBean> folders = folders(picker);
        for (int i = 0; i < folders.size(); i++) {
            if (name.equals(folders.get(i).getName())) {
                clickRow(list(picker), i);
                return;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    @Test
    public void collectOnePictureIntoAFolder() throws Exception {
        ChooseFavoritesActivity picker = open("p3", "isCollect", null);
        tapFolder(picker, "Autumn");
        // The picker finishing marks the end of the collect; the server state is checked after it.
        until(picker::isFinishing);

        // Folder 2 held p6, and the collected p3 is appended after it.
        assertEquals("[p6, p3]", items(server, "2").toString());
        assertTrue(events.contains(3));
        // a tap on the toast ("open folder") opens the folder it went to
        android.view.ViewGroup decor = (android.view.ViewGroup) picker.getWindow().getDecorView();
        // The decor view's last child is the overlay shown over the picker after collecting.
        android.view.View overToast = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(android.view.View.VISIBLE, overToast.getVisibility());
        Thread.sleep(650); // a tap, not the row tap's double
        overToast.performClick();
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(FavoritesDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen gets the id of the folder the picture went into, here "2".
        assertEquals("2", open.getStringExtra("id"));
    }

    @Test
    public void aFolderThatHoldsThePictureIsRefused() throws Exception {
        ChooseFavoritesActivity picker = open("p1", "isCopy", null);
        // Row 1 is flagged as already holding p1, and that is the row tapped next.
        assertTrue(folders(picker).get(1).getCollect());
        tapFolder(picker, "春夏灵感");
        // settle lets pending work run, so any request the tap started would already have reached
        // the server.
        FavoritesTestSupport.settle();

        assertFalse(picker.isFinishing());
        // The call text serves as the failure message, naming any collect-img request that went
        // out.
        for (String call : server.calls()) assertFalse(call, call.contains("collect-img"));
    }

    @Test
    public void moveOnePictureToAnotherFolder() throws Exception {
        ChooseFavoritesActivity picker = open("p1", "isMove", "1");
        tapFolder(picker, "Autumn");
        until(picker::isFinishing);

        // p1 leaves folder 1, going from p1, p2 to just p2, and is appended to folder 2, going
        // from p6 to p6, p1.
        assertEquals("[p2]", items(server, "1").toString());
        assertEquals("[p6, p1]", items(server, "2").toString());
        // A move must post both ids 3 and 6, whereas the collect test checks only for 3.
        assertTrue(events.contains(3) && events.contains(6));
    }

    /** The picker's create row: CreateFavorites type 4 with the sticky one-picture batch. */
    private CreateFavoritesActivity createFrom(ChooseFavoritesActivity picker) {
        picker.findViewById(R.id.mClCreate).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(CreateFavoritesActivity.class.getName(), next.getComponent().getClassName());
        // The create screen gets type 4 here, while the batch picker passes 5 and the Mine tab 1.
        assertEquals(4, next.getIntExtra("type", 0));
        // The create screen is built from the exact intent the picker started, so all of the
        // picker's extras reach it.
        CreateFavoritesActivity create = Robolectric.buildActivity(CreateFavoritesActivity.class, next).setup().get();
        ((EditText) create.findViewById(R.id.mEtName)).setText("Coats");
        // Returns as soon as create is tapped; callers wait for both screens to finish.
        create.findViewById(R.id.mTvCreate).performClick();
        return create;
    }

    @Test
    public void createAFolderAndPutThePictureInIt() throws Exception {
        ChooseFavoritesActivity picker = open("p3", "isCollect", null);
        CreateFavoritesActivity create = createFrom(picker);
        // The wait needs both the create screen and the picker finished before any server state is
        // read.
        until(() -> create.isFinishing() && picker.isFinishing());

        // The new folder's id is assigned by the server, so it is looked up by name.
        JsonObject folder = server.store().find("folders", "name", "Coats");
        assertEquals("[p3]", items(server, folder.get("id").getAsString()).toString());
        assertTrue(events.contains(4));
    }

    @Test
    public void createAFolderAndMoveThePictureThere() throws Exception {
        ChooseFavoritesActivity picker = open("p1", "isMove", "1");
        CreateFavoritesActivity create = createFrom(picker);
        until(() -> create.isFinishing() && picker.isFinishing());

        JsonObject folder = server.store().find("folders", "name", "Coats");
        assertEquals("[p1]", items(server, folder.get("id").getAsString()).toString());
        assertEquals("[p2]", items(server, "1").toString());
        assertNull(server.store().find("folders", "name", ""));
    }
}
