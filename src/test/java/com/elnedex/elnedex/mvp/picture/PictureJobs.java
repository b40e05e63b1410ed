package com.elnedex.elnedex.mvp.picture;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel;
import com.elnedex.elnedex.mvp.picture.view.activity.HomeSquarePictureDetailListActivity;
import com.elnedex.stubserver.StubServer;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the picture tests share: logging in through the stand-in server and running the looper. */
final class PictureJobs {
    static final String PHONE = "13800000001";

    private PictureJobs() {
    }

    /** Logs the seeded serviced user in through the server and stores the token as LoginPresenter does. */
    static void login(StubServer server) throws Exception {
        com.elnedex.elnedex.mvp.login.Session.logIn(server, PHONE);
    }

    /** Runs the main looper while the network answers, until the condition holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        if (!com.elnedex.elnedex.MainLooper.until(150, done)) throw new AssertionError("timed out");
    }

    /** The screen the activity opened next, waiting for it. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Clicks the list's row at an adapter position, as a tap does. */
    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("row " + position + " not laid out");
        holder.itemView.performClick();
    }

    /** The home square list's pictures handed on as HomePictureFragment does, its large list opened at the first. */
    static HomeSquarePictureDetailListActivity openHomeLargeList(StubServer server, String... unionIds) throws Exception {
        ArrayList<BasePictureBean> pictures = new ArrayList<>();
        for (String id : unionIds) {
            pictures.add(new Gson().fromJson(server.store().find("pictures", "unionId", id), BasePictureBean.class));
        }
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().postSticky(new BigPictureListEventDataModel("home-square", new ArrayList<Object>(pictures), true, false));
        Intent open = new Intent(App.instance, HomeSquarePictureDetailListActivity.class)
                .putExtra("pictureWidth", "360").putExtra("title", "欧美").putExtra("index", 0);
        HomeSquarePictureDetailListActivity screen = Robolectric.buildActivity(HomeSquarePictureDetailListActivity.class, open).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.mRvList)).getAdapter();
        until(() -> adapter.getData().size() == unionIds.length);
        return screen;
    }

    /** The list's row at a position, laid out (a tall layout binds every row). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int childCount(View v) {
        return ((ViewGroup) v).getChildCount();
    }
}
