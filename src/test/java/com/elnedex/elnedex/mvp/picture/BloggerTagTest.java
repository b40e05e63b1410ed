/*
 * Tests the sheet of bloggers tagged on a picture. setUp stores two tags on p1 under one blog.
 * nord.wear is already followed, and mini.vela is not. tagSheet taps the tag icon on a screen's
 * first row and waits for the sheet to show both entries. One test follows the unfollowed blogger
 * from the sheet and opens the other one's detail screen. The other unfollows a tagged blogger on
 * a blogger's large list and checks that the list's own follow button is still selected.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.widget.LoadingButton;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bloggers tagged on a picture: the tag sheet, following one, opening one. */
@RunWith(RobolectricTestRunner.class)
public class BloggerTagTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
        // p1's post tags nord.wear (followed) and mini.vela
        JsonArray tags = new JsonArray();
        // Both tags share blogId blog1 and sit at the picture's centre, and the list is added to
        // the stored p1 in place so the stub serves it.
        for (String name : new String[]{"nord.wear", "mini.vela"}) {
            JsonObject tag = new JsonObject();
            tag.addProperty("blogId", "blog1");
            tag.addProperty("nickName", name);
            tag.addProperty("tagPosX", 0.5);
            tag.addProperty("tagPosY", 0.5);
            tags.add(tag);
        }
        server.store().find("pictures", "unionId", "p1").add("insBlogToBloggerDTOList", tags);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    private boolean follows(String bloggerId) {
        for (JsonElement e : server.store().list("follows")) {
            JsonObject f = e.getAsJsonObject();
            // Matches a follow of any kind by userId "1" and id, unlike the brand-only check in
            // BigListFollowTest.
            if (f.get("userId").getAsString().equals("1") && f.get("id").getAsString().equals(bloggerId)) return true;
        }
        return false;
    }

    /** The tag sheet of the screen's first row, once it shows its two bloggers. */
    private static RecyclerView tagSheet(Activity screen) throws Exception {
        // The sheet opens from the tag icon on the first row and is waited for until it is visible
        // with exactly two bloggers.
        PictureJobs.row(screen.findViewById(R.id.mRvList), 0).findViewById(R.id.mIvInsBloggerTag).performClick();
        View sheet = screen.findViewById(R.id.mClTagList);
        RecyclerView tags = sheet.findViewById(R.id.mRvTagList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) tags.getAdapter();
        PictureJobs.until(() -> sheet.getVisibility() == View.VISIBLE && adapter.getData().size() == 2);
        return tags;
    }

    @Test
    public void theTagSheetFollowsAndOpensATaggedBlogger() throws Exception {
        Activity screen = PictureJobs.openHomeLargeList(server, "p1");
        RecyclerView tags = tagSheet(screen);

        // Row 0 is nord.wear, whose button already shows followed.
        LoadingButton followed = PictureJobs.row(tags, 0).findViewById(R.id.mLbFollow);
        assertEquals(LoadingButton.Companion.getSTATUS_SELECTED(), followed.getMCurrentStatus());
        PictureJobs.row(tags, 1).findViewById(R.id.mLbFollow).performClick();
        // Following row 1, mini.vela, stores a follow of b3, and its button turns selected once
        // the server answers.
        PictureJobs.until(() -> follows("b3") && ((LoadingButton) PictureJobs.row(tags, 1).findViewById(R.id.mLbFollow))
                .getMCurrentStatus() == LoadingButton.Companion.getSTATUS_SELECTED());

        PictureJobs.row(tags, 0).performClick();
        Intent blogger = PictureJobs.nextScreen(screen);
        assertEquals(BloggerDetailActivity.class.getName(), blogger.getComponent().getClassName());
        // Tapping row 0 opens the blogger detail screen with b2's data, so nord.wear is b2.
        assertTrue(blogger.getStringExtra("data").contains("\"b2\""));
    }

    /** Unfollowing a tagged blogger on a blogger's large list leaves the list's own blogger followed. */
    @Test
    public void aTaggedBloggersUnfollowLeavesTheListsBlogger() throws Exception {
        // The list of lune.daily, b1, already followed, opened on p1, which carries the tags.
        Activity screen = CircleMenuTest.openBloggerList(server);
        RecyclerView tags = tagSheet(screen);
        PictureJobs.row(tags, 0).findViewById(R.id.mLbFollow).performClick();
        // Row 0 is b2, which the test user follows, so this tap unfollows it.
        PictureJobs.until(() -> !follows("b2") && ((LoadingButton) PictureJobs.row(tags, 0).findViewById(R.id.mLbFollow))
                .getMCurrentStatus() == LoadingButton.Companion.getSTATUS_UNSELECTED());
        // The header's follow state for b1 stays selected after b2 is unfollowed.
        assertTrue(screen.findViewById(R.id.mTvFollow).isSelected());
    }
}
