/*
 * Robolectric tests that open the INS picture screens against a StubServer and check what they
 * show, how they page, and how topic following works. Each test starts a fresh server in setUp,
 * logs in through SearchJobs.login and sets the gender on HomePresenter's companion; tearDown
 * stops the server. Some tests write into the server's store before a screen starts, so the
 * screen's first requests already see that data. SearchJobs.until then polls until the answers
 * reach the lists. FeedJobs reads the BaseQuickAdapter data, and Robolectric's activity shadow
 * reports which screen was started next.
 */
package com.elnedex.elnedex.mvp.ins;

import static com.elnedex.elnedex.mvp.ins.FeedJobs.adapter;
import static com.elnedex.elnedex.mvp.ins.FeedJobs.fragment;
import static com.elnedex.elnedex.mvp.ins.FeedJobs.layOut;
import static com.elnedex.elnedex.mvp.ins.FeedJobs.unionIds;
import static com.elnedex.elnedex.mvp.search.SearchJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.ins.model.InsTopicBean;
import com.elnedex.elnedex.mvp.ins.view.activity.HotTopicDetailActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.InsPictureListActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.InsTopicDetailActivity;
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureHotFragment;
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureNewFragment;
import com.elnedex.elnedex.widget.LoadingButton;
import com.elnedex.elnedex.mvp.search.SearchJobs;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** INS newest and hot with the hot topics; a topic's pictures and following it. */
@RunWith(RobolectricTestRunner.class)
public class InsTopicJobsTest {
    /**
     * Started anew in each setUp and stopped in tearDown; the tests read and change its store
     * directly.
     */
    private StubServer server;

    /**
     * Login has to come after pointAppHere, so that it reaches this test's server.
     */
    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        SearchJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getView is null until the fragment's view exists, so this is only called after the
     * activity's setup. The newest and hot fragments each look up the same list id in their own
     * view.
     */
    private static RecyclerView listOf(androidx.fragment.app.Fragment f) {
        return f.getView().findViewById(R.id.mRvList);
    }

    @Test
    public void insNewestAndHot() throws Exception {
        // Adds t4 to t6 with no blogs. The full topic list then holds six topics, as checked at
        // the end, while the hot strip still shows only five.
        for (int i = 4; i <= 6; i++) {
            server.store().list("topics").add(com.google.gson.JsonParser.parseString("{\"topicId\": \"t" + i
                    + "\", \"content\": \"#topic" + i + "\", \"blogNum\": 0}"));
        }
        InsPictureListActivity screen = Robolectric.buildActivity(InsPictureListActivity.class).setup().get();
        RecyclerView topics = screen.findViewById(R.id.mRvHotTopic);
        // The adapter can still be null before the first answer arrives, so the poll checks that
        // before reading its size.
        until("the top five hot topics", () -> topics.getAdapter() != null && adapter(topics).getData().size() == 5);
        assertEquals("#streetstyle", ((InsTopicBean) adapter(topics).getData().get(0)).getContent());

        // The activity holds both picture fragments at once; fragment() fails the test if either
        // one is missing.
        InsPictureNewFragment newest = fragment(screen, InsPictureNewFragment.class);
        InsPictureHotFragment hot = fragment(screen, InsPictureHotFragment.class);
        until("the newest and hot INS pictures", () -> adapter(listOf(newest)).getData().size() == 3
                && adapter(listOf(hot)).getData().size() == 1);
        // newest first; the hot list holds the newest day (昨日) at first
        assertEquals(java.util.Arrays.asList("p1", "p2", "p5"), unionIds(listOf(newest)));
        assertEquals(java.util.Arrays.asList("p1"), unionIds(listOf(hot)));

        // a period button reloads the hot list from its first page, after a further page was asked
        int asked = server.calls().size();
        // Asks for the page after the first. The wait below needs both a non-zero start and a new
        // server call, so the reload that follows begins from a moved offset, which is the case
        // the asserts check.
        hot.getMPresenter().getNextPictureList();
        until("the next page's answer", () -> hot.getMPresenter().getMStart() > 0 && server.calls().size() > asked);
        ((RadioButton) hot.getView().findViewById(R.id.mRbWeek)).setChecked(true);
        // Checking the week button switches the top type to "7" and puts the start back to 0 right
        // away, before any answer comes back.
        assertEquals("7", hot.getMPresenter().getMTopType());
        assertEquals(0, hot.getMPresenter().getMStart());
        until("the week's hot list", () -> adapter(listOf(hot)).getData().size() == 2);
        // most liked first (the older p2 before the newer p1); p5, older than a week, is left out
        assertEquals(java.util.Arrays.asList("p2", "p1"), unionIds(listOf(hot)));
        ((RadioButton) hot.getView().findViewById(R.id.mRbMonth)).setChecked(true);
        // The month range is wide enough to take p5 back in, ordered between p2 and p1.
        until("the month's hot list", () -> adapter(listOf(hot)).getData().size() == 3);
        assertEquals(java.util.Arrays.asList("p2", "p5", "p1"), unionIds(listOf(hot)));

        // Calls the topic strip's item listener directly at position 1, with no row view. That
        // position is the second topic, t2 named #minimal, whose id and name travel as extras.
        adapter(topics).getOnItemClickListener().onItemClick((BaseQuickAdapter) adapter(topics), null, 1);
        // getNextStartedActivity removes the intent it returns. The later call for the all-topics
        // screen therefore gets the newer intent.
        Intent topic = shadowOf(screen).getNextStartedActivity();
        assertEquals(InsTopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t2", topic.getStringExtra("id"));
        assertEquals("#minimal", topic.getStringExtra("name"));

        screen.findViewById(R.id.mViewRightClick).performClick();
        Intent all = shadowOf(screen).getNextStartedActivity();
        assertEquals(HotTopicDetailActivity.class.getName(), all.getComponent().getClassName());
        // The all-topics screen is built from the captured intent, because Robolectric does not
        // start it on its own.
        HotTopicDetailActivity more = Robolectric.buildActivity(HotTopicDetailActivity.class, all).setup().get();
        RecyclerView allTopics = more.findViewById(R.id.mRvList);
        assertEquals(6, adapter(allTopics).getData().size());
    }

    /**
     * Checks the hot list's load-more retry: one page fails on the server, and a tap on the
     * failure footer fetches it again.
     */
    @Test
    public void hotListAsksAFailedPageAgain() throws Exception {
        // 28 pictures of the newest day: the hot list's first page holds 27 of them, its next page the last
        JsonArray pictures = server.store().list("pictures");
        for (int i = 1; i <= 27; i++) {
            // A deep copy, so changing the unionId leaves the stored p1 itself as it was.
            JsonObject copy = server.store().find("pictures", "unionId", "p1").deepCopy();
            copy.addProperty("unionId", "p1-" + i);
            pictures.add(copy);
        }
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<InsPictureListActivity> controller = Robolectric.buildActivity(InsPictureListActivity.class).setup();
        RecyclerView list = listOf(fragment(controller.get(), InsPictureHotFragment.class));
        until("the first page", () -> adapter(list).getData().size() == 27);

        // scrolled to the end, the next page fails once (the server trips over a broken entry) ...
        synchronized (server.store()) {
            // The store is locked while the broken entry is added, so the change does not
            // interleave with other code that synchronizes on the same store.
            pictures.add(JsonNull.INSTANCE);
        }
        // A one-slot array lets the polling lambda hand the footer view out to the code that taps
        // it.
        View[] footer = new View[1];
        until("the load-more failure", () -> {
            // Lays the list out on every poll so the last holder exists. getItemCount counts the
            // load-more footer, so count minus one is the footer row.
            layOut(list);
            footer[0] = list.findViewHolderForAdapterPosition(adapter(list).getItemCount() - 1).itemView;
            return footer[0].findViewById(R.id.mTvLoadMoreFail).getVisibility() == View.VISIBLE;
        });
        synchronized (server.store()) {
            // Removes the null entry again before the retry, so the page asked for a second time
            // succeeds.
            pictures.remove(pictures.size() - 1);
        }
        // ... and a tap on the failure footer asks for that page again
        footer[0].performClick();
        // 27 plus the last page's single picture gives 28.
        until("the failed page's picture", () -> adapter(list).getData().size() == 28);
        controller.pause().stop().destroy();
    }

    /**
     * True when the store holds a follow entry of kind "topics" for this id; entries of other
     * kinds are skipped.
     */
    private boolean follows(String topicId) {
        for (JsonElement e : server.store().list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("kind").getAsString().equals("topics") && f.get("id").getAsString().equals(topicId)) return true;
        }
        return false;
    }

