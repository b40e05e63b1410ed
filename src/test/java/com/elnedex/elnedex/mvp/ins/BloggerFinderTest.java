/*
 * Walks the blogger discovery screen and the hot and best-tag finder against a stub server,
 * comparing the lists with the seeded data. setUp logs in through SearchJobs, sets the presenter's
 * gender to 女装 and marks the finder's guide as seen in user_info, so no guide covers the screens.
 * Waits go through SearchJobs.until with a description, and FeedJobs supplies the adapter lookup
 * and row clicks. follows reads the server's store to prove a follow reached it. Each new screen
 * is built by the test from the intent the previous screen started.
 */
package com.elnedex.elnedex.mvp.ins;

import static com.elnedex.elnedex.mvp.ins.FeedJobs.adapter;
import static com.elnedex.elnedex.mvp.ins.FeedJobs.clickRow;
import static com.elnedex.elnedex.mvp.search.SearchJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean;
import com.elnedex.elnedex.mvp.ins.view.activity.FindInsWithTagActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.InsBloggerFindActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.InsFindBloggerActivity;
import com.elnedex.elnedex.mvp.ins.view.fragment.InsBloggerTagFragment;
import com.elnedex.elnedex.mvp.ins.view.fragment.InsFindBloggerFragment;
import com.elnedex.elnedex.mvp.search.SearchJobs;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Discover bloggers by category and follow one; the hot and best-tag blogger finder. */
@RunWith(RobolectricTestRunner.class)
public class BloggerFinderTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        SearchJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
        // the finder's one-time guide is not the job
        App.instance.getSharedPreferences("user_info", android.content.Context.MODE_PRIVATE).edit()
                .putBoolean("find_blogger_guide", true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * True when the store holds a follow of kind bloggers with this id. It checks the server's
     * state, not what the screen shows.
     */
    private boolean follows(String bloggerId) {
        for (JsonElement e : server.store().list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("kind").getAsString().equals("bloggers") && f.get("id").getAsString().equals(bloggerId)) return true;
        }
        return false;
    }

    private static java.util.List<String> names(RecyclerView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Casts each adapter item to InsBloggerBean, so it works only on lists of bloggers.
        for (Object o : adapter(list).getData()) names.add(((InsBloggerBean) o).getNickName());
        return names;
    }

    @Test
    public void discoverBloggersByCategoryAndFollow() throws Exception {
        InsBloggerFindActivity screen = Robolectric.buildActivity(InsBloggerFindActivity.class).setup().get();
        RecyclerView tags = screen.findViewById(R.id.mRvFirst);
        // Four categories are seeded for this gender. Page 0 of the pager holds the recommended
        // bloggers.
        until("the categories of the user's gender", () -> adapter(tags).getData().size() == 4);
        ViewPager pages = screen.findViewById(R.id.mSVp);
        // The cast expects the pager to use a FragmentPagerAdapter. The wait below allows for the
        // fragment's view not existing yet.
        Fragment recommended = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        until("the recommended bloggers", () ->
                recommended.getView() != null && adapter(recommended.getView().findViewById(R.id.mRvList)).getData().size() == 4);
        // 为你推荐 (recommend-blogger-list) shows the two the user follows (seed) as followed
        java.util.List<Integer> followed = new java.util.ArrayList<>();
        // getSubscribe is 1 for a followed blogger and 0 otherwise. The boxed values are collected
        // so the list can be compared with asList.
        for (Object b : adapter(recommended.getView().findViewById(R.id.mRvList)).getData()) followed.add(((InsBloggerBean) b).getSubscribe());
        assertEquals(java.util.Arrays.asList(1, 1, 0, 0), followed);

        // the category 复古: its page shows its bloggers
        clickRow(tags, 3);
        // Tapping category row 3 must also move the pager to page 3.
        until("the category's page", () -> pages.getCurrentItem() == 3);
        Fragment vintage = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(3);
        assertTrue(vintage instanceof InsFindBloggerFragment);
        RecyclerView list = vintage.getView().findViewById(R.id.mRvList);
        // Two bloggers carry this tag, in the order checked on the next line.
        until("the bloggers tagged 复古", () -> adapter(list).getData().size() == 2);
        assertEquals(java.util.Arrays.asList("mini.vela", "retro.seoul"), names(list));

        // follow mini.vela from its row, then open its profile
        clickRow(list, 0);
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(BloggerDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The row click passes the blogger as JSON in the data extra, and the first tagged blogger
        // has id b3.
        assertTrue(profile.getStringExtra("data").contains("\"bloggerId\":\"b3\""));
        // The follow button sits inside the row. The wait needs both the store entry for b3 and
        // the row's subscribe flag turned to 1.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mLbFollow).performClick();
        until("the follow is stored and shown", () -> follows("b3")
                && Integer.valueOf(1).equals(((InsBloggerBean) adapter(list).getData().get(0)).getSubscribe()));
    }

    @Test
    public void hotAndBestTagBloggerFinder() throws Exception {
        // nothing in the code starts it: the test opens it
        InsFindBloggerActivity finder = Robolectric.buildActivity(InsFindBloggerActivity.class).setup().get();

        // recommended for the user: the bloggers not followed yet
        RecyclerView recommended = finder.findViewById(R.id.mRvList);
        // Only the two bloggers not yet followed remain, in the order checked on the next line.
        until("the recommended bloggers", () -> adapter(recommended).getData().size() == 2);
        assertEquals(java.util.Arrays.asList("mini.vela", "retro.seoul"), names(recommended));

        // The right view starts the tag screen with type best, and the left view starts it with
        // type hot. Each intent is fed into a new FindInsWithTagActivity.
        finder.findViewById(R.id.mViewRight).performClick();
        Intent best = shadowOf(finder).getNextStartedActivity();
        assertEquals(FindInsWithTagActivity.class.getName(), best.getComponent().getClassName());
        assertEquals("best", best.getStringExtra("type"));
        FindInsWithTagActivity tagged = Robolectric.buildActivity(FindInsWithTagActivity.class, best).setup().get();
        // With type best, the screen's title is the recommend_ins_blogger string.
        assertEquals(tagged.getString(R.string.recommend_ins_blogger), ((TextView) tagged.findViewById(R.id.mTvTitle)).getText().toString());
        ViewPager pages = tagged.findViewById(R.id.mVpIns);
        // There is one page per selected tag, and two tags are expected here.
        until("a page per selected tag", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        Fragment first = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        assertTrue(first instanceof InsBloggerTagFragment);
        until("the bloggers tagged 复古", () -> first.getView() != null
                && adapter(first.getView().findViewById(R.id.mRvList)).getData().size() == 2);

        finder.findViewById(R.id.mViewLeft).performClick();
        Intent hot = shadowOf(finder).getNextStartedActivity();
        assertEquals("hot", hot.getStringExtra("type"));
        FindInsWithTagActivity hotTags = Robolectric.buildActivity(FindInsWithTagActivity.class, hot).setup().get();
        ViewPager hotPages = hotTags.findViewById(R.id.mVpIns);
        // 街头, 极简, 复古 (two bloggers each), 商务, 童趣
        until("a page per hot tag", () -> hotPages.getAdapter() != null && hotPages.getAdapter().getCount() == 5);
    }
}
