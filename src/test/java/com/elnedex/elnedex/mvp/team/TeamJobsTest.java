/*
 * Drives the team screens against a stub server that is started before each test and stopped after
 * it. Each test logs a phone in and opens TeamActivity or MoveTeamActivity through Robolectric. It
 * then taps list rows and dialog buttons and calls until() to poll until the server's store or the
 * screen shows the expected change. The stub server's store is the shared state that member() and
 * status() read back, and assertions on it hold only after until() has let the main looper and the
 * network answer. Row lookups lay the RecyclerView out at a fixed size first, so rows exist as
 * child views before they are searched.
 */
package com.elnedex.elnedex.mvp.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.favorites.view.activity.MoveAllFavoritesActivity;
import com.elnedex.elnedex.mvp.login.view.activity.LoginEnterActivity;
import com.elnedex.elnedex.mvp.team.view.MoveTeamActivity;
import com.elnedex.elnedex.mvp.team.view.TeamActivity;
import com.elnedex.elnedex.mvp.team.view.fragment.TeamMemberFragment;
import com.elnedex.elnedex.mvp.team.view.fragment.TeamReviewFragment;
import com.elnedex.elnedex.network.api.HttpUrl;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The team screen, invites, join review, removing, handing over, leaving. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {
    /**
     * A new server for each test; pointAppHere() is called on it so the app's requests reach it
     * and not a real host.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // ---- helpers ----

    /** Logs the phone in through the server (code, then login) and stores what LoginPresenter stores. */
    public static void login(StubServer server, String phone) throws Exception {
        // Delegates entirely to Session.logIn, so every test here starts from the preferences that
        // call writes.
        com.elnedex.elnedex.mvp.login.Session.logIn(server, phone);
    }

    /** Runs the main looper while the network answers, until the condition holds. */
    public static void until(String what, Callable<Boolean> done) throws Exception {
        // Polls the condition through MainLooper.until with 150 passed as given; a false result
        // becomes an AssertionError naming what, so a condition that never holds fails the test.
        if (!com.elnedex.elnedex.MainLooper.until(150, () -> call(done))) throw new AssertionError("never: " + what);
    }

    /**
     * Any exception thrown by the condition is rethrown as an IllegalStateException instead of
     * being read as false.
     */
    private static boolean call(Callable<Boolean> done) {
        try {
            return done.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the toast shown last (ToastUtils shows it in its own view). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Null when no toast was shown or the toast has no custom view; the text comes from
        // mTvContent inside that view, not from the toast's own message.
        if (t == null || t.getView() == null) return null;
        return ((TextView) t.getView().findViewById(R.id.mTvContent)).getText().toString();
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Returns the first attached fragment that is an instance of type, subclasses included, or
        // null while none is attached yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static RecyclerView list(Fragment f) {
        // Assumes the fragment already has a view; callers that may run earlier check getView()
        // first.
        return f.getView().findViewById(R.id.mRvList);
    }

    private static View row(RecyclerView rv, String name) {
        // Measures 1080 px wide exactly and at most 4000 px high, then lays out, so the adapter
        // binds rows as children; only rows that fit in that height can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.mTvName);
            // The whole mTvName text must equal name, and the first matching child wins.
            if (tv != null && name.equals(tv.getText().toString())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Counts laid-out rows whose view with this id is visible; rows without the id or with it
     * hidden are skipped, so counting mTvPhone gives member rows and counting mTvAgree gives
     * pending requests.
     */
    private static int rows(RecyclerView rv, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    /** Taps a view of the dialog shown last. */
    private static void tapInDialog(int id) {
        // Fails if the latest dialog is missing or already dismissed; an id that is not in the
        // dialog ends in a NullPointerException on the click.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        assertTrue("dialog not showing", d.isShowing());
        d.findViewById(id).performClick();
    }

    private JsonObject member(String teamId, String userId) {
        // Scans the members array of the stored team with this teamId and returns null when the
        // user is not in it.
        for (JsonElement e : server.store().find("teams", "teamId", teamId).getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int status(JsonObject m) {
        // A member entry with no status field counts as 1, the value the tests below wait for as
        // joined.
        return m.has("status") ? m.get("status").getAsInt() : 1;
    }

    private TeamActivity openTeam(String phone, int members) throws Exception {
        login(server, phone);
        // Built with an empty intent and taken through setup(), so create, start and resume have
        // run before the wait begins.
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class, new Intent()).setup().get();
        // Waits until the member fragment exists, has a view and shows exactly members rows with a
        // visible phone field.
        until("the members listed", () -> {
            TeamMemberFragment f = fragment(team, TeamMemberFragment.class);
            return f != null && f.getView() != null && rows(list(f), R.id.mTvPhone) == members;
        });
        return team;
    }

    private static android.content.SharedPreferences prefs() {
        // The "user_info" preferences, where the teamId, is_manager, personal_team and token
        // values checked below are kept.
        return App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    // ---- the jobs ----

    @Test
    public void viewMyTeam() throws Exception {
        // Phone 13800000001 opens team "1" with three listed members; the assertions check what
        // opening the screen stored.
        TeamActivity team = openTeam("13800000001", 3);

        assertEquals("小雅服饰有限公司", ((TextView) team.findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals("1", prefs().getString("teamId", ""));
        assertTrue(prefs().getBoolean("is_manager", false));
        assertFalse(prefs().getBoolean("personal_team", true));
        TeamReviewFragment review = fragment(team, TeamReviewFragment.class);
        assertNotNull("a manager sees the review page", review);
        // One pending request shows one visible agree button on the review page.
        until("the request listed", () -> review.getView() != null && rows(list(review), R.id.mTvAgree) == 1);
    }

    @Test
    public void inviteAMember() throws Exception {
        TeamActivity team = openTeam("13800000001", 3);
        team.findViewById(R.id.mTvIconAdd).performClick();
        // The dialog appears only after the tap is handled, so the wait polls for its copy button
        // and not just for any dialog.
        until("the invite dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mClCopy) != null);

        tapInDialog(R.id.mClCopy);

        ClipboardManager clipboard = (ClipboardManager) team.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The invite record created by the tap; its code must follow the server's base URL and
        // team/join/ in the copied link.
        String code = server.store().list("teamInvites").get(0).getAsJsonObject().get("code").getAsString();
        // The link is expected to start with inviteUrl + "?url=" + baseUrl + "team/join/" + code
        // and then carry &team= and &name= parameters.
        assertTrue(link, link.startsWith(HttpUrl.INSTANCE.getInviteUrl() + "?url=" + server.baseUrl() + "team/join/" + code));
        assertTrue(link, link.contains("&team=") && link.contains("&name="));
    }

    /** An invite shared to QQ goes with the app's logo, written again where an earlier share left its folder. */
    @Test
    public void aQQInviteGoesWithTheLogo() throws Exception {
        // The logo's folder is created first, as an earlier share would leave it; mkdirs returns
        // false when the folder exists, hence the isDirectory alternative.
        File logo = new File(Environment.getExternalStorageDirectory(), "elnedex/logo.jpg");
        assertTrue(logo.getParentFile().mkdirs() || logo.getParentFile().isDirectory());
        TeamActivity team = openTeam("13800000001", 3);
        team.findViewById(R.id.mTvIconAdd).performClick();
        until("the invite dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mClQQ) != null);

        tapInDialog(R.id.mClQQ);
        // Tapping mClQQ must have written a non-empty logo.jpg into that existing folder.
        assertTrue(logo.length() > 0);
    }

    /** A second invite after the first dialog closed shares the link the server gave it, not the first one. */
    @Test
    public void aSecondInviteSharesItsOwnLink() throws Exception {
        TeamActivity team = openTeam("13800000001", 3);
        ClipboardManager clipboard = (ClipboardManager) team.getSystemService(Context.CLIPBOARD_SERVICE);
        // Two rounds; round n waits for the store to hold n invites and for a showing dialog, so
        // the second round never reuses the first dialog.
        for (int n = 1; n <= 2; n++) {
            team.findViewById(R.id.mTvIconAdd).performClick();
            final int invites = n;
            until("invite " + n, () -> server.store().list("teamInvites").size() == invites
                    && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            tapInDialog(R.id.mClCopy);
            // Copying closes the dialog, which lets the next round open a new one.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // Invite n - 1 in store order is the one made this round, e.g. round 2 checks the
            // second code and not the first.
            String code = server.store().list("teamInvites").get(n - 1).getAsJsonObject().get("code").getAsString();
            String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            assertTrue(link, link.contains("team/join/" + code));
        }
    }

    @Test
    public void reviewJoinRequests() throws Exception {
        TeamActivity team = openTeam("13800000001", 3);
        TeamReviewFragment review = fragment(team, TeamReviewFragment.class);
        until("the request listed", () -> review.getView() != null && rows(list(review), R.id.mTvAgree) == 1);

        // The agree tap opens a confirmation whose confirm button is mTvDelete; the requester is
        // user 5.
        row(list(review), "赵申请").findViewById(R.id.mTvAgree).performClick();
        tapInDialog(R.id.mTvDelete);
        // Status 1 marks the request as joined, and the user's teamId becomes "1".
        until("the member joined", () -> status(member("1", "5")) == 1);

        assertEquals("1", server.store().userById("5").get("teamId").getAsString());
        TeamMemberFragment members = fragment(team, TeamMemberFragment.class);
        // The members list grows from three to four rows, and the request row stays but hides its
        // agree button.
        until("event 37 reloads the members", () -> rows(list(members), R.id.mTvPhone) == 4);
        until("event 37 reloads the requests", () -> row(list(review), "赵申请").findViewById(R.id.mTvAgree).getVisibility() == View.GONE);
    }

    @Test
    public void refusingARequestLeavesTheUserOutside() throws Exception {
        TeamActivity team = openTeam("13800000001", 3);
        TeamReviewFragment review = fragment(team, TeamReviewFragment.class);
        until("the request listed", () -> review.getView() != null && rows(list(review), R.id.mTvRefuse) == 1);

        row(list(review), "赵申请").findViewById(R.id.mTvRefuse).performClick();
        tapInDialog(R.id.mTvDelete);
        // Refusing sets status 4 and leaves user 5's teamId empty.
        until("the request refused", () -> status(member("1", "5")) == 4);
        assertEquals("", server.store().userById("5").get("teamId").getAsString());
    }

    @Test
    public void removeAMember() throws Exception {
        TeamActivity team = openTeam("13800000001", 3);
        TeamMemberFragment members = fragment(team, TeamMemberFragment.class);

        // mTvMore on user 2's row opens the delete confirmation.
        row(list(members), "周木").findViewById(R.id.mTvMore).performClick();
        until("the delete dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapInDialog(R.id.mTvDelete);

        // Status 2 marks the removal, and the member list then shows two rows.
        until("the member removed", () -> status(member("1", "2")) == 2);
        until("the list reloaded", () -> rows(list(members), R.id.mTvPhone) == 2);
    }

    @Test
    public void removingAFolderManagerMovesTheirFoldersFirst() throws Exception {
        TeamActivity team = openTeam("13800000001", 3);
        TeamMemberFragment members = fragment(team, TeamMemberFragment.class);

        // User 3 manages folders, so the confirmation here leads to moving their folders instead
        // of removing them.
        row(list(members), "陈一").findViewById(R.id.mTvMore).performClick();
        until("the folders dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapInDialog(R.id.mTvDelete);

        // Read with no wait, so the start must happen during the tap; the member's status is still
        // 1 afterwards.
        Intent next = shadowOf(team).getNextStartedActivity();
        assertEquals(MoveAllFavoritesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("fromUserId"));
        assertEquals(1, status(member("1", "3")));
    }

    @Test
    public void transferTheSuperAdminRole() throws Exception {
        login(server, "13800000001");
        // MoveTeamActivity reads the stored teamId; commit() writes it at once, before the
        // activity is built.
        App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("teamId", "1").commit();
        MoveTeamActivity move = Robolectric.buildActivity(MoveTeamActivity.class, new Intent()).setup().get();
        RecyclerView rv = move.findViewById(R.id.mRvList);
        // Two rows with a move button: the team's members other than the logged-in one.
        until("the other members listed", () -> rows(rv, R.id.mTvMove) == 2);

        // the first tap is changed for another: the role goes to the member tapped last
        row(rv, "周木").findViewById(R.id.mTvMove).performClick();
        // Cancelling the first confirmation must leave no handover pending for that row.
        tapInDialog(R.id.mTvCancel);
        row(rv, "陈一").findViewById(R.id.mTvMove).performClick();
        tapInDialog(R.id.mTvDelete);

        // memberType 1 moves to user 3, and users 1 and 2 both end at 2.
        until("the role handed over", () -> member("1", "3").get("memberType").getAsInt() == 1);
        assertEquals(2, member("1", "1").get("memberType").getAsInt());
        assertEquals(2, member("1", "2").get("memberType").getAsInt());
        until("the screen closes", move::isFinishing);
    }

    @Test
    public void leaveTheTeam() throws Exception {
        // Phone 13800000002 is user 2, for whom the mSlTeam view is hidden.
        TeamActivity team = openTeam("13800000002", 3);
        TeamMemberFragment members = fragment(team, TeamMemberFragment.class);
        assertEquals(View.GONE, team.findViewById(R.id.mSlTeam).getVisibility());

        // Taps the exit footer found by its text below the member rows.
        footer(list(members)).performClick();
        until("the exit dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapInDialog(R.id.mTvDelete);

        // Status 5 marks a user who left; after that the login screen starts, the stored token is
        // empty and the team screen is finishing.
        until("the user left", () -> status(member("1", "2")) == 5);
        until("the login opened", () -> {
            Intent next = shadowOf(team).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginEnterActivity.class.getName());
        });
        assertEquals("", prefs().getString("token", ""));
        assertTrue(team.isFinishing());
    }

    @Test
    public void leavingAsFolderManagerMovesTheFoldersFirst() throws Exception {
        // Phone 13800000003 is user 3, who manages folders, so leaving first opens
        // MoveAllFavoritesActivity and their status stays 1.
        TeamActivity team = openTeam("13800000003", 3);
        footer(list(fragment(team, TeamMemberFragment.class))).performClick();
        until("the folders dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapInDialog(R.id.mTvDelete);

        Intent next = shadowOf(team).getNextStartedActivity();
        assertEquals(MoveAllFavoritesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, status(member("1", "3")));
    }

    @Test
    public void aUserInNoTeamSeesTheTitleAndTheServersMessage() throws Exception {
        // Phone 13800000005 is in no team; the server's message arrives as a toast, and the title
        // falls back to the my_team string.
        login(server, "13800000005");
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class, new Intent()).setup().get();
        until("the error shown", () -> "您还没有加入团队".equals(toast()));
        assertEquals(team.getString(R.string.my_team), ((TextView) team.findViewById(R.id.mTvTitle)).getText().toString());
    }

    /** The exit footer under the members (the view holding its "退出团队" text). */
    private static View footer(RecyclerView rv) {
        // Called only for its measure and layout; id 0 is not expected to match any row, and the
        // returned count is not used.
        rows(rv, 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = text(rv.getChildAt(i), "退出团队");
            // Returns the parent of the matching TextView, and that parent is the view the tests
            // click.
            if (tv != null) return (View) tv.getParent();
        }
        throw new AssertionError("no footer");
    }

    private static TextView text(View v, String text) {
        // Depth-first search that checks the view itself and then each child in order; the first
        // exact text match wins, or null if there is none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = text(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
