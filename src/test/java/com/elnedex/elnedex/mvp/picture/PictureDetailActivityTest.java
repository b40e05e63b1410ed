package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PictureDetailActivity;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A picture's detail (get-image-info) with its similar pictures (post-by-image), and a big list opened from them loading more. */
@RunWith(RobolectricTestRunner.class)
public class PictureDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        // sixty more INS pictures: the similar pictures of p1 fill two pages of 27, and ten more
        JsonObject p2 = server.store().find("pictures", "unionId", "p2");
        for (int i = 1; i <= 60; i++) {
            JsonObject copy = p2.deepCopy();
            copy.addProperty("unionId", "q" + i);
            copy.addProperty("blogId", "qblog" + i);
            copy.addProperty("mainUrl", server.baseUrl() + "img/q" + i + ".png");
            server.store().list("pictures").add(copy);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The picture as a list hands it on: the bean as JSON, and the grid's picture width. */
    private Intent detailOf(String unionId) {
        return new Intent(App.instance, PictureDetailActivity.class)
                .putExtra("data", server.store().find("pictures", "unionId", unionId).toString())
                .putExtra("pictureWidth", "540");
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(list, 1920);
    }

    /** Lays the list out 1080 px wide and this high, as a screen would. */
    public static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    @Test
    public void pictureDetailWithSimilarPictures() throws Exception {
        PictureDetailActivity screen = Robolectric.buildActivity(PictureDetailActivity.class, detailOf("p1")).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> similar = (BaseQuickAdapter<?, ?>) list.getAdapter();
        PictureJobs.until(() -> similar.getData().size() == 27);
        assertTrue(server.calls().toString(), server.calls().toString().contains("pattern/ins/get-image-info?blogId=blog1"));
        // the INS picture's own data: its blogger's name, and only INS pictures other than itself
        assertEquals("Maison Lune", ((TextView) screen.findViewById(R.id.mClBottom).findViewById(R.id.mTvName)).getText().toString());
        for (Object o : similar.getData()) {
            BasePictureBean b = (BasePictureBean) o;
            assertEquals(Integer.valueOf(1), b.getPlatformId());
            assertTrue(!"p1".equals(b.getUnionId()));
        }

        // a tap on the first similar picture, under the picture itself
        layOut(list, 800);
        list.findViewHolderForAdapterPosition(similar.getHeaderLayoutCount()).itemView.performClick();
        Intent next = PictureJobs.nextScreen(screen);
        assertEquals(FavoritesPictureDetailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("index", -1));

        // the big list takes the 27 shown; at its end it asks the detail page for more, page by page, each once
        FavoritesPictureDetailListActivity big = Robolectric.buildActivity(FavoritesPictureDetailListActivity.class, next).setup().get();
        RecyclerView bigList = big.findViewById(R.id.mRvList);
        BaseQuickAdapter<?, ?> bigAdapter = (BaseQuickAdapter<?, ?>) bigList.getAdapter();
        PictureJobs.until(() -> bigAdapter.getData().size() == 27);
        scrollToEnd(bigList);
        PictureJobs.until(() -> bigAdapter.getData().size() == 54);
        scrollToEnd(bigList);
        PictureJobs.until(() -> bigAdapter.getData().size() == 64);
        assertEquals("q60", ((BasePictureBean) bigAdapter.getData().get(63)).getUnionId());
        // the detail page's own grid follows
        assertEquals(64, similar.getData().size());
        // the empty page after them ends the big list
        scrollToEnd(bigList);
        PictureJobs.until(bigAdapter::isLoadMoreEnd);
        assertEquals(64, bigAdapter.getData().size());
    }

    /** A picture the server no longer has: its message shows, and no similar pictures are asked for. */
    @Test
    public void aPictureTheServerLacksShowsItsMessage() throws Exception {
        Intent open = new Intent(App.instance, PictureDetailActivity.class)
                .putExtra("data", "{\"unionId\":\"gone\",\"platformId\":9}").putExtra("pictureWidth", "540");
        PictureDetailActivity screen = Robolectric.buildActivity(PictureDetailActivity.class, open).setup().get();
        PictureJobs.until(() -> "图片不存在".equals(com.elnedex.elnedex.mvp.home.HomeJobs.latestToast()));
        assertTrue(server.calls().toString(), server.calls().toString().contains("pattern/get-image-info?unionId=gone"));
        assertTrue(server.calls().toString(), !server.calls().toString().contains("post-by-image"));
        assertEquals(0, ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.mRvList)).getAdapter()).getData().size());
    }
}
