/*
 * Opens HomeActivity on the Mine tab's picture page and checks the collected pictures listed by
 * date, their grouping by source with its detail screen, and the collected videos. Several pages
 * of the Mine tab reuse the same view ids, so the helpers find lists by walking the view tree.
 * picturesShown searches only the view of MineFavoritePictureFragment, found through nested child
 * fragment managers, and keeps the rows that are pictures with no video URL; groupList takes the
 * mRvPlatform list that holds two groups. tearDown destroys the activity so its lists stop
 * reacting to events of later tests.
 */
package com.elnedex.elnedex.mvp.favorites;

import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.clickRow;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.favorites.model.FavoritePictureGroupBean;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritePictureGroupDetailActivity;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab's collected pictures, by date and grouped by source, and its collected videos. */
@RunWith(RobolectricTestRunner.class)
public class MineFavoritePictureTest {
    private StubServer server;
    private HomeActivity home;
    private org.robolectric.android.controller.ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        FavoritesTestSupport.login(server, "13800000001");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The Mine tab has to be shown before its picture and video buttons are clicked.
        home.findViewById(R.id.mRbMine).performClick();
        home.findViewById(R.id.mRbPicture).performClick();
    }

    @After
    public void tearDown() {
        // its lists stop listening to the favourites events of later tests
        controller.pause().stop().destroy();
        server.stop();
    }

    private static List<Object> rows(RecyclerView list) {
        // Gives an empty list for a list without an adapter, so polling can start before the list
        // is set up, and returns a copy of the adapter's data.
        return list.getAdapter() == null ? new ArrayList<>() : new ArrayList<Object>(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData());
    }

    @Test
    public void allCollectedPicturesByDate() throws Exception {
        // the Mine tab holds several lists with this id: the picture tab's is the one that fills with pictures
        until(() -> picturesShown().size() == 3);
        List<String> ids = new ArrayList<>();
        for (Object o : picturesShown()) ids.add(((BasePictureBean) o).getUnionId());
        // The three collected pictures, in the order the date list shows them.
        assertEquals("[p6, p2, p1]", ids.toString());
    }

    private List<Object> picturesShown() {
        List<Object> out = new ArrayList<>();
        android.view.View tab = tabView(home.getSupportFragmentManager());
        // The tab's view is null until the fragment has been created; the empty result keeps until
        // polling.
        if (tab == null) return out;
        for (android.view.View v : allViews(tab)) {
            if (v.getId() == R.id.mRvList && v instanceof RecyclerView) {
                for (Object o : rows((RecyclerView) v)) if (o instanceof BasePictureBean && ((BasePictureBean) o).getVideoUrl() == null) out.add(o);
                // Stops at the first list that yields any picture row, so lists holding only
                // videos or nothing are passed over.
                if (!out.isEmpty()) return out;
            }
        }
        return out;
    }

    /** The picture tab's own view: the Mine tab's other pages use the same list id. */
    private static android.view.View tabView(androidx.fragment.app.FragmentManager fm) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f instanceof com.elnedex.elnedex.mvp.favorites.view.fragment.MineFavoritePictureFragment) return f.getView();
            android.view.View v = tabView(f.getChildFragmentManager());
            if (v != null) return v;
        }
        return null;
    }

    private RecyclerView groupList() {
        for (android.view.View v : allViews(home.getWindow().getDecorView())) {
            // Any view with this id is cast to RecyclerView; the two-row check skips the video
            // page's list, which has the same id.
            if (v.getId() == R.id.mRvPlatform && rows((RecyclerView) v).size() == 2) return (RecyclerView) v;
        }
        return null;
    }

    /**
     * Collects the root and then every descendant in pre-order.
     */
    private static List<android.view.View> allViews(android.view.View root) {
        List<android.view.View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(allViews(g.getChildAt(i)));
        }
        return out;
    }

    @Test
    public void groupCollectedPicturesBySource() throws Exception {
        until(() -> picturesShown().size() == 3);
        home.findViewById(R.id.mTvIconType).performClick();
        // The second option of the type menu groups the pictures by source.
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvTwo).performClick();
        // the video tab shares the layout: the picture tab's group list is the one that fills
        until(() -> groupList() != null);
        RecyclerView groups = groupList();
        // Row 1 is the INS group, holding two pictures.
        FavoritePictureGroupBean ins = (FavoritePictureGroupBean) rows(groups).get(1);
        assertEquals("INS", ins.getTypeName());
        assertEquals(2, (int) ins.getTypeNum());

        clickRow(groups, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FavoritePictureGroupDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the group as an int extra "type", 1 for INS.
        assertEquals(1, next.getIntExtra("type", 0));
        FavoritePictureGroupDetailActivity detail = Robolectric.buildActivity(FavoritePictureGroupDetailActivity.class, next).setup().get();
        RecyclerView list = detail.findViewById(R.id.mRvList);
        until(() -> rows(list).size() == 2);
        // The detail screen lists the group's two pictures under the group's name.
        assertEquals("INS", ((TextView) detail.findViewById(R.id.mTvTitle)).getText().toString());
    }

    @Test
    public void collectedVideos() throws Exception {
        home.findViewById(R.id.mRbVideo).performClick();
        // Lists are gathered once; the check below finds the one that fills with v1 alone.
        List<RecyclerView> lists = new ArrayList<>();
        for (android.view.View v : allViews(home.getWindow().getDecorView())) {
            if (v.getId() == R.id.mRvList && v instanceof RecyclerView) lists.add((RecyclerView) v);
        }
        until(() -> {
            for (RecyclerView l : lists) {
                List<Object> rows = rows(l);
                // A list holding exactly one row, v1, is the video list.
                if (rows.size() == 1 && "v1".equals(((BasePictureBean) rows.get(0)).getUnionId())) return true;
            }
            return false;
        });
        for (RecyclerView l : lists) {
            // Taps each list holding only v1, which is expected to be just the one.
            if (rows(l).size() == 1 && "v1".equals(((BasePictureBean) rows(l).get(0)).getUnionId())) clickRow(l, 0);
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        // Tapping a collected video opens PoVideoListActivity.
        assertEquals(com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity.class.getName(), next.getComponent().getClassName());
    }
}
