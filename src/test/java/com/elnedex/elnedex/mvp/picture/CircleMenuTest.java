/*
 * Tests the circle menu that a long press opens on a big-list picture. openBloggerList, also used
 * by BloggerTagTest, opens a blogger's large list on p1 by posting its data as a sticky event.
 * choose long-presses the row's picture, and release ends the press with a single ACTION_UP at a
 * button's centre. The test collects through button 1, which must open the favourites chooser for
 * p1, and downloads through button 0, which must leave one JPEG on the device. The tests run with
 * Robolectric's native graphics and with storage permissions granted.
 */
package com.elnedex.elnedex.mvp.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel;
import com.elnedex.elnedex.mvp.picture.view.activity.BloggerBigDetailListActivity;
import com.elnedex.elnedex.utils.StatusBarUtil;
import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog;
import com.elnedex.elnedex.widget.circlebutton.CircleButtonView;
import com.elnedex.stubserver.StubServer;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The long-press circle menu of a big list: its collect and download buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleMenuTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        PictureJobs.login(server);
        HomePresenter.Companion.setMGender("女装");
        shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Called before any test opens a screen, so the test can count the device's JPEGs
        // afterwards.
        DevicePictures.install();
    }

    @After
    public void tearDown() {
        // openBloggerList posts a sticky event on the default bus, which is cleared so it does not
        // carry into the next test.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    /** lune.daily's (followed) large list as BloggerPictureFragment opens it, on p1. */
    static BloggerBigDetailListActivity openBloggerList(StubServer server) throws Exception {
        ArrayList<Object> pictures = new ArrayList<>();
        // p1 is read from the stub's store with Gson, so the card shows the same data the server
        // holds.
        pictures.add(new Gson().fromJson(server.store().find("pictures", "unionId", "p1"), BasePictureBean.class));
        // The data is posted as sticky before the activity is built, so the screen can find it
        // when it starts.
        EventBus.getDefault().postSticky(new BigPictureListEventDataModel("blogger-grid", pictures, true, false));
        Intent open = new Intent(App.instance, BloggerBigDetailListActivity.class).putExtra("pictureWidth", "360")
                .putExtra("title", "lune.daily").putExtra("subTitle", "图片").putExtra("bloggerId", "b1")
                .putExtra("isFollow", true).putExtra("index", 0).putExtra("avatar", server.baseUrl() + "img/b1.png");
        BloggerBigDetailListActivity screen = Robolectric.buildActivity(BloggerBigDetailListActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRvList);
        // The list must show its one picture before a row can be pressed.
        PictureJobs.until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        return screen;
    }

    /** Long-presses the card's picture and lets the finger go on the menu's button at this index. */
    private static void choose(Activity screen, int button) throws Exception {
        RecyclerView list = screen.findViewById(R.id.mRvList);
        // The row may be bound only after a layout, so the picture view is polled for before the
        // long press.
        PictureJobs.until(() -> PictureJobs.row(list, 0).findViewById(R.id.mPdsPicture) != null);
        PictureJobs.row(list, 0).findViewById(R.id.mPdsPicture).performLongClick();
        release(screen, button);
    }

    /** Lets the finger go on the showing circle menu's button at this index. */
    public static void release(Activity screen, int button) {
        // The menu is the latest dialog shown, and its buttons are indexed as in getMViewList.
        CircleButtonDialog menu = (CircleButtonDialog) ShadowDialog.getLatestDialog();
        CircleButtonView view = menu.getMViewList().get(button);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
        float x = p.leftMargin + p.width / 2f;
        // The button's centre comes from its layout margins, with the status bar height added to
        // the top margin; leftMargin 100 and width 80 give x = 140.
        float y = p.topMargin + StatusBarUtil.INSTANCE.getStatusBarHeight(screen) + p.height / 2f;
        long now = SystemClock.uptimeMillis();
        // One ACTION_UP sent straight to the menu is the release, and the menu must close on it.
        menu.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        assertFalse(menu.isShowing());
    }

    @Test
    public void collectAndDownloadFromTheCircleMenu() throws Exception {
        BloggerBigDetailListActivity screen = openBloggerList(server);
        // Button 1 collects, opening ChooseFavoritesActivity with the picture's id.
        choose(screen, 1);
        Intent collect = PictureJobs.nextScreen(screen);
        assertEquals(ChooseFavoritesActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals("p1", collect.getStringExtra("id"));

        choose(screen, 0);
        // Button 0 downloads, so exactly one JPEG appears among the device pictures.
        PictureJobs.until(() -> DevicePictures.jpegs() == 1);
    }
}
