/*
 * Puts one content child into a MultipleStatusView and steps it through loading, error and
 * content, checking each child's visibility and the child count. Status views are added as
 * children after the content, so here the indexes are 0 for content, 1 for loading and 2 for
 * error.
 */
package com.elnedex.elnedex.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One status shows at a time, and the error view hands its tap to the retry listener. */
@RunWith(RobolectricTestRunner.class)
public class MultipleStatusViewTest {

    @Test
    public void switchesBetweenContentAndStatusViewsAndRetriesFromError() {
        Context context = RuntimeEnvironment.getApplication();
        MultipleStatusView statusView = new MultipleStatusView(context);
        View content = new View(context);
        statusView.addView(content);
        int[] retries = {0};
        // Counts the taps that reach the retry listener. It is an array so the lambda can change
        // it.
        statusView.setOnRetryClickListener(v -> retries[0]++);

        statusView.showLoading();
        assertEquals(View.GONE, content.getVisibility());
        // The loading view is added next to the content rather than replacing it, which makes two
        // children.
        assertEquals(2, statusView.getChildCount());

        statusView.showError();
        View error = statusView.getChildAt(2);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Index 1 is the earlier loading view, which is hidden again once the error shows.
        assertEquals(View.GONE, statusView.getChildAt(1).getVisibility());
        // A click on the error view itself is enough to reach the retry listener.
        error.performClick();
        assertEquals(1, retries[0]);

        statusView.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(MultipleStatusView.STATUS_CONTENT, statusView.getViewStatus());
    }
}
