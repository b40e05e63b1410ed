/*
 * Drives the runway, brand, blogger and topic tabs of the search screen, including following and
 * unfollowing from the result rows. Each test starts and stops its own StubServer and logs in
 * again, so follow records that one test adds to the store never reach another test. A typical
 * test opens SearchActivity, often on a fixed tab, types a keyword and fires the editor action,
 * waits for the tab's list, then forces a layout so it can click rows. Follow tests wait until the
 * server's "follows" store and the row's LoadingButton status agree. Refusal tests put the follow
 * into the store first so the server answers S03, then check that the button goes back to
 * unselected.
 */
package com.elnedex.elnedex.mvp.search;

import static com.elnedex.elnedex.mvp.search.SearchJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean;
import com.elnedex.elnedex.mvp.ins.view.activity.IncludeInsBloggerActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.InsTopicDetailActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingDetailActivity;
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean;
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity;
import com.elnedex.elnedex.mvp.search.view.fragment.SearchBloggerTypeFragment;
import com.elnedex.elnedex.mvp.search.view.fragment.SearchBrandTypeFragment;
import com.elnedex.elnedex.mvp.search.view.fragment.SearchPublishTypeFragment;
import com.elnedex.elnedex.mvp.search.view.fragment.SearchTopicFragment;
import com.elnedex.elnedex.widget.LoadingButton;
import com.elnedex.stubserver.StubServer;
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

/** The search's runway, brand, blogger and topic tabs, and following from them. */
@RunWith(RobolectricTestRunner.class)
public class SearchTypesTest {
    /**
     * Per test rather than static: setUp starts a new server and tearDown stops it, so no follow
     * state carries over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        SearchJobs.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SearchActivity open(Intent intent) throws InterruptedException {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Returns only after the pager has an adapter, because list() looks for tab fragments that
        // exist only from then on.
        until("the pager is built", () -> ((ViewPager) a.findViewById(R.id.vpSearchResult)).getAdapter() != null);
        return a;
    }

    /** The search screen as a follow feed opens it on one tab (3 brands, 4 bloggers, 5 topics). */
    private static SearchActivity openOnTab(int type) throws InterruptedException {
        // Passing the tab number as the "type" extra opens the screen on that tab: 3 for brands, 4
        // for bloggers, 5 for topics.
        return open(new Intent(App.instance, SearchActivity.class).putExtra("type", type));
    }

    private static void search(SearchActivity a, String text) {
        EditText et = a.findViewById(R.id.etSearch);
        et.setText(text);
        // The search box reacts to this editor action by running the search for the text just set.
        et.onEditorAction(EditorInfo.IME_ACTION_PREVIOUS);
    }

