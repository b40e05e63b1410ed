/*
 * Checks the home screen's Mine tab for a team manager and for a trial account against a stub
 * server. openMine logs the phone in, builds the activity and waits until the profile name lands
 * in the user_info preferences; only then does it tap the Mine tab. Tests read both those
 * preferences and the tab's views, which mine() looks up inside the home_mine fragment. Server
 * calls are counted by path to show that a button made a new request.
 */
package com.elnedex.elnedex.mvp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.elnedex.mvp.login.view.activity.InvalidAccountActivity;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab: profile and team info, the expiry or the trial banner, the sub-pages and their buttons. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private StubServer server;
    /**
     * Kept so tearDown can pause, stop and destroy the activity. It stays null if openMine never
     * ran.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private void openMine(String phone) throws Exception {
        HomeJobs.login(server, phone);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        sp = home.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // the home has loaded the profile before the user turns to the Mine tab
        assertTrue(HomeJobs.idleUntil(() -> !sp.getString("name", "").isEmpty()));
        home.findViewById(R.id.mRbMine).performClick();
    }

    /** A view of the Mine tab (the home feed holds views of the same ids). */
    private View mine(int id) {
        // findFragmentByTag returns null before the tab has been opened, and requireView throws
        // when the fragment has no view, so openMine must have run first.
        return home.getSupportFragmentManager().findFragmentByTag("home_mine").requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) mine(id)).getText().toString();
    }

    private int callsTo(String path) {
        return (int) server.calls().stream().filter(c -> c.contains(path)).count();
    }

    @Test
    public void mineTabOverview() throws Exception {
        openMine("13800000001");
        // The server calls and all stored preferences form the failure message. The wait ends only
        // once the team id is stored and the expiry text has been built.
        assertTrue(server.calls() + " " + sp.getAll(), HomeJobs.idleUntil(() -> "1".equals(sp.getString("teamId", "")) && text(R.id.mTvTime).endsWith("到期")));
        assertEquals("1", sp.getString("userId", ""));
        assertTrue(sp.getBoolean("is_manager", false));
        // The default of true makes a missing isTry flag fail this check.
        assertFalse(sp.getBoolean("isTry", true));
        assertTrue(text(R.id.mTvTime), text(R.id.mTvTime).contains("2030"));
        assertEquals(View.GONE, mine(R.id.mLlTry).getVisibility());
        assertEquals(View.VISIBLE, mine(R.id.mTvIconTeam).getVisibility());
        assertEquals("林小雅", text(R.id.mTvName));

        // the recently viewed page and its media-type button: videos are asked for
        mine(R.id.mRbView).performClick();
        // Tapping the viewed tab moves the content pager to page 3.
        assertEquals(3, ((ViewPager) mine(R.id.mVpContent)).getCurrentItem());
        assertEquals(View.VISIBLE, mine(R.id.mTvIconMediaType).getVisibility());
        int before = callsTo("/favorite/recent-video-list");
        // The button opens a dialog of media types. ShadowDialog returns the last dialog shown,
        // and its second choice asks for videos.
        mine(R.id.mTvIconMediaType).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mTvTwo).performClick();
        assertTrue(HomeJobs.idleUntil(() -> callsTo("/favorite/recent-video-list") > before));
        // The choice is kept in preferences as 1, the stored value for videos.
        assertEquals(1, sp.getInt("recentMediaType", 0));

        // On the picture page the type button shows and the media-type button is hidden.
        mine(R.id.mRbPicture).performClick();
        assertEquals(View.VISIBLE, mine(R.id.mTvIconType).getVisibility());
        assertEquals(View.GONE, mine(R.id.mTvIconMediaType).getVisibility());
    }

    @Test
    public void aTrialAccountShowsTheTrialBanner() throws Exception {
        // This seeded phone belongs to a trial account whose team has one person.
        openMine("13800000006");
        // Waits until the stored flag and the shown banner agree. The calls and preferences are
        // printed if they never do.
        assertTrue(server.calls() + " " + sp.getAll(), HomeJobs.idleUntil(() -> sp.getBoolean("isTry", false)
                && mine(R.id.mLlTry).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, mine(R.id.mTvTime).getVisibility());
        assertEquals("试用剩余5天", text(R.id.mTvTryOutDay));
        // a one-person team: no team icon
        assertEquals(View.GONE, mine(R.id.mTvIconTeam).getVisibility());

        mine(R.id.mLlTry).performClick();
        Intent next = HomeJobs.nextScreen(home);
        assertEquals(InvalidAccountActivity.class.getName(), next.getComponent().getClassName());
        // The url must carry the stored token in the consult page's query. The actual url is the
        // failure message.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("consult?token=" + sp.getString("token", "")));
    }
}
