/*
 * Checks that tapping the first category in the home screen's category tab starts the search
 * screen with that category's name and a type extra of 1. Before each test a stub server is
 * started and the app is pointed at it, and a seeded phone is logged in. The activity is built
 * after that, so the tab's requests reach the stub. After each test the server is stopped.
 */
package com.elnedex.elnedex.mvp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.CategoryListBean;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The category tab: a tapped category opens the search with its name and type 1. */
@RunWith(RobolectricTestRunner.class)
public class HomeKindTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server must run and the app must point at it before login, because HomeJobs.login
        // goes through the server.
        server = StubServer.start().pointAppHere();
        HomeJobs.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void browseCategories() throws Exception {
        // setup() takes the activity through create, start and resume, so the tab bar exists
        // before the kind tab is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.mRbKind).performClick();
        HomeJobs.idle(3);
        Fragment kind = home.getSupportFragmentManager().findFragmentByTag("home_kind");
        RecyclerView second = kind.requireView().findViewById(R.id.mRvSecond);
        // The category list fills from the server in the background. Waiting for a non-zero count
        // keeps get(0) below from failing on an empty list.
        assertTrue(HomeJobs.idleUntil(() -> second.getAdapter().getItemCount() > 0));
        // Robolectric lays nothing out on its own. Without this exact 1080 by 1920 measure and
        // layout, no view holder is bound for position 0, and the click line below would get null.
        second.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        second.layout(0, 0, 1080, 1920);
        CategoryListBean first = (CategoryListBean) ((BaseQuickAdapter<?, ?>) second.getAdapter()).getData().get(0);
        second.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Other screens may have been started first, so started intents are popped until the
        // search one comes up. If none matches, next ends as null and the assertions below cannot
        // pass.
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(SearchActivity.class.getName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(first.getName(), next.getStringExtra("category"));
        // The default of 0 means a missing type extra fails this check instead of passing it.
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
