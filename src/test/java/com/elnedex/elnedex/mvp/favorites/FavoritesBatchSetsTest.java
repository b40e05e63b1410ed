package com.elnedex.elnedex.mvp.favorites;

import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.clickRow;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.items;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.download.DownloadPictureManager;
import com.elnedex.elnedex.download.PictureDownloadPageStatusModel;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDateDetailActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseBatchFavoritesActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.market.view.activity.MarketDateDetailActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.BrandBigDetailListActivity;
import com.elnedex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A brand-day set's (type "9") and a market-day set's (type "7") batch screens collect and download the pictures picked. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesBatchSetsTest {
    private StubServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final FavoritesBatchTest.DownloadEvents events = new FavoritesBatchTest.DownloadEvents();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        FavoritesTestSupport.login(server, "13800000001");
        HomePresenter.Companion.setMGender("女装");
        FavoritesTestSupport.noDownloadsLeft();
        EventBus.getDefault().register(events);
        shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // the download thread ends and the main thread takes what it posted, then the screens stop listening
        until(() -> !DownloadPictureManager.INSTANCE.getMIsRunning());
        FavoritesTestSupport.settle();
        EventBus.getDefault().unregister(events);
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** The screen's batch button, then the batch screen with `count` pictures shown and row `pick` picked. */
    private FavoritesBatchActivity batch(Activity from, String type, int count, int pick) throws Exception {
        from.findViewById(R.id.mTvBatch).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type, next.getStringExtra("type"));
        FavoritesBatchActivity batch = open(FavoritesBatchActivity.class, next);
        RecyclerView pictures = batch.findViewById(R.id.mRvList);
        until(() -> adapter(pictures).getData().size() == count);
        clickRow(pictures, pick);
        return batch;
    }

    /** Collect, then the folder `row` in the picker. */
    private void collectInto(FavoritesBatchActivity batch, int row) throws Exception {
        batch.findViewById(R.id.mLlCollect).performClick();
        Intent next = shadowOf(batch).getNextStartedActivity();
        assertEquals("isCollect", next.getStringExtra("type"));
        ChooseBatchFavoritesActivity picker = open(ChooseBatchFavoritesActivity.class, next);
        RecyclerView folders = picker.findViewById(R.id.mRvList);
        until(() -> folders.getAdapter() != null && adapter(folders).getData().size() == 2);
        clickRow(folders, row);
        until(picker::isFinishing);
        // the set's pictures, named by its filter and the ones picked
        assertTrue(server.calls().toString(), server.calls().toString().contains("collect-brand-img"));
    }

    /** Download: the task queued for the set (source type, id, count), once it has run. */
    private String download(FavoritesBatchActivity batch) throws Exception {
        batch.findViewById(R.id.mLlDownload).performClick();
        until(batch::isFinishing);
        until(() -> events.seen.stream().anyMatch(e -> e.getDownloadStatus() == DownloadPictureManager.DOWNLOAD_SUCCESS));
        PictureDownloadPageStatusModel queued = events.seen.get(0);
        return queued.getSourceType() + " " + queued.getSourceId() + " " + queued.getTotalCount();
    }

    @Test
    public void batchCollectAndDownloadBrandDaySet() throws Exception {
        // as BrandActivity opens a set of its feed
        Intent intent = new Intent(App.instance, BrandDateDetailActivity.class).putExtra("brand", "Maison Lune")
                .putExtra("date", "2024-03-01").putExtra("season", "2024SS").putExtra("type", "DATE");
        BrandDateDetailActivity set = open(BrandDateDetailActivity.class, intent);
        RecyclerView list = set.findViewById(R.id.mRvList);
        until(() -> adapter(list).getData().size() == 1);

        collectInto(batch(set, "9", 1, 0), 0);
        assertEquals("[p1, p2, p10]", items(server, "1").toString());

        // the big list's batch entry downloads the same set, as the set's own download task (type 2)
        clickRow(list, 0);
        BrandBigDetailListActivity big = open(BrandBigDetailListActivity.class, shadowOf(set).getNextStartedActivity());
        assertEquals("2 Maison Lune/2024SS/2024-03-01 1", download(batch(big, "9", 1, 0)));
    }

    @Test
    public void batchCollectAndDownloadMarketDaySet() throws Exception {
        Intent intent = new Intent(App.instance, MarketDateDetailActivity.class).putExtra("market", "东大门")
                .putExtra("date", "2024-03-12").putExtra("season", "2024SS").putExtra("type", "DATE");
        MarketDateDetailActivity set = open(MarketDateDetailActivity.class, intent);
        until(() -> adapter(set.findViewById(R.id.mRvList)).getData().size() == 1);

        // p13 (the men's p14 of that day is not on this channel) is collected into the second folder
        collectInto(batch(set, "7", 1, 0), 1);
        assertEquals("[p6, p13]", items(server, "2").toString());

        // and downloaded, as the set's own download task (type 4)
        assertEquals("4 东大门/2024SS/2024-03-12 1", download(batch(set, "7", 1, 0)));
    }
}
