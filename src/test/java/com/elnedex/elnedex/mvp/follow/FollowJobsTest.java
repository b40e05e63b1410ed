/*
 * Exercises FollowAllActivity, the screen of followed bloggers, topics and brands with a count in
 * each tab, against a stub server seeded with the user's follows. open waits until all three tab
 * titles show the seeded counts; tests then fetch a tab's fragment, read row texts after forcing a
 * layout, tap rows or follow buttons, and check both the stored follows and the tab counts. One
 * test makes the server refuse an unfollow by deleting that follow from the store first; another
 * hosts the follow-feed fragments to count which feed requests an unfollow sets off.
 */
package com.elnedex.elnedex.mvp.follow;

import static com.elnedex.elnedex.mvp.team.TeamJobsTest.login;
import static com.elnedex.elnedex.mvp.team.TeamJobsTest.toast;
import static com.elnedex.elnedex.mvp.team.TeamJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity;
import com.elnedex.elnedex.mvp.follow.view.activity.FollowAllActivity;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowBloggerFragment;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowBrandFragment;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainBloggerFragment;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainTopicFragment;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowTopicFragment;
import com.elnedex.elnedex.mvp.follow.view.widget.FollowCountTabLayout;
import com.elnedex.elnedex.widget.LoadingButton;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** All my follows with their counts; followed bloggers, topics, brands. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start().pointAppHere();
        login(server, "13800000001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private FollowAllActivity open() throws Exception {
        FollowAllActivity all = Robolectric.buildActivity(FollowAllActivity.class, new Intent()).setup().get();
        FollowCountTabLayout tabs = all.findViewById(R.id.mSlTl);
        // Waiting on all three counts also means every tab's count request has answered before any
        // test starts.
        until("the three counts", () -> tabs.getTitleView(0).getText().toString().equals("Po主 2")
                && tabs.getTitleView(1).getText().toString().equals("话题 2")
                && tabs.getTitleView(2).getText().toString().equals("品牌 1"));
        return all;
    }

    private static <T extends Fragment> T fragment(FollowAllActivity a, Class<T> type) {
        // The first fragment of that type wins; an AssertionError names the type when its tab has
        // none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type);
    }

    /** The texts of the rows' view id, top to bottom. */
    private static List<String> names(Fragment f, int id) {
        RecyclerView rv = f.getView().findViewById(R.id.mRvList);
        // Laid out 1080 wide and at most 4000 tall so all seeded rows get bound; rows without the
        // asked view are skipped.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            if (tv != null) out.add(tv.getText().toString());
        }
        return out;
    }

    private static View row(Fragment f, int id, String text) {
        RecyclerView rv = f.getView().findViewById(R.id.mRvList);
        // Called only for its layout, so the children below are current.
        names(f, id);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            if (tv != null && tv.getText().toString().equals(text)) return rv.getChildAt(i);
        }
        // The failure message lists the row texts present at that moment.
        throw new AssertionError("no row " + text + " in " + names(f, id));
    }

    private List<String> follows(String kind) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : server.store().list("follows")) {
            JsonObject f = e.getAsJsonObject();
            // Keeps user "1"'s follows of the given kind, in stored order.
            if (f.get("userId").getAsString().equals("1") && f.get("kind").getAsString().equals(kind)) ids.add(f.get("id").getAsString());
        }
        return ids;
    }

    private static String tab(FollowAllActivity a, int i) {
        return ((FollowCountTabLayout) a.findViewById(R.id.mSlTl)).getTitleView(i).getText().toString();
    }

    @Test
    public void allMyFollowsWithTheirCounts() throws Exception {
        FollowAllActivity all = open();
        fragment(all, FollowBloggerFragment.class);
        fragment(all, FollowTopicFragment.class);
        fragment(all, FollowBrandFragment.class);
    }

    @Test
    public void followedBloggers() throws Exception {
        FollowAllActivity all = open();
        FollowBloggerFragment f = fragment(all, FollowBloggerFragment.class);
        assertEquals(List.of("lune.daily", "nord.wear"), names(f, R.id.mTvName));

        // sort: earliest follow first
        f.getView().findViewById(R.id.mTvIconSort).performClick();
        // The new order arrives asynchronously, hence the wait below.
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvTwo).performClick();
        until("the earliest first", () -> names(f, R.id.mTvName).equals(List.of("nord.wear", "lune.daily")));

        // search, debounced
        ((EditText) f.getView().findViewById(R.id.etSearch)).setText("lune");
        // The search only fires after its debounce, so the result is polled.
        until("the search result", () -> names(f, R.id.mTvName).equals(List.of("lune.daily")));

        // unfollow
        row(f, R.id.mTvName, "lune.daily").findViewById(R.id.mTvFollow).performClick();
        // Only "b2" is left among the followed bloggers.
        until("unfollowed on the server", () -> follows("bloggers").equals(List.of("b2")));
        // The tab count drops from 2 to 1.
        until("the count", () -> tab(all, 0).equals("Po主 1"));

        // tap → the blogger's page
        row(f, R.id.mTvName, "lune.daily").performClick();
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(BloggerDetailActivity.class.getName(), next.getComponent().getClassName());
        // The blogger reaches its page as JSON in the "data" extra.
        assertTrue(next.getStringExtra("data").contains("\"bloggerId\":\"b1\""));
    }

    @Test
    public void aRefusedFollowChangeKeepsTheCountAndFreesTheButton() throws Exception {
        FollowAllActivity all = open();
        FollowBloggerFragment f = fragment(all, FollowBloggerFragment.class);
        // Two calls mean the first load and the search box's debounced load have both happened, so
        // neither can rebind the list after the tap below.
        until("the search box's first (debounced) load", () -> server.calls().stream().filter(c -> c.contains("subscribe-blogger-list")).count() >= 2);
        // the follow went away elsewhere: the server refuses the unfollow
        JsonArray list = server.store().list("follows");
        // Walks backwards so removing an entry doesn't shift the ones still to check.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAsJsonObject().get("id").getAsString().equals("b1")) list.remove(i);
        }
        LoadingButton button = row(f, R.id.mTvName, "lune.daily").findViewById(R.id.mTvFollow);
        button.performClick();

        // The refusal surfaces as a toast carrying the server's message.
        until("the server's message", () -> "未关注".equals(toast()));
        // The count stays at 2 because the unfollow failed.
        assertEquals("Po主 2", tab(all, 0));
        // Looked up again because the list may have rebound its rows.
        LoadingButton after = row(f, R.id.mTvName, "lune.daily").findViewById(R.id.mTvFollow);
        // The button is back in its selected status instead of left loading.
        assertEquals(LoadingButton.Companion.getSTATUS_SELECTED(), after.getMCurrentStatus());
    }

    @Test
    public void followedTopics() throws Exception {
        FollowAllActivity all = open();
        FollowTopicFragment f = fragment(all, FollowTopicFragment.class);
        assertEquals(List.of("##minimal", "##streetstyle"), names(f, R.id.mTvTitle));

        row(f, R.id.mTvTitle, "##streetstyle").performClick();
        Intent next = shadowOf(all).getNextStartedActivity();
        // The topic's id goes to the next screen in the "id" extra.
        assertEquals("t1", next.getStringExtra("id"));

        row(f, R.id.mTvTitle, "##minimal").findViewById(R.id.mTvFollow).performClick();
        // Only "t1" remains among the followed topics.
        until("unfollowed on the server", () -> follows("topics").equals(List.of("t1")));
        until("the count", () -> tab(all, 1).equals("话题 1"));
    }

    private long calls(String path) {
        // Counts recorded server calls whose text contains the path.
        return server.calls().stream().filter(c -> c.contains(path)).count();
    }

    /** A topic's unfollow reloads the follow tab's topic feed, and not its bloggers' feed. */
    @Test
    public void aTopicUnfollowReloadsOnlyTheTopicFeed() throws Exception {
        // Both feed fragments share one activity so they receive the same event.
        FragmentActivity feeds = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        feeds.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FollowMainBloggerFragment())
                .add(android.R.id.content, new FollowMainTopicFragment()).commitNow();
        // Both first loads must be in before baselines are taken.
        until("both feeds", () -> calls("subscribe-publish-blog-list") > 0 && calls("follow/list-recent") > 0);
        FollowAllActivity all = open();
        // Baselines taken after everything has loaded, so only calls caused by the unfollow change
        // them.
        long bloggerFeeds = calls("subscribe-publish-blog-list"), topicFeeds = calls("follow/list-recent");

        row(fragment(all, FollowTopicFragment.class), R.id.mTvTitle, "##minimal").findViewById(R.id.mTvFollow).performClick();
        until("the topic feed again", () -> calls("follow/list-recent") > topicFeeds);
        // the same event would have sent the bloggers' feed request alongside
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(bloggerFeeds, calls("subscribe-publish-blog-list"));
    }

    @Test
    public void followedBrands() throws Exception {
        FollowAllActivity all = open();
        FollowBrandFragment f = fragment(all, FollowBrandFragment.class);
        assertEquals(List.of("Maison Lune"), names(f, R.id.mTvName));

        row(f, R.id.mTvName, "Maison Lune").performClick();
        Intent next = shadowOf(all).getNextStartedActivity();
        // A brand is passed on by its name in the "brand" extra.
        assertEquals("Maison Lune", next.getStringExtra("brand"));

        row(f, R.id.mTvName, "Maison Lune").findViewById(R.id.mTvFollow).performClick();
        until("unfollowed on the server", () -> follows("brands").isEmpty());
        // The brand count reaches 0 once the only brand is unfollowed.
        until("the count", () -> tab(all, 2).equals("品牌 0"));
    }
}