    private static <T extends Fragment> RecyclerView list(SearchActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Needs the fragment's view already created, since getView() is dereferenced at once;
            // it returns that fragment's mRvList.
            if (type.isInstance(f)) return f.getView().findViewById(R.id.mRvList);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<?> shown(RecyclerView list) {
        // The adapter's data list, used for size and item checks; the adapter must be a
        // BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The row at an adapter position, laid out as the screen shows it. */
    private static View row(RecyclerView list, int position) {
        // Exact specs of 1080 by 4000 pixels give a layout tall enough for the first rows; without
        // a layout Robolectric creates no view holders. It is repeated on each call so that rows
        // rebound after a data change are picked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the position did not fit into the 4000-pixel layout, and that is
        // reported as a failure rather than returned.
        if (holder == null) throw new AssertionError("row " + position + " not laid out");
        return holder.itemView;
    }

    private static int followButton(RecyclerView list, int position) {
        // Reads the status of the row's LoadingButton, which the tests compare against the
        // button's STATUS_SELECTED and STATUS_UNSELECTED constants.
        return ((LoadingButton) row(list, position).findViewById(R.id.mTvFollow)).getMCurrentStatus();
    }

    /** Whether the server's follow store holds this blogger or topic for the seeded user. */
    private boolean follows(String kind, String id) {
        // Takes the store's monitor, the same one addFollow locks, while it walks the follows
        // list.
        synchronized (server.store()) {
            for (JsonElement e : server.store().list("follows")) {
                JsonObject f = e.getAsJsonObject();
                // A record matches only when all three fields agree: user id "1", the kind
                // ("bloggers" or "topics" in these tests) and the id.
                if (f.get("userId").getAsString().equals("1") && f.get("kind").getAsString().equals(kind)
                        && f.get("id").getAsString().equals(id)) return true;
            }
            return false;
        }
    }

    /**
     * Writes a follow record straight into the store without going through the app, which is how
     * the refusal tests make the server answer S03.
     */
    private void addFollow(String kind, String id) {
        JsonObject f = new JsonObject();
        f.addProperty("userId", "1");
        f.addProperty("kind", kind);
        f.addProperty("id", id);
        synchronized (server.store()) {
            server.store().list("follows").add(f);
        }
    }

    private static View find(View v, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also checks v itself, and for text views it matches text that contains
        // the search string, ignoring case; the method returns the first view found, or null when
        // there is none.
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static RecyclerView recyclerIn(View v) {
        // Depth-first search that starts with v itself and returns the first RecyclerView it
        // finds, or null when the tree holds none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recyclerIn(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void searchRunwayShows() throws Exception {
        // from the home tabs: the server routes a show's brand to the runway tab
        SearchActivity a = open(new Intent(App.instance, SearchActivity.class).putExtra("isNeedDistribute", true));
        search(a, "Atelier Nord");
        ViewPager pager = a.findViewById(R.id.vpSearchResult);
        RecyclerView list = list(a, SearchPublishTypeFragment.class);
        // Waits for both the page switch and a non-empty list, because the list can fill before
        // the pager moves or the other way round.
        until("the runway tab lists the show", () -> pager.getCurrentItem() == 2 && !shown(list).isEmpty());
        assertEquals("only the show of the brand is listed", 1, shown(list).size());
        assertEquals("Atelier Nord", ((BasePictureBean) shown(list).get(0)).getBrand());

        // The row click must start PublishMeetingDetailActivity with the brand, the show id and
        // the season of the result as extras.
        row(list, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishMeetingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Atelier Nord", next.getStringExtra("brand"));
        assertEquals("s2", next.getStringExtra("showId"));
        assertEquals("2024SS", next.getStringExtra("season"));
    }

    @Test
    public void searchBrands() throws Exception {
        SearchActivity a = openOnTab(3);
        search(a, "Atelier Nord");
        View tab = null;
        // Keeps the view of the last brand fragment it finds; tab stays null if there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof SearchBrandTypeFragment) tab = f.getView();
        // The brand list sits inside the mIlBrand include, so recyclerIn digs the RecyclerView out
        // from under it.
        View brands = tab.findViewById(R.id.mIlBrand);
        View[] hit = new View[1];
        // Every poll lays the rows out again and scans the laid-out children for the brand's text;
        // the one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        until("the A-Z list shows the brand", () -> {
            RecyclerView rows = recyclerIn(brands);
            if (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0) return false;
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (find(rows.getChildAt(i), "Atelier Nord") != null) hit[0] = rows.getChildAt(i);
            }
            return hit[0] != null;
        });
        // Once a brand row is shown, the empty-state layout must be hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.mLayoutEmpty).getVisibility());

        // Clicking the matched row must start BrandDetailActivity with the brand and isCheckBest
        // set to true.
        hit[0].performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Atelier Nord", next.getStringExtra("brand"));
        assertTrue(next.getBooleanExtra("isCheckBest", false));
    }

    @Test
    public void searchBloggersAndFollowOne() throws Exception {
        SearchActivity a = openOnTab(4);
        search(a, "retro");
        RecyclerView list = list(a, SearchBloggerTypeFragment.class);
        until("the blogger shows", () -> shown(list).size() == 1);
        assertEquals("retro.seoul", ((InsBloggerBean) shown(list).get(0)).getNickName());
        // The seeded user does not follow blogger b4 yet, so its button starts unselected.
        assertEquals(LoadingButton.Companion.getSTATUS_UNSELECTED(), followButton(list, 0));

        // The first click follows and the second unfollows; each wait needs both the server record
        // and the button status, so a button change alone cannot pass it.
        row(list, 0).findViewById(R.id.mTvFollow).performClick();
        until("the server follows the blogger", () -> follows("bloggers", "b4")
                && followButton(list, 0) == LoadingButton.Companion.getSTATUS_SELECTED());

        row(list, 0).findViewById(R.id.mTvFollow).performClick();
        until("the server unfollows the blogger", () -> !follows("bloggers", "b4")
                && followButton(list, 0) == LoadingButton.Companion.getSTATUS_UNSELECTED());
    }

    @Test
    public void aRefusedBloggerFollowFreesItsButton() throws Exception {
        SearchActivity a = openOnTab(4);
        search(a, "retro");
        RecyclerView list = list(a, SearchBloggerTypeFragment.class);
        until("the blogger shows", () -> shown(list).size() == 1);
        addFollow("bloggers", "b4"); // followed elsewhere meanwhile: the server answers S03

        // Remembers how many calls there were before the click, so only calls made after it are
        // searched and an earlier subscribe call cannot satisfy the wait.
        int calls = server.calls().size();
        row(list, 0).findViewById(R.id.mTvFollow).performClick();
        // A matching entry holds the blogger/subscribe path and ends with the S03 answer.
        until("the refusal arrives", () -> server.calls().subList(calls, server.calls().size()).stream()
                .anyMatch(c -> c.contains("blogger/subscribe") && c.endsWith("S03")));
        until("the button is free again", () -> followButton(list, 0) == LoadingButton.Companion.getSTATUS_UNSELECTED());
        // After the refusal, the blogger's subscribe value must still be 0.
        assertEquals(Integer.valueOf(0), ((InsBloggerBean) shown(list).get(0)).getSubscribe());
    }

    @Test
    public void noBloggerFoundOffersToAskForOne() throws Exception {
        SearchActivity a = openOnTab(4);
        // The keyword matches no blogger, so the list shows its empty view.
        search(a, "nobody-here");
        RecyclerView list = list(a, SearchBloggerTypeFragment.class);
        View[] include = new View[1];
        // The include button lives in the list's empty view, so each poll lays the list out before
        // looking; the one-element array carries the view out of the lambda.
        until("the empty view shows", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return (include[0] = list.findViewById(R.id.mTvInclude)) != null;
        });

        // The include button must open IncludeInsBloggerActivity.
        include[0].performClick();
        assertEquals(IncludeInsBloggerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchTopicsAndFollowOne() throws Exception {
        SearchActivity a = openOnTab(5);
        search(a, "vintage");
        RecyclerView list = list(a, SearchTopicFragment.class);
        until("the topic shows", () -> shown(list).size() == 1);
        assertEquals("t3", ((SearchTopicBean) shown(list).get(0)).getTopicId());

        // The topic is followed before the row is clicked, so the detail intent below must carry
        // sub as true.
        row(list, 0).findViewById(R.id.mTvFollow).performClick();
        until("the server follows the topic", () -> follows("topics", "t3")
                && followButton(list, 0) == LoadingButton.Companion.getSTATUS_SELECTED());

        // The row click must start InsTopicDetailActivity with the topic's id, its name and the
        // follow flag.
        row(list, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InsTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t3", next.getStringExtra("id"));
        assertEquals("#vintage", next.getStringExtra("name"));
        assertTrue(next.getBooleanExtra("sub", false));

        // A second click on the button unfollows, and the wait needs both the store and the button
        // to agree.
        row(list, 0).findViewById(R.id.mTvFollow).performClick();
        until("the server unfollows the topic", () -> !follows("topics", "t3")
                && followButton(list, 0) == LoadingButton.Companion.getSTATUS_UNSELECTED());
    }

    @Test
    public void aRefusedTopicFollowFreesItsButton() throws Exception {
        SearchActivity a = openOnTab(5);
        search(a, "vintage");
        RecyclerView list = list(a, SearchTopicFragment.class);
        until("the topic shows", () -> shown(list).size() == 1);
        addFollow("topics", "t3"); // followed elsewhere meanwhile: the server answers S03

        // As in the blogger test, only calls made after this click are searched, here for the
        // follow/add path ending in S03.
        int calls = server.calls().size();
        row(list, 0).findViewById(R.id.mTvFollow).performClick();
        until("the refusal arrives", () -> server.calls().subList(calls, server.calls().size()).stream()
                .anyMatch(c -> c.contains("follow/add") && c.endsWith("S03")));
        until("the button is free again", () -> followButton(list, 0) == LoadingButton.Companion.getSTATUS_UNSELECTED());
    }
}
