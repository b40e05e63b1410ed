package com.elnedex.elnedex.mvp.ins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.search.SearchJobs;

/** What the feed tests share besides SearchJobs: taps on list rows, the next screen. */
public final class FeedJobs {
    private FeedJobs() {
    }

    /** The first fragment of a type the activity holds. */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The unionIds a picture list shows. */
    public static java.util.List<String> unionIds(RecyclerView list) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Object o : adapter(list).getData()) ids.add(((BasePictureBean) o).getUnionId());
        return ids;
    }

    public static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Lays the list out and taps the row at an adapter position, as a finger does. */
    public static void clickRow(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("row " + position + " not laid out");
        holder.itemView.performClick();
    }

    /** Measures and lays the list out on a tall screen, so that its rows exist. */
    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
    }

    /** The screen the activity opened next, waiting for it. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        SearchJobs.until("a next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
