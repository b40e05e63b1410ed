/*
 * Opens TStageActivity against the stub server, logged in and with the home gender set to the
 * women's channel before each test. It checks which runway show and month the calendar lands on
 * for a given date extra, or with no date. The shown tab's list is found through the pager's
 * adapter, and a show counts as shown when the first picture in that list has the expected union
 * id. The last test dispatches a two-finger spread on a look and checks the preview intent and the
 * screen that intent opens.
 */
package com.elnedex.elnedex.mvp.tstage;

import static com.elnedex.elnedex.mvp.ins.FeedJobs.adapter;
import static com.elnedex.elnedex.mvp.search.SearchJobs.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity;
import com.elnedex.elnedex.mvp.search.SearchJobs;
import com.elnedex.elnedex.mvp.tstage.view.activity.TStageActivity;
import com.elnedex.elnedex.mvp.tstage.view.adapter.CalendarDateAdapter;
import com.elnedex.elnedex.mvp.tstage.view.adapter.CalendarDayAdapter;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The runway calendar by day, and a look pinched open into the full preview. */
@RunWith(RobolectricTestRunner.class)
public class RunwayCalendarTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        SearchJobs.login(server);
        // A static on HomePresenter's companion that filters which shows are listed; it is reset
        // here because a test below switches it to the men's channel.
        HomePresenter.Companion.setMGender("女装");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list of the runway tab shown now. */
    private static RecyclerView shownList(TStageActivity screen) {
        ViewPager pager = screen.findViewById(R.id.mVptStage);
        // Null until the pager has an adapter, which lets callers poll before the data arrives.
        if (pager.getAdapter() == null) return null;
        // Asks the adapter for the current position's fragment; a null view also yields null.
        Fragment f = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return f.getView() == null ? null : f.getView().findViewById(R.id.mRvList);
    }

    private static boolean shows(TStageActivity screen, String unionId) {
        RecyclerView list = shownList(screen);
        // True only when the list has data and the union id of its first item equals unionId.
        return list != null && adapter(list).getData().size() > 0
                && unionId.equals(((BasePictureBean) adapter(list).getData().get(0)).getUnionId());
    }

    @Test
    public void runwayCalendarByDay() throws Exception {
        // from the home feed's runway strip: the day of its first picture
        Intent open = new Intent(App.instance, TStageActivity.class).putExtra("date", "2023-09-28");
        TStageActivity screen = Robolectric.buildActivity(TStageActivity.class, open).setup().get();
        TextView name = screen.findViewById(R.id.mTvRunwayName);
        until("the day's show", () -> shows(screen, "p6"));
        assertEquals("2024SS巴黎成衣发布会", name.getText().toString());
        assertEquals("2023年9月", ((TextView) screen.findViewById(R.id.mTvCurrentDate)).getText().toString());

        // another day of the month: its show (the men's show of the 22nd is not on the women's channel)
        ViewPager months = screen.findViewById(R.id.mVpMonth);
        // The current month page's day list; its data are the days that have shows, in the order
        // shown: 28, then 10.
        RecyclerView days = ((CalendarDateAdapter) months.getAdapter()).getViewLists().get(months.getCurrentItem());
        BaseQuickAdapter<?, ?> dayAdapter = adapter(days);
        assertEquals(java.util.Arrays.asList(28, 10), dayAdapter.getData());
        // Calls the adapter's click listener directly for position 1, the 10th, with a null view.
        dayAdapter.getOnItemClickListener().onItemClick((BaseQuickAdapter) dayAdapter, null, 1);
        until("the 10th's show", () -> name.getText().toString().equals("2024SS纽约高定发布会"));
    }

    @Test
    public void runwayCalendarOpensOnTheGivenDay() throws Exception {
        // the 10th of 2023-09, a month that is not the calendar's first page, and not its first shown day (the 28th)
        Intent open = new Intent(App.instance, TStageActivity.class).putExtra("date", "2023-09-10");
        // Kept as a controller so the activity can be paused, stopped and destroyed at the end.
        ActivityController<TStageActivity> controller = Robolectric.buildActivity(TStageActivity.class, open).setup();
        TStageActivity screen = controller.get();
        TextView name = screen.findViewById(R.id.mTvRunwayName);
        until("the 10th's show", () -> name.getText().toString().equals("2024SS纽约高定发布会"));
        assertEquals("2023年9月", ((TextView) screen.findViewById(R.id.mTvCurrentDate)).getText().toString());
        ViewPager months = screen.findViewById(R.id.mVpMonth);
        CalendarDayAdapter days = (CalendarDayAdapter) ((CalendarDateAdapter) months.getAdapter())
                .getViewLists().get(months.getCurrentItem()).getAdapter();
        // The selected day must be 10, not the first shown day 28.
        assertEquals(Integer.valueOf(10), days.getData().get(days.getSelectedPosition()));
        controller.pause().stop().destroy();
    }

    @Test
    public void runwayCalendarOpensOnTheLastDay() throws Exception {
        // With no date extra the calendar opens on the last day that has a show, here p9 in March
        // 2024.
        TStageActivity screen = Robolectric.buildActivity(TStageActivity.class).setup().get();
        until("the last day's show", () -> shows(screen, "p9"));
        assertEquals("2024年3月", ((TextView) screen.findViewById(R.id.mTvCurrentDate)).getText().toString());

        // on the men's channel the last day is that of the one men's show
        HomePresenter.Companion.setMGender("男装");
        // A second activity built after the switch, whose last day is p8 in September 2023.
        TStageActivity men = Robolectric.buildActivity(TStageActivity.class).setup().get();
        until("the men's last day's show", () -> shows(men, "p8"));
        assertEquals("2023年9月", ((TextView) men.findViewById(R.id.mTvCurrentDate)).getText().toString());
    }

    /**
     * Builds an event with one pointer per x: pointer i gets id i, the finger tool type, x = xs[i]
     * and y fixed at 100; all events of one gesture share the down time.
     */
    private static MotionEvent touch(long down, int action, float... xs) {
        int n = xs.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Precision 1 and zero meta state, buttons, device, edge flags, source and flags.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomIntoPreview() throws Exception {
        Intent open = new Intent(App.instance, TStageActivity.class).putExtra("date", "2023-09-28");
        TStageActivity screen = Robolectric.buildActivity(TStageActivity.class, open).setup().get();
        until("the day's show", () -> shows(screen, "p6"));
        RecyclerView list = shownList(screen);
        // Lays the list out 10000 px high on each poll until the second look is bound.
        until("the look's bind", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 10000);
            // Adapter positions count the header views first, so header count + 1 is the second
            // data item.
            return list.findViewHolderForAdapterPosition(adapter(list).getHeaderLayoutCount() + 1) != null;
        });
        View look = list.findViewHolderForAdapterPosition(adapter(list).getHeaderLayoutCount() + 1).itemView.findViewById(R.id.mPdsPicture);
        // Drains pending main-looper work before the gesture starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // two fingers spread apart on the second look, then lift
        long down = SystemClock.uptimeMillis();
        look.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 400));
        // Second finger down, with pointer index 1 shifted into the action's index bits.
        look.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 500));
        look.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 400, 500));
        // The fingers go from 100 px apart (400 and 500) to 300 px apart (300 and 600), which
        // makes the spread.
        look.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 300, 600));
        look.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 300));

        // Read without waiting, so the preview must start within the dispatched events.
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviewPictureActivity.class.getName(), preview.getComponent().getClassName());
        // Index 1 is the second of two urls, so the preview counter reads 2/2.
        assertEquals(1, preview.getIntExtra("index", -1));
        assertEquals(2, preview.getStringArrayListExtra("urls").size());
        PreviewPictureActivity full = Robolectric.buildActivity(PreviewPictureActivity.class, preview).setup().get();
        assertEquals("2/2", ((TextView) full.findViewById(R.id.mTvCount)).getText().toString());
    }
}
