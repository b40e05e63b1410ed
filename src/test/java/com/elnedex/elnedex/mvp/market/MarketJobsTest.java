/*
 * Covers three market screens, each against a fresh stub server: the season filter, one market-day
 * set and one market's season sets. `setUp` starts the server, logs in and fixes the women's
 * channel before any screen is built. Tests that need extra data add JSON pictures to the server's
 * store before they open a screen, so the screen's first load already sees them. Each screen's
 * output is checked through the intent it starts, or through the result it sets when it finishes.
 */
package com.elnedex.elnedex.mvp.market;

import static com.elnedex.elnedex.mvp.ins.FeedJobs.adapter;
import static com.elnedex.elnedex.mvp.ins.FeedJobs.clickRow;
import static com.elnedex.elnedex.mvp.ins.FeedJobs.nextScreen;
import static com.elnedex.elnedex.mvp.search.SearchJobs.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.market.model.MarketListBean;
import com.elnedex.elnedex.mvp.market.view.activity.MarketDateDetailActivity;
import com.elnedex.elnedex.mvp.market.view.activity.MarketDetailActivity;
import com.elnedex.elnedex.mvp.market.view.activity.MarketFilterActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.MarketBigDetailListActivity;
import com.elnedex.elnedex.mvp.search.SearchJobs;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Filter the market feed by season, one market-day set, one market's sets. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    /**
     * A new server for each test, so pictures that one test adds to the store never reach another
     * test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        SearchJobs.login(server);
        // The channel is fixed for every test here, which is why a men's picture of the same day
        // stays out of the sets.
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void filterMarketFeedBySeason() throws Exception {
        // one more market picture, of an older season
        server.store().list("pictures").add(JsonParser.parseString("{\"id\": 90, \"unionId\": \"p90\", \"platformId\": 7,"
                + " \"mainUrl\": \"" + server.baseUrl() + "img/p90.png\", \"marketName\": \"四季青\", \"season\": \"2023AW\","
                + " \"sourceTime\": \"2023-10-08\"}"));
        // the presenter keeps the seasons it loaded for the whole process: start without them
        com.elnedex.elnedex.mvp.market.presenter.MarketFilterPresenter.Companion.setMSeasonList(new java.util.ArrayList<>());
        // "{}" is an empty JSON object, so the filter screen opens with nothing chosen.
        Intent open = new Intent(App.instance, MarketFilterActivity.class).putExtra("filterParams", "{}");
        MarketFilterActivity screen = Robolectric.buildActivity(MarketFilterActivity.class, open).setup().get();
        // Opening the season filter starts the load of the market seasons into the list inside
        // that filter view.
        screen.findViewById(R.id.mFiSeason).performClick();
        BaseQuickAdapter<?, ?> seasons = adapter(screen.findViewById(R.id.mFiSeason).findViewById(R.id.mRvList));
        // Two seasons: one from the seeded data plus the added 2023AW, which comes second.
        until("the market seasons show", () -> seasons.getData().size() == 2);
        assertEquals("2023AW", seasons.getData().get(1));

        // Picks 2023AW at position 1; the view argument is null because only the position is used.
        seasons.getOnItemClickListener().onItemClick((BaseQuickAdapter) seasons, null, 1);
        TextView finish = screen.findViewById(R.id.mTvFinish);
        // The finish button shows the count of matching sets; only the added picture p90 is of
        // 2023AW, so the count reads one result.
        until("the count of 2023AW sets", () -> finish.getText().toString().startsWith("(1个结果)"));
        finish.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The chosen season comes back inside the filterParams JSON of the result intent.
        assertEquals("2023AW", JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("filterParams"))
                .getAsJsonObject().get("season").getAsString());
    }

    @Test
    public void oneMarketDaySet() throws Exception {
        // Opens a single day of one market: the market, the date, its season and the "DATE" type.
        Intent open = new Intent(App.instance, MarketDateDetailActivity.class).putExtra("market", "东大门")
                .putExtra("date", "2024-03-12").putExtra("season", "2024SS").putExtra("type", "DATE");
        MarketDateDetailActivity screen = Robolectric.buildActivity(MarketDateDetailActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> pictures = adapter(list);
        // the day's women's picture; the men's p14 of that day is not on this channel
        until("the set's pictures show", () -> pictures.getData().size() == 1);
        assertEquals("p13", ((BasePictureBean) pictures.getData().get(0)).getUnionId());

        // Adapter positions count the header views first, so the first picture sits at the header
        // count, not at zero.
        clickRow(list, pictures.getHeaderLayoutCount());
        Intent big = nextScreen(screen);
        assertEquals(MarketBigDetailListActivity.class.getName(), big.getComponent().getClassName());
        // The big list opens on the tapped picture, index 0, and receives the market as its
        // "brand" extra.
        assertEquals(0, big.getIntExtra("index", -1));
        assertEquals("东大门", big.getStringExtra("brand"));

        // `mViewClick` leads from the day set to the screen of its whole market.
        screen.findViewById(R.id.mViewClick).performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(MarketDetailActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("东大门", market.getStringExtra("market"));
    }

    @Test
    public void oneMarketsSets() throws Exception {
        // two more days of 十三行: one of its season 2024SS, one of an older season
        for (String p : new String[]{"\"unionId\": \"p91\", \"season\": \"2024SS\", \"sourceTime\": \"2024-03-05\"",
                "\"unionId\": \"p92\", \"season\": \"2023AW\", \"sourceTime\": \"2023-10-01\""}) {
            // Both pictures share the platform, the image and the market; only the id, the season
            // and the day change between them.
            server.store().list("pictures").add(JsonParser.parseString("{\"platformId\": 7, \"mainUrl\": \"" + server.baseUrl()
                    + "img/p15.png\", \"marketName\": \"十三行\", " + p + "}"));
        }
        Intent open = new Intent(App.instance, MarketDetailActivity.class).putExtra("market", "十三行");
        MarketDetailActivity screen = Robolectric.buildActivity(MarketDetailActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> sets = adapter(list);
        // its seasons, newest first, each holding all its days
        until("the market's season sets show", () -> sets.getData().size() == 2);
        MarketListBean newest = (MarketListBean) sets.getData().get(0);
        assertEquals("十三行", newest.getMarketName());
        // A season set gathers two days, 2024-03-05 and the seeded one, so it has two pictures and
        // no single sourceTime.
        assertEquals(java.util.Arrays.asList("2024SS", 2, null), java.util.Arrays.asList(newest.getSeason(), newest.getUrlList().size(), newest.getSourceTime()));
        assertEquals("2023AW", ((MarketListBean) sets.getData().get(1)).getSeason());

        // The tap lands at the header count, which is the first data row: the newest season,
        // 2024SS.
        clickRow(list, sets.getHeaderLayoutCount());
        Intent next = nextScreen(screen);
        assertEquals(MarketDateDetailActivity.class.getName(), next.getComponent().getClassName());
        // The market screen opens its sets with the lower-case "season" type plus the season, not
        // with a date.
        assertEquals("season", next.getStringExtra("type"));
        assertEquals("2024SS", next.getStringExtra("season"));
    }
}
