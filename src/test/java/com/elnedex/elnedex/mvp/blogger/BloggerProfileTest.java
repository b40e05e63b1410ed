/*
 * Opens a blogger's profile screen against a stub server and walks through its pictures tab, video
 * tab, brand chip, follow button and "you may like" list. The stub store is both the test data and
 * the record of follows, so follows() reads it to see what the app sent, and server.calls() shows
 * which requests went out. Each wait goes through SearchJobs.until, since the screen loads its
 * parts asynchronously, and started screens are read back from the shadow activity. The second
 * test plants a follow on the server before the tap to check that a refused follow leaves the
 * button showing the server's state.
 */
package com.elnedex.elnedex.mvp.blogger;

import static com.elnedex.elnedex.mvp.ins.FeedJobs.adapter;
import static com.elnedex.elnedex.mvp.ins.FeedJobs.clickRow;
import static com.elnedex.elnedex.mvp.search.SearchJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.BloggerBigDetailListActivity;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity;
import com.elnedex.elnedex.mvp.ins.FeedJobs;
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean;
import com.elnedex.elnedex.widget.LoadingButton;
import com.elnedex.elnedex.mvp.search.SearchJobs;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A blogger's profile, following it, "you may like", its brand chip. */
@RunWith(RobolectricTestRunner.class)
public class BloggerProfileTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, so follows stored by one test never reach the next.
        server = StubServer.start().pointAppHere();
        SearchJobs.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * True when the store holds a blogger follow with this id; userId is not checked, so a follow
     * by any user counts.
     */
    private boolean follows(String bloggerId) {
        for (JsonElement e : server.store().list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("kind").getAsString().equals("bloggers") && f.get("id").getAsString().equals(bloggerId)) return true;
        }
        return false;
    }

    /** As the blogger finder opens a profile: the row's bean as JSON. */
    private static Intent profile(String bloggerId, String nickName) {
        // The extra holds only bloggerId, nickName and subscribe 0; the description and lists come
        // from the server afterwards.
        return new Intent(App.instance, BloggerDetailActivity.class)
                .putExtra("data", "{\"bloggerId\":\"" + bloggerId + "\",\"nickName\":\"" + nickName + "\",\"subscribe\":0}");
    }

    @Test
    public void bloggerProfile() throws Exception {
        // a video of the blogger's, beside its pictures
        server.store().find("bloggers", "bloggerId", "b4").addProperty("videoNum", 1);
        server.store().list("videos").add(JsonParser.parseString("{\"unionId\": \"v9\", \"platformId\": 1, \"mainUrl\": \""
                + server.baseUrl() + "img/v1.png\", \"videoUrl\": \"" + server.baseUrl() + "video/v1.mp4\", \"bloggerId\": \"b4\","
                + " \"sourceTime\": \"2024-02-12\"}"));
        // setup() takes the screen through create, start and resume before any wait begins.
        BloggerDetailActivity screen = Robolectric.buildActivity(BloggerDetailActivity.class, profile("b4", "retro.seoul")).setup().get();
        TextView about = screen.findViewById(R.id.mTvDes);
        // The description comes from the server, so seeing it means the profile request has been
        // answered.
        until("the blogger's info", () -> "Vintage finds".equals(about.getText().toString()));
        assertEquals("retro.seoul", screen.getBloggerName());

        // its pictures (blog-list, pictures only): one opens the large list
        com.elnedex.elnedex.mvp.blogger.view.fragment.BloggerPictureFragment pictures =
                FeedJobs.fragment(screen, com.elnedex.elnedex.mvp.blogger.view.fragment.BloggerPictureFragment.class);
        // Waits for the fragment's view and exactly one row, b4's only picture p5.
        until("the blogger's pictures", () -> pictures.getView() != null
                && adapter(pictures.getView().findViewById(R.id.mRvList)).getData().size() == 1);
        RecyclerView pictureList = pictures.getView().findViewById(R.id.mRvList);
        assertEquals(java.util.Collections.singletonList("p5"), FeedJobs.unionIds(pictureList));
        // Header rows come before the data, so the first picture sits at position
        // getHeaderLayoutCount(); the large list is still told index 0, its place in the data.
        clickRow(pictureList, adapter(pictureList).getHeaderLayoutCount());
        Intent big = FeedJobs.nextScreen(screen);
        assertEquals(BloggerBigDetailListActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("b4", big.getStringExtra("bloggerId"));
        assertEquals(0, big.getIntExtra("index", -1));

        // its video tab lists its videos only (blog-list, mediaType 1)
        com.elnedex.elnedex.mvp.blogger.view.fragment.BloggerVideoFragment videos =
                FeedJobs.fragment(screen, com.elnedex.elnedex.mvp.blogger.view.fragment.BloggerVideoFragment.class);
        until("the blogger's videos", () -> videos.getView() != null
                && adapter(videos.getView().findViewById(R.id.mRvList)).getData().size() > 0);
        assertEquals(java.util.Collections.singletonList("v9"), FeedJobs.unionIds(videos.getView().findViewById(R.id.mRvList)));
        // The tab strip is visible now that b4 has a video.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mSlTl).getVisibility());

        // its brand chip opens the brand's page
        RecyclerView brands = screen.findViewById(R.id.mRvBrandList);
        // The chip list's data is plain brand names, here b4's one brand.
        assertEquals(java.util.Collections.singletonList("Ruban"), adapter(brands).getData());
        clickRow(brands, 0);
        Intent brand = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("Ruban", brand.getStringExtra("brand"));

        // follow: stored, and "you may like" opens with the bloggers sharing a tag
        LoadingButton follow = screen.findViewById(R.id.mTvFollow);
        follow.performClick();
        RecyclerView liked = screen.findViewById(R.id.mRvList);
        // Three things must hold together: the store has b4's follow, the button is selected, and
        // the liked list has two bloggers.
        until("the follow and the bloggers you may like", () -> follows("b4")
                && follow.getMCurrentStatus() == LoadingButton.Companion.getSTATUS_SELECTED()
                && liked.getAdapter() != null && adapter(liked).getData().size() == 2);
        assertEquals(View.VISIBLE, liked.getVisibility());
        // Row 0 is lune.daily, so the click on row 1 below opens b3, passed as the bean in JSON as
        // profile() does.
        InsBloggerBean first = (InsBloggerBean) adapter(liked).getData().get(0);
        assertEquals("lune.daily", first.getNickName());

        clickRow(liked, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BloggerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b3", JsonParser.parseString(next.getStringExtra("data")).getAsJsonObject().get("bloggerId").getAsString());

        // follow one of them from its row
        liked.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvFollow).performClick();
        // Row 1 is b3, so its own follow button stores a follow for b3.
        until("the liked blogger's follow", () -> follows("b3"));

        // unfollow: the list of bloggers you may like closes
        follow.performClick();
        // Unfollowing removes b4's row from the store and unselects the button.
        until("the unfollow", () -> !follows("b4") && follow.getMCurrentStatus() == LoadingButton.Companion.getSTATUS_UNSELECTED());
        // The liked list is hidden again after the unfollow.
        assertEquals(View.GONE, liked.getVisibility());
    }

    @Test
    public void refusedFollowShowsTheServersState() throws Exception {
        // b3's profile, opened while the store holds no follow of it.
        BloggerDetailActivity screen = Robolectric.buildActivity(BloggerDetailActivity.class, profile("b3", "mini.vela")).setup().get();
        TextView about = screen.findViewById(R.id.mTvDes);
        until("the blogger's info", () -> "Kids looks".equals(about.getText().toString()));
        // followed meanwhile on another device: the server refuses the follow (S03)
        JsonObject f = new JsonObject();
        // Added after the screen has loaded, in the same shape as the rows follows() reads.
        f.addProperty("userId", "1");
        f.addProperty("kind", "bloggers");
        f.addProperty("id", "b3");
        server.store().list("follows").add(f);

        LoadingButton follow = screen.findViewById(R.id.mTvFollow);
        follow.performClick();
        // The button ends selected because the server reports b3 as followed, not because the
        // follow was stored.
        until("the button shows the server's state", () -> follow.getMCurrentStatus() == LoadingButton.Companion.getSTATUS_SELECTED());
        assertTrue(server.calls().stream().anyMatch(c -> c.contains("blogger/subscribe") && c.endsWith("S03")));
        // No unsubscribe went out, so the refusal was not answered by toggling back.
        assertFalse(server.calls().stream().anyMatch(c -> c.contains("unsubscribe")));
    }
}
