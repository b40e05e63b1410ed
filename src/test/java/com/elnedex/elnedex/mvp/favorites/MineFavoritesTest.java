/*
 * Opens HomeActivity on the Mine tab and checks the folder list of MineFavoritesFragment: its
 * default order, a refresh after a folder leaves the store, the sort and style menus saved in
 * user_info, and the custom order set by dragging in FavoritesSortActivity. The helpers reach the
 * list through the HomeMineFragment tagged "home_mine" and its child fragments, and names reads
 * each folder's name from the adapter. Each test first waits for the two seeded folders.
 */
package com.elnedex.elnedex.mvp.favorites;

import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.until;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean;
import com.elnedex.elnedex.mvp.favorites.view.fragment.MineFavoritesFragment;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.elnedex.mvp.home.view.fragment.HomeMineFragment;
import com.elnedex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My folders on the Mine tab, their order and their style. */
@RunWith(RobolectricTestRunner.class)
public class MineFavoritesTest {
    private StubServer server;
    private HomeActivity home;
    private org.robolectric.android.controller.ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        FavoritesTestSupport.login(server, "13800000001");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.mRbMine).performClick();
    }

    @After
    public void tearDown() {
        // its lists stop listening to the favourites events of later tests
        controller.pause().stop().destroy();
        server.stop();
    }

    private HomeMineFragment mine() {
        // Null if no fragment has that tag, which would make favorites() fail on the child
        // manager.
        return (HomeMineFragment) home.getSupportFragmentManager().findFragmentByTag("home_mine");
    }

    private MineFavoritesFragment favorites() {
        HomeMineFragment mine = mine();
        for (Fragment f : mine.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFavoritesFragment) return (MineFavoritesFragment) f;
        }
        // Thrown when the Mine tab's child fragments hold no folder list.
        throw new AssertionError("no folder list on the Mine tab");
    }

    private RecyclerView list() {
        return favorites().getView().findViewById(R.id.mRvList);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list().getAdapter()).getData()) names.add(((PictureFavoritesBean) o).getName());
        return names;
    }

    @Test
    public void browseMyFolders() throws Exception {
        until(() -> names().size() == 2);
        // orderBy 1: the folder collected into last comes first
        assertEquals("[Autumn, 春夏灵感]", names().toString());

        // The folder leaves only the store; the screen still shows it until a refresh.
        server.store().list("folders").remove(0);
        // a pull once the tab's first refresh (all its lists) has ended
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = mine().requireView().findViewById(R.id.mSrlList);
        // A pull started while the tab's first refresh is still running would make no new request.
        until(() -> !pull.isRefreshing());
        pull.autoRefresh();
        // The refreshed list shows only the remaining folder.
        until(() -> names().size() == 1);
    }

    @Test
    public void sortAndRestyleTheFolderList() throws Exception {
        until(() -> names().size() == 2);
        home.findViewById(R.id.mTvIconSort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvTwo).performClick();
        // The second sort option puts 春夏灵感 first and saves favoritesSort 2.
        until(() -> names().get(0).equals("春夏灵感"));
        assertEquals(2, App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("favoritesSort", 0));

        home.findViewById(R.id.mTvIconStyle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvTwo).performClick();
        // The second style option turns the list into a grid and saves favoritesStyle 1.
        until(() -> list().getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        assertEquals(1, App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("favoritesStyle", 0));
    }

    @Test
    public void customOrderFoldersByDragging() throws Exception {
        until(() -> names().size() == 2);
        // the folder menu's "sort" (state 8) opens the custom order screen
        com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesSortActivity sort = Robolectric.buildActivity(
                com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesSortActivity.class).setup().get();
        RecyclerView rows = sort.findViewById(R.id.mRvList);
        // The list fills from the server, and its adapter is unset at first.
        until(() -> rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        FavoritesTestSupport.layOut(rows);
        // Finish stays disabled until the order has been changed.
        assertEquals(false, sort.findViewById(R.id.mTvFinish).isEnabled());

        // what ItemTouchHelper's callback does for a drag of the first row below the second
        com.chad.library.adapter.base.BaseItemDraggableAdapter<?, ?> adapter =
                (com.chad.library.adapter.base.BaseItemDraggableAdapter<?, ?>) rows.getAdapter();
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = rows.findViewHolderForAdapterPosition(1);
        adapter.onItemDragStart(first);
        // Moving the first row onto the second swaps their places in the adapter's data.
        adapter.onItemDragMoving(first, second);
        adapter.onItemDragEnd(first);
        // Finish sends the new order and closes the screen once it is stored.
        sort.findViewById(R.id.mTvFinish).performClick();
        until(sort::isFinishing);

        assertEquals(2, FavoritesTestSupport.folder(server, "1").get("sortNo").getAsInt());
        // After the swap folder 1 has sortNo 2 and folder 2 has sortNo 1.
        assertEquals(1, FavoritesTestSupport.folder(server, "2").get("sortNo").getAsInt());
        // event 33: the Mine tab switches to the custom order
        until(() -> names().get(0).equals("Autumn")
                && App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("favoritesSort", 0) == 2);
    }
}
