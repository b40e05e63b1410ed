/*
 * Hosts each follow-feed fragment in a bare FragmentActivity and compares the items it loads from
 * the stub server, by id and in order, with the seeded data. items walks the whole view tree and
 * gathers the data of every BaseQuickAdapter list whose items have the asked type, so a fragment
 * with several lists, such as posts and updated bloggers, can be checked one item type at a time.
 * ids maps each bean type to its own identifier. Login happens in setup, before any fragment is
 * built.
 */
package com.elnedex.elnedex.mvp.follow;

import static com.elnedex.elnedex.mvp.team.TeamJobsTest.login;
import static com.elnedex.elnedex.mvp.team.TeamJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.follow.model.FollowMainBrandBean;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainBloggerFragment;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainBrandFragment;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainTopicFragment;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean;
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean;
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity;
import com.elnedex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The follow feeds of HomeFollow's tabs (hosted here by a plain activity). */
@RunWith(RobolectricTestRunner.class)
public class FollowFeedJobsTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start().pointAppHere();
        // Logged in before each test, ahead of the fragments that load data.
        login(server, "13800000001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow so the fragment's view exists when this returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /** The data of every list in the view, by the type of its items. */
    private static <T> List<T> items(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Only BaseQuickAdapter lists are read, and isInstance drops items of other types, so a
        // mixed list gives only the matching items.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof BaseQuickAdapter) {
            for (Object o : ((BaseQuickAdapter<?, ?>) ((RecyclerView) root).getAdapter()).getData()) {
                if (type.isInstance(o)) out.add(type.cast(o));
            }
        }
        // A RecyclerView is also a ViewGroup, so its rows are searched too and lists nested in
        // rows add their data.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(items(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    private static List<String> ids(List<?> beans) {
        List<String> out = new ArrayList<>();
        for (Object b : beans) {
            // Independent checks; a bean of none of these types adds nothing, so the result can be
            // shorter than the input.
            if (b instanceof BasePictureBean) out.add(((BasePictureBean) b).getUnionId());
            if (b instanceof InsBloggerBean) out.add(((InsBloggerBean) b).getBloggerId());
            if (b instanceof SearchTopicBean) out.add(((SearchTopicBean) b).getTopicId());
            if (b instanceof FollowMainBrandBean) out.add(((FollowMainBrandBean) b).getShowId());
        }
        return out;
    }

    @Test
    public void followFeedOfBloggersNewPosts() throws Exception {
        FollowMainBloggerFragment f = new FollowMainBloggerFragment();
        FragmentActivity a = host(f);
        // The posts are expected in this feed order, not sorted by id.
        until("the followed bloggers' posts", () -> ids(items(f.getView(), BasePictureBean.class)).equals(List.of("p1", "p3", "p2")));
        until("the updated bloggers", () -> ids(items(f.getView(), InsBloggerBean.class)).equals(List.of("b1", "b2")));

        // Tapping the edit background opens search with type 4.
        f.getView().findViewById(R.id.viewEditBg).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // Defaults to 0 when the extra is missing, so an absent type fails.
        assertEquals(4, next.getIntExtra("type", 0));
    }

    @Test
    public void followFeedOfRecentTopicsAndBrandShows() throws Exception {
        FollowMainTopicFragment topics = new FollowMainTopicFragment();
        host(topics);
        until("the followed topics, recently updated first", () -> ids(items(topics.getView(), SearchTopicBean.class)).equals(List.of("t1", "t2")));

        FollowMainBrandFragment brands = new FollowMainBrandFragment();
        host(brands);
        until("the followed brand's shows", () -> ids(items(brands.getView(), FollowMainBrandBean.class)).equals(List.of("s1")));
    }
}
