/*
 * Opens FavoritesMembersActivity for folder "1" as one of two seeded users, and checks the stored
 * cooperators: the folder's manager can add and remove collaborators, while a collaborator changes
 * nothing. The test instance subscribes itself to EventBus for each test and records every event
 * id posted, so after the screen is destroyed a test can check for id 35. open logs in, builds the
 * screen and waits for its two member rows; tapAdd finds a row by user id and taps its mTvAdd
 * toggle.
 */
package com.elnedex.elnedex.mvp.favorites;

import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.folder;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.base.BaseEventBean;
import com.elnedex.elnedex.mvp.favorites.model.FavoritesMembersBean;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesMembersActivity;
import com.elnedex.stubserver.StubServer;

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
import org.robolectric.android.controller.ActivityController;

/** The folder's manager adds and removes collaborators from the team. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesMembersTest {
    private StubServer server;
    /**
     * Starts empty for each test, as JUnit 4 creates a new instance for every test method.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEventBean e) {
        events.add(e.getEventId());
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        // Registered before any screen opens, so no event of the test is missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private static List<FavoritesMembersBean> rows(RecyclerView list) {
        List<FavoritesMembersBean> out = new ArrayList<>();
        // Casts each row, so a row of another type would throw ClassCastException.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) out.add((FavoritesMembersBean) o);
        return out;
    }

    /**
     * Lays the list out before looking up the row, and throws if no row has that user id.
     */
    private static void tapAdd(RecyclerView list, int userId) {
        List<FavoritesMembersBean> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getUserId() == userId) {
                FavoritesTestSupport.layOut(list);
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mTvAdd).performClick();
                return;
            }
        }
        throw new AssertionError("no member " + userId);
    }

    private ActivityController<FavoritesMembersActivity> open(String phone) throws Exception {
        FavoritesTestSupport.login(server, phone);
        ActivityController<FavoritesMembersActivity> c = Robolectric.buildActivity(FavoritesMembersActivity.class,
                new Intent(App.instance, FavoritesMembersActivity.class).putExtra("id", "1")).setup();
        RecyclerView list = c.get().findViewById(R.id.mRvList);
        until(() -> rows(list).size() == 2);
        return c;
    }

    @Test
    public void addAndRemoveFolderCollaborators() throws Exception {
        ActivityController<FavoritesMembersActivity> c = open("13800000001");
        RecyclerView list = c.get().findViewById(R.id.mRvList);
        // User 3 is not yet a cooperator, so the tap adds them and the store holds two.
        tapAdd(list, 3);
        until(() -> folder(server, "1").getAsJsonArray("cooperators").size() == 2);
        // User 2 already cooperates, so this tap removes them, leaving ["3"].
        tapAdd(list, 2);
        // stored, and the answer taken by the screen (its row shows the change)
        until(() -> folder(server, "1").getAsJsonArray("cooperators").toString().equals("[\"3\"]")
                && rows(list).stream().anyMatch(r -> r.getUserId() == 2 && Boolean.FALSE.equals(r.getCooperated())));

        // Id 35 is checked after the screen is destroyed, so an event posted while it closes also
        // counts.
        c.pause().stop().destroy();
        assertTrue(events.contains(35));
    }

    @Test
    public void aCollaboratorCannotChangeTheMembers() throws Exception {
        ActivityController<FavoritesMembersActivity> c = open("13800000002");
        // Logged in as user 2, a collaborator, the tap must not change the list.
        tapAdd(c.get().findViewById(R.id.mRvList), 3);
        // A wait cannot prove that nothing happened, so the looper simply runs a fixed while.
        FavoritesTestSupport.settle();

        assertEquals("[\"2\"]", folder(server, "1").getAsJsonArray("cooperators").toString());
        c.pause().stop().destroy();
        // The message lists the ids seen if 35 is among them.
        assertTrue(events.toString(), !events.contains(35));
    }
}
