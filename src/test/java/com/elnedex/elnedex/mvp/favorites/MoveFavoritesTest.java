/*
 * Checks the single-folder move screen: open logs in, opens the move screen for folder "1", waits
 * for its one-row candidate list, taps the row's move button and confirms. When the manager does
 * this, the screen must finish and the stored folder must swap manager and collaborator; when a
 * collaborator tries it, both the screen and the folder must stay as they were.
 */
package com.elnedex.elnedex.mvp.favorites;

import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.folder;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.favorites.view.activity.MoveFavoritesActivity;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The manager hands the folder to one of its collaborators (EditFavorites' move-manager row). */
@RunWith(RobolectricTestRunner.class)
public class MoveFavoritesTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MoveFavoritesActivity open(String phone) throws Exception {
        FavoritesTestSupport.login(server, phone);
        MoveFavoritesActivity move = Robolectric.buildActivity(MoveFavoritesActivity.class,
                new Intent(App.instance, MoveFavoritesActivity.class).putExtra("id", "1")).setup().get();
        RecyclerView list = move.findViewById(R.id.mRvList);
        // Waits for exactly one candidate, so the row at position 0 exists once the list is laid
        // out.
        until(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        FavoritesTestSupport.layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvMove).performClick();
        // The dialog is read right after the click, so the tap must show it on the spot.
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvDelete).performClick();
        return move;
    }

    @Test
    public void handTheFolderToACollaborator() throws Exception {
        MoveFavoritesActivity move = open("13800000001");
        until(move::isFinishing);

        assertEquals("2", folder(server, "1").get("managerId").getAsString());
        // The former manager "1" is now the only collaborator.
        assertEquals("[\"1\"]", folder(server, "1").getAsJsonArray("cooperators").toString());
    }

    @Test
    public void aCollaboratorCannotHandItOn() throws Exception {
        MoveFavoritesActivity move = open("13800000002");
        // Drains pending work so the negative checks below see the final state rather than passing
        // before the answer arrives.
        FavoritesTestSupport.settle();

        assertFalse(move.isFinishing());
        assertEquals("1", folder(server, "1").get("managerId").getAsString());
    }
}
