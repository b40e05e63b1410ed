/*
 * Tests a blogger's pictures moving between the grid and the large list. setUp adds 40 copies of
 * p1 to the stub so the blogger has more pictures than one page of 30. The test opens the blogger
 * detail screen and finds its BloggerPictureFragment grid, then taps a row to start
 * BloggerBigDetailListActivity. Scrolling the large list to its end makes the grid load its next
 * page, and both lists show it. After the large list is scrolled back and finished, the grid is
 * polled until it shows the row the large list was left at.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity;
import com.elnedex.elnedex.mvp.blogger.view.fragment.BloggerPictureFragment;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.picture.view.activity.BloggerBigDetailListActivity;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A blogger's pictures in large mode: more pages asked of the grid, and the grid scrolled back on return. */
@RunWith(RobolectricTestRunner.class)
public class BigPictureListTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
        // a blogger with more pictures than one page (30) holds
        JsonArray pictures = server.store().list("pictures");
        JsonObject first = server.store().find("pictures", "unionId", "p1");
        for (int i = 0; i < 40; i++) {
            // Each copy is deep so that setting its fields leaves p1 itself unchanged.
            JsonObject p = first.deepCopy();
            p.addProperty("unionId", "b1-" + i);
            p.addProperty("blogId", "b1-blog" + i);
            // Dates cycle downward: i=0 gives 2023-01-28, i=27 gives 2023-01-01, and i=28 wraps
            // back to 2023-01-28.
            p.addProperty("sourceTime", String.format("2023-01-%02d", 28 - i % 28));
            pictures.add(p);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void layoutAt(RecyclerView list, int position) {
        // The scroll only takes effect on a layout pass, which Robolectric never runs by itself,
        // so the list is measured and laid out at a fixed 1080x1920 screen.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void browseBloggerPicturesInLargeModeLoadMoreAndComeBack() throws Exception {
        // A copy marked subscribed is sent as the data extra, so the stored blogger record keeps
        // its own value.
        JsonObject blogger = server.store().find("bloggers", "bloggerId", "b1").deepCopy();
        blogger.addProperty("subscribe", 1);
        Intent open = new Intent(App.instance, BloggerDetailActivity.class).putExtra("data", blogger.toString());
        BloggerDetailActivity detail = Robolectric.buildActivity(BloggerDetailActivity.class, open).setup().get();
        RecyclerView grid = null;
        // The grid belongs to the fragment, not the activity, so the fragments are searched for
        // the BloggerPictureFragment.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof BloggerPictureFragment) grid = f.getView().findViewById(R.id.mRvList);
        }
        BaseQuickAdapter<?, ?> gridAdapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        PictureJobs.until(() -> gridAdapter.getData().size() == 30);

        // tapped where the screen shows it (a layout taller than the screen would bind the grid's end)
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(1);
        row.itemView.performClick();
        Intent next = PictureJobs.nextScreen(detail);
        assertEquals(BloggerBigDetailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b1", next.getStringExtra("bloggerId"));
        // The large list opens at the index of the tapped row, 1.
        assertEquals(1, next.getIntExtra("index", -1));

        ActivityController<BloggerBigDetailListActivity> big = Robolectric.buildActivity(BloggerBigDetailListActivity.class, next).setup();
        RecyclerView bigList = big.get().findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> bigAdapter = (BaseQuickAdapter<?, ?>) bigList.getAdapter();
        PictureJobs.until(() -> bigAdapter.getData().size() == 30);

        // at the end of the large list the grid is asked for its next page (start 27), which both show
        int asked = countBlogListCalls();
        layoutAt(bigList, 29);
        PictureJobs.until(() -> bigAdapter.getData().size() == 45);
        assertTrue(countBlogListCalls() > asked);
        // The grid grows to the same 45 without being scrolled itself, so the page the large list
        // asked for also reached the grid.
        assertEquals(45, gridAdapter.getData().size());

        // back at the grid, it shows the row the large list was left at
        layoutAt(bigList, 20);
        // The first visible position after the large list is laid out at 20 is what the grid must
        // come back to.
        int left = ((androidx.recyclerview.widget.LinearLayoutManager) bigList.getLayoutManager()).findFirstVisibleItemPosition();
        big.get().finish();
        RecyclerView shown = grid;
        PictureJobs.until(() -> {
            int first = ((GridLayoutManager) shown.getLayoutManager()).findFirstVisibleItemPosition();
            // Passes when left falls among the three positions starting at the grid's first
            // visible one: with left 20, first may be 18, 19 or 20.
            return first > 0 && first <= left && left < first + 3;
        });
    }

    private int countBlogListCalls() {
        // Counts every blog-list request, the first page's included.
        return (int) server.calls().stream().filter(c -> c.contains("/blogger/blog-list")).count();
    }
}