    @Test
    public void topicPicturesAndFollow() throws Exception {
        // sub is false here; the follow button is checked below to start out unselected.
        Intent open = new Intent(App.instance, InsTopicDetailActivity.class)
                .putExtra("id", "t3").putExtra("sub", false).putExtra("name", "#vintage");
        InsTopicDetailActivity screen = Robolectric.buildActivity(InsTopicDetailActivity.class, open).setup().get();
        InsPictureNewFragment newest = fragment(screen, InsPictureNewFragment.class);
        InsPictureHotFragment hot = fragment(screen, InsPictureHotFragment.class);
        until("the topic's newest and hot pictures", () -> adapter(listOf(newest)).getData().size() == 2
                && adapter(listOf(hot)).getData().size() == 2);
        assertEquals(java.util.Arrays.asList("p4", "p5"), unionIds(listOf(newest)));
        assertEquals(java.util.Arrays.asList("p5", "p4"), unionIds(listOf(hot)));
        // In a topic's detail the hot fragment hides its date range row, so that view should be
        // GONE.
        assertEquals(View.GONE, hot.getView().findViewById(R.id.mLlDate).getVisibility());
        // Opening a topic should make the server record it, as one entry in recentTopics.
        until("the topic looked at is stored", () -> server.store().list("recentTopics").size() == 1);

        LoadingButton follow = screen.findViewById(R.id.mTvFollow);
        assertEquals(LoadingButton.Companion.getSTATUS_UNSELECTED(), follow.getMCurrentStatus());
        // Each tap waits for the button's status to settle before the store is checked, because
        // the request answers asynchronously.
        follow.performClick();
        until("the follow", () -> follow.getMCurrentStatus() == LoadingButton.Companion.getSTATUS_SELECTED());
        assertTrue(follows("t3"));
        follow.performClick();
        until("the unfollow", () -> follow.getMCurrentStatus() == LoadingButton.Companion.getSTATUS_UNSELECTED());
        assertFalse(follows("t3"));
    }

    @Test
    public void topicDetailShowsFollowedTopic() throws Exception {
        // opened from a list that did not know: the server's detail says the user follows it
        Intent open = new Intent(App.instance, InsTopicDetailActivity.class)
                .putExtra("id", "t2").putExtra("sub", false).putExtra("name", "#minimal");
        InsTopicDetailActivity screen = Robolectric.buildActivity(InsTopicDetailActivity.class, open).setup().get();
        LoadingButton follow = screen.findViewById(R.id.mTvFollow);
        // The intent says sub false, so this wait passes only once the button takes the followed
        // status from what the server answers.
        until("the detail's follow flag", () -> follow.getMCurrentStatus() == LoadingButton.Companion.getSTATUS_SELECTED());
    }
}
