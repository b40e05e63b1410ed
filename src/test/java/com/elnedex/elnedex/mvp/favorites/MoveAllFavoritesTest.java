/*
 * Drives the team screen against a stub server to check that a member who still manages favorites
 * folders must hand them to another member before being removed or leaving the team. Each test
 * logs in, opens TeamActivity, taps a member's action or the exit footer and confirms the dialog,
 * which starts MoveAllFavoritesActivity instead of finishing the removal. A shared helper builds
 * that screen from the captured intent, picks the target member and confirms. The first
 * tap-and-confirm is then repeated, and the test polls the member's status in the server's stored
 * team record.
 */
package com.elnedex.elnedex.mvp.favorites;

import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.favorites.view.activity.MoveAllFavoritesActivity;
import com.elnedex.elnedex.mvp.login.view.activity.LoginEnterActivity;
import com.elnedex.elnedex.mvp.team.view.TeamActivity;
import com.elnedex.elnedex.mvp.team.view.fragment.TeamMemberFragment;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A folder manager's folders are handed to another member from the team screen, then the removal or the exit goes on. */
@RunWith(RobolectricTestRunner.class)
public class MoveAllFavoritesTest {
    /**
     * Started fresh for each test and pointed at by the app, so requests and the store reads below
     * go to the same instance.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @After
    public void tearDown() throws Exception {
        // the main thread ends what the last step left (EventBus's main poster too)
        FavoritesTestSupport.settle();
        // Stopped only after settling, so the work drained above still finds the server running.
        server.stop();
    }

    /**
     * Null until a TeamMemberFragment has a view; openTeam's wait relies on this to poll for the
     * list's arrival.
     */
    private RecyclerView members(TeamActivity team) {
        for (Fragment f : team.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeamMemberFragment && f.getView() != null) return f.getView().findViewById(R.id.mRvList);
        }
        return null;
    }

    private TeamActivity openTeam(String phone) throws Exception {
        FavoritesTestSupport.login(server, phone);
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class, new Intent()).setup().get();
        // The fragment and its data arrive asynchronously, so this waits for both the list and the
        // target's row.
        until(() -> members(team) != null && find(members(team), "周木") != null);
        return team;
    }

    /** The row (or footer) of a laid out list that shows this text. */
    private static View find(RecyclerView rv, String text) {
        // Laid out first so the children match the adapter's current data; only laid-out rows are
        // searched.
        FavoritesTestSupport.layOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (holds(rv.getChildAt(i), text)) return rv.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text; partial matches
     * don't count.
     */
    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private View exitFooter(TeamActivity team) {
        View v = find(members(team), "退出团队");
        while (!v.hasOnClickListeners()) v = ((ViewGroup) v).getChildAt(0);
        return v;
    }

    /** Taps the view, then confirms the new dialog it brings up. */
    private static void confirm(View tapped) throws Exception {
        // Kept so the wait can tell a new dialog from one an earlier confirm left behind; without
        // it the old dialog would satisfy the wait at once.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        tapped.performClick();
        until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvDelete).performClick();
    }

    /** MoveAllFavorites as the team screen started it: the folders go to 周木. */
    private void handTheFoldersToZhouMu(TeamActivity team, String fromUserId) throws Exception {
        // The caller's confirm started the move screen rather than finishing its action; that
        // intent is read back here.
        Intent next = shadowOf(team).getNextStartedActivity();
        assertEquals(MoveAllFavoritesActivity.class.getName(), next.getComponent().getClassName());
        // "3" when a manager removes another member; null when a member leaves on their own, as
        // the second test passes.
        assertEquals(fromUserId, next.getStringExtra("fromUserId"));
        MoveAllFavoritesActivity move = Robolectric.buildActivity(MoveAllFavoritesActivity.class, next).setup().get();
        RecyclerView candidates = move.findViewById(R.id.mRvList);
        until(() -> find(candidates, "周木") != null);
        // the one whose folders they are is no candidate
        assertNull(find(candidates, "陈一"));
        confirm(find(candidates, "周木").findViewById(R.id.mTvMove));
        // The screen finishes once the move has gone through.
        until(move::isFinishing);
        // Folder "3" now names member "2" as its manager.
        assertEquals("2", FavoritesTestSupport.folder(server, "3").get("managerId").getAsString());
    }

    private JsonObject member(String userId) {
        // Reads team "1"'s members from the server's store.
        for (JsonElement e : server.store().find("teams", "teamId", "1").getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    private int status(String userId) {
        JsonObject m = member(userId);
        // A member with no stored status counts as 1; the tests wait for 2 after a removal and 5
        // after leaving.
        return m.has("status") ? m.get("status").getAsInt() : 1;
    }

    @Test
    public void handAMembersFoldersOverThenRemoveThem() throws Exception {
        TeamActivity team = openTeam("13800000001");
        // Because this member manages a folder, the confirm opens the move screen instead of
        // removing them.
        confirm(find(members(team), "陈一").findViewById(R.id.mTvMore));
        handTheFoldersToZhouMu(team, "3");

        // the removal goes on: 陈一 manages no folder now
        confirm(find(members(team), "陈一").findViewById(R.id.mTvMore));
        until(() -> status("3") == 2);
    }

    @Test
    public void handMyFoldersOverThenLeave() throws Exception {
        TeamActivity team = openTeam("13800000003");
        confirm(exitFooter(team));
        handTheFoldersToZhouMu(team, null);

        // The same exit confirm as before, now with no folders left to hand over.
        confirm(exitFooter(team));
        until(() -> status("3") == 5);
        // Leaving also sends the app to the login entry screen; polled because that start follows
        // the server's answer.
        until(() -> {
            Intent next = shadowOf(team).getNextStartedActivity();
            return next != null && LoginEnterActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
