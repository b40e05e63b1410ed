package com.elnedex.elnedex.mvp.favorites;

import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.clickRow;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.items;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean;
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseBatchFavoritesActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity;
import com.elnedex.stubserver.StubServer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: the folder's batch screen (FavoritesDetail's "batch": id, type "Favorites") deletes and moves the pictures picked. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesBatchTest {
    private StubServer server;
    private FavoritesBatchActivity batch;
    private RecyclerView pictures;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        FavoritesTestSupport.login(server, "13800000001");
        Intent intent = new Intent(App.instance, FavoritesBatchActivity.class).putExtra("id", "1").putExtra("type", "Favorites");
        batch = Robolectric.buildActivity(FavoritesBatchActivity.class, intent).setup().get();
        pictures = batch.findViewById(R.id.mRvList);
        until(() -> ((BaseQuickAdapter<?, ?>) pictures.getAdapter()).getData().size() == 2);
        clickRow(pictures, 0);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    @Test
    public void batchDeleteInAFolder() throws Exception {
        batch.findViewById(R.id.mLlDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvOne).performClick();
        until(() -> items(server, "1").size() == 1);

        assertEquals("[p1]", items(server, "1").toString());
    }

    @Test
    public void batchMoveToAnotherFolder() throws Exception {
        batch.findViewById(R.id.mLlMove).performClick();
        Intent next = shadowOf(batch).getNextStartedActivity();
        ChooseBatchFavoritesActivity picker = Robolectric.buildActivity(ChooseBatchFavoritesActivity.class, next).setup().get();
        RecyclerView folders = picker.findViewById(R.id.mRvList);
        until(() -> folders.getAdapter() != null && ((BaseQuickAdapter<?, ?>) folders.getAdapter()).getData().size() == 2);
        @SuppressWarnings("unchecked")
        List<PictureFavoritesBean> rows = (List<PictureFavoritesBean>) ((BaseQuickAdapter<?, ?>) folders.getAdapter()).getData();
        // the folder the pictures come from already holds them
        assertEquals(2, (int) rows.get(1).getExistStatus());
        clickRow(folders, 0);
        until(picker::isFinishing);

        assertEquals("[p1]", items(server, "1").toString());
        assertEquals("[p6, p2]", items(server, "2").toString());
    }
}
