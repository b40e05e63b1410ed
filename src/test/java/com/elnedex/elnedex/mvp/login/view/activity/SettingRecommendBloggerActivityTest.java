/*
 * Tests SettingRecommendBloggerActivity against one StubServer for the class, after logging in
 * through Session with PHONE. followed() reads the server's follows for that user, so follow
 * clicks are checked against server data rather than row looks. In the first test, one follow
 * turns the skip label into the finish text. Follow-all then follows every blogger, sets
 * recommendBloggerStatus to 1, and shows an enter button that goes home. The second test replays
 * the settings reset on UserLikeActivity, which leaves setting_guide true, then shows that
 * skipping finishes the page without starting anything and clears the flag.
 */
package com.elnedex.elnedex.mvp.login.view.activity;

import static com.elnedex.elnedex.mvp.login.Session.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.base.BaseEventBean;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.elnedex.mvp.login.Session;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Follow recommended bloggers, one or all, then home; skipping from a preference reset goes back. */
@RunWith(RobolectricTestRunner.class)
public class SettingRecommendBloggerActivityTest {
    /**
     * The same phone that LoginActivityTest expects to land on this page.
     */
    private static final String PHONE = "13800000003";
    /**
     * Shared by both tests, so follows made in the first remain on the server for the second.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Collects the ids of follows with kind "bloggers" whose userId equals this user's id, so
     * after one follow click the size is 1.
     */
    private static JsonArray followed() {
        JsonObject user = server.store().userByPhone(PHONE);
        JsonArray ids = new JsonArray();
        for (com.google.gson.JsonElement e : server.store().list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(user.get("id").getAsString()) && f.get("kind").getAsString().equals("bloggers")) ids.add(f.get("id"));
        }
        return ids;
    }

    @Test
    public void followRecommendedBloggers() throws Exception {
        Session.logIn(server, PHONE);
        SettingRecommendBloggerActivity page = Robolectric.buildActivity(SettingRecommendBloggerActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.mRvList);
        int bloggers = server.store().list("bloggers").size();
        // Waits for the adapter to hold at least the server's blogger count and for row 0 to be
        // laid out. findViewHolderForAdapterPosition returns null before layout.
        runUntil(() -> list.getAdapter().getItemCount() >= bloggers && list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvFollow).performClick();
        // The follow is confirmed on the server rather than by the row's appearance.
        runUntil(() -> followed().size() == 1);
        // After the first follow, the skip control's text becomes the finish string.
        runUntil(() -> page.getString(R.string.finish).contentEquals(((TextView) page.findViewById(R.id.mTvJump)).getText()));

        page.findViewById(R.id.mTvFollowAll).performClick();
        // Enter appears only after follow-all completes, so the counts below are read after that
        // point.
        runUntil(() -> page.findViewById(R.id.mTvEnter).getVisibility() == View.VISIBLE);
        assertEquals(bloggers, followed().size());
        // Following every blogger also stores status 1 on the user.
        assertEquals(1, server.store().userByPhone(PHONE).get("recommendBloggerStatus").getAsInt());

        page.findViewById(R.id.mTvEnter).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippingAfterAPreferenceResetReturnsToSettingsInsteadOfHome() throws Exception {
        Session.logIn(server, PHONE);
        SharedPreferences prefs = App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // SettingActivity's reset: the guide opens with backNeedLogin false; the save (event 51) closes it
        Intent reset = new Intent(App.instance, UserLikeActivity.class).putExtra("backNeedLogin", false).putExtra("flag", true);
        ActivityController<UserLikeActivity> like = Robolectric.buildActivity(UserLikeActivity.class, reset).setup();
        // Event 51 is posted straight to the default EventBus, which is the save the comment above
        // refers to, and it must close the guide.
        EventBus.getDefault().post(new BaseEventBean(51, null, null));
        assertTrue(like.get().isFinishing());
        // Ends the guide's lifecycle before the blogger page opens.
        like.pause().stop().destroy();
        // With backNeedLogin false the flag is left true; the skip below must read it and reset
        // it.
        assertTrue(prefs.getBoolean("setting_guide", false));

        SettingRecommendBloggerActivity page = Robolectric.buildActivity(SettingRecommendBloggerActivity.class).setup().get();
        page.findViewById(R.id.mTvJump).performClick();

        // With the flag set, skip starts no activity and only finishes the page, and the flag ends
        // up false.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
        assertFalse(prefs.getBoolean("setting_guide", true));
    }
}
