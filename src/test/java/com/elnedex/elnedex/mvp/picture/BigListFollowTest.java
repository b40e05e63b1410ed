/*
 * Tests the brand follow button on rows of the home big list. openLargeList opens the list on the
 * given pictures and keeps its RecyclerView. followButton reads the row's LoadingButton afresh
 * each time, and follows checks the stub's stored follows directly. One test follows and then
 * unfollows a brand the user did not follow. The other sends a follow the server refuses and
 * checks that the button falls back.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.widget.LoadingButton;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Follow and unfollow a picture's brand from the home big list; a refused follow leaves the button as it was. */
@RunWith(RobolectricTestRunner.class)
public class BigListFollowTest {
    private StubServer server;
    /**
     * Set by openLargeList, so it must be called before followButton.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    private void openLargeList(String... unionIds) throws Exception {
        list = PictureJobs.openHomeLargeList(server, unionIds).findViewById(R.id.mRvList);
    }

    private LoadingButton followButton(int position) {
        // The button is looked up again on every call, so a polled status reads whatever row view
        // is bound at that moment.
        return PictureJobs.row(list, position).findViewById(R.id.mLbFollow);
    }

    private boolean follows(String brand) {
        // True if any stored follow has userId "1", kind "brands" and the brand as id; a follow of
        // another kind with the same id does not count.
        for (JsonElement e : server.store().list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals("1") && f.get("kind").getAsString().equals("brands")
                    && f.get("id").getAsString().equals(brand)) return true;
        }
        return false;
    }

    @Test
    public void followAndUnfollowABrandFromTheLargeList() throws Exception {
        // p12's brand is Vela Studio, not yet followed, so the button starts unselected.
        openLargeList("p12");
        assertEquals(LoadingButton.Companion.getSTATUS_UNSELECTED(), followButton(0).getMCurrentStatus());

        followButton(0).performClick();
        // The status changes after the server answers, so it is polled rather than read once.
        PictureJobs.until(() -> followButton(0).getMCurrentStatus() == LoadingButton.Companion.getSTATUS_SELECTED());
        assertTrue(follows("Vela Studio"));

        followButton(0).performClick();
        PictureJobs.until(() -> followButton(0).getMCurrentStatus() == LoadingButton.Companion.getSTATUS_UNSELECTED());
        assertFalse(follows("Vela Studio"));
    }

    /** The server refuses a follow of a brand already followed: the button stops loading and shows the old state. */
    @Test
    public void aRefusedFollowLeavesTheButtonAsItWas() throws Exception {
        // p10's brand, Maison Lune, is already followed in the stub, yet the button starts out
        // ready to follow.
        openLargeList("p10");
        followButton(0).performClick();
        // Waits for the recorded subscribe call ending in S03, the server's refusal, before
        // checking the button.
        PictureJobs.until(() -> server.calls().stream().anyMatch(c -> c.contains("/blogger/subscribe ") && c.endsWith("S03")));
        PictureJobs.until(() -> followButton(0).getMCurrentStatus() == LoadingButton.Companion.getSTATUS_UNSELECTED());
        // The stored follow is untouched by the refusal.
        assertTrue(follows("Maison Lune"));
    }
}
