/*
 * Checks where a large home list card leads and how its views reset when a holder is bound again,
 * against a local server. The first test taps the background of card 0 (p1) and of card 1 (p12)
 * and reads each started intent. The first intent must open the blogger page with JSON holding
 * bloggerId b1; the second must open the brand page with the brand name and isCheckBest set. The
 * second test binds card 0's holder to position 1 by hand. It expects the description hidden and
 * the date empty.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A big list card opens its blogger's page (an INS picture) or its brand's page (the others). */
@RunWith(RobolectricTestRunner.class)
public class OpenSourcePageTest {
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
    public void openTheBloggerOrTheBrandOfAPicture() throws Exception {
        Activity screen = PictureJobs.openHomeLargeList(server, "p1", "p12");
        RecyclerView list = screen.findViewById(R.id.mRvList);

        // The tap goes to mViewClickBg, the card's click area, rather than the row view itself.
        PictureJobs.row(list, 0).findViewById(R.id.mViewClickBg).performClick();
        // getNextStartedActivity removes the intent it returns, so the lookup for card 1 below
        // sees only the brand page.
        Intent blogger = PictureJobs.nextScreen(screen);
        assertEquals(BloggerDetailActivity.class.getName(), blogger.getComponent().getClassName());
        // Only a substring of the JSON is checked, so the order and content of its other fields
        // may vary.
        assertTrue(blogger.getStringExtra("data").contains("\"bloggerId\":\"b1\""));

        PictureJobs.row(list, 1).findViewById(R.id.mViewClickBg).performClick();
        Intent brand = PictureJobs.nextScreen(screen);
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("Vela Studio", brand.getStringExtra("brand"));
        // The default is false, so this passes only when the extra is present and true.
        assertTrue(brand.getBooleanExtra("isCheckBest", false));
    }

    /** A card that showed an INS post and is bound again for a brand's picture keeps nothing of the post. */
    @Test
    public void aCardBoundAgainForABrandShowsNoneOfTheEarlierPost() throws Exception {
        Activity screen = PictureJobs.openHomeLargeList(server, "p1", "p12");
        RecyclerView list = screen.findViewById(R.id.mRvList);
        View card = PictureJobs.row(list, 0);
        // The description is visible for p1 before the rebind, so the GONE below shows that the
        // bind reset it.
        assertEquals(View.VISIBLE, card.findViewById(R.id.mTvDes).getVisibility());

        // as the list does when it reuses the card further down
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(card), 1);
        assertEquals(View.GONE, card.findViewById(R.id.mTvDes).getVisibility());
        // An empty date, not the post's earlier text, shows that the bind cleared the field.
        assertEquals("", ((TextView) card.findViewById(R.id.mTvDate)).getText().toString());
    }
}
