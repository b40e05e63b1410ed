/*
 * Checks the similar-picture search from a large list card, against a local StubServer.
 * PictureJobs opens the home large list at p2; the test clicks the card's search button, checks
 * the intent sent to SearchPictureByPictureResultActivity, then builds that screen and waits for
 * its image-search and image-box requests to appear in the server's call log.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.photo.view.SearchPictureByPictureResultActivity;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A big list card's search button looks for similar pictures to the one it shows. */
@RunWith(RobolectricTestRunner.class)
public class SimilarPictureTest {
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

    @Test
    public void searchForSimilarPictures() throws Exception {
        // Opens the home large list with only p2, so row 0 is that picture.
        Activity screen = PictureJobs.openHomeLargeList(server, "p2");
        PictureJobs.row(screen.findViewById(R.id.mRvList), 0).findViewById(R.id.mIvSearchPicture).performClick();
        Intent search = PictureJobs.nextScreen(screen);
        assertEquals(SearchPictureByPictureResultActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getStringExtra("pictureUrl").endsWith("img/p2.png"));
        // blurry must be a non-empty string; its content is not checked.
        assertFalse(search.getStringExtra("blurry").isEmpty());

        // Building the result screen from the captured intent is what starts its server requests.
        Robolectric.buildActivity(SearchPictureByPictureResultActivity.class, search).setup();
        PictureJobs.until(() -> server.calls().stream().anyMatch(c -> c.contains("img/search/post-by-image")));
        // The image-box request must carry p2's URL, so it searches the same picture the card
        // showed.
        assertTrue(server.calls().stream().anyMatch(c -> c.contains("get-image-box?imageUrl=") && c.contains("p2.png")));
    }
}
