/*
 * Tests that browsing history is recorded when a big-list scroll ends. The test opens the home
 * large list on p2 and p1 and drags it with raw touch events. It then waits for the history
 * request and for the stub's stored user to hold p2 in recentImgs.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** When the big list stops scrolling, the pictures fully in view are sent to the browsing history. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingHistoryTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A finger drag on the list, up by 60 px, and let go. */
    private static void drag(RecyclerView list) {
        // Every event shares down time t. Six moves of 10 px each, 100 ms apart, raise the finger
        // from the list's centre, and the finger lifts 60 px up at t+700.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 60, 0));
    }

    @Test
    public void picturesInViewWhenScrollingStopsAreRecorded() throws Exception {
        Activity screen = PictureJobs.openHomeLargeList(server, "p2", "p1");
        RecyclerView list = screen.findViewById(R.id.mRvList);
        // The drag is sent only once rows are laid out, so it lands on list content.
        PictureJobs.until(() -> list.getChildCount() > 0);
        drag(list);
        // The request is awaited first, then the stored list, since the store changes only after
        // the request arrives.
        PictureJobs.until(() -> server.calls().stream().anyMatch(c -> c.contains("pattern/add-user-resent-img")));
        PictureJobs.until(() -> server.store().userByPhone(PictureJobs.PHONE).has("recentImgs")
                && server.store().userByPhone(PictureJobs.PHONE).getAsJsonArray("recentImgs").size() > 0);
        // p2 is the first row, so it is fully in view and must be among those recorded.
        assertTrue(server.store().userByPhone(PictureJobs.PHONE).getAsJsonArray("recentImgs").toString().contains("\"p2\""));
    }
}
