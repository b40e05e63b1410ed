/*
 * Lays out a FolderTextView 300 px wide, gives it folded text, and checks what it shows before and
 * after its tail span is clicked. Each test measures and lays out the view before calling setText,
 * so the view already has a width when the text arrives. The long case also records the fold state
 * reported through setOnClickStatusChange.
 */
package com.elnedex.elnedex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Long text folds to a few lines with an unfold tail; tapping the tail unfolds and reports it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring, so lines break by width
public class FolderTextViewTest {

    /**
     * Measures exactly 300 px wide with unbounded height, then lays the view out, so it has its
     * width before any text is set.
     */
    private static FolderTextView laidOut() {
        FolderTextView view = new FolderTextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());
        return view;
    }

    @Test
    public void foldsLongTextAndTogglesFromItsTail() {
        FolderTextView view = laidOut();
        StringBuilder text = new StringBuilder();
        // The sixty entries word0 to word59, each followed by a space, come to 410 characters, far
        // more than a few 300 px lines can hold.
        for (int i = 0; i < 60; i++) text.append("word").append(i).append(' ');
        // Starts as true, so reading false later proves the listener ran and reported the unfolded
        // state.
        boolean[] reported = {true};
        view.setOnClickStatusChange(isFolder -> reported[0] = isFolder);
        view.setMIsFold(true);
        view.setText(text.toString());

        String shown = view.getText().toString();
        // getFullText keeps the text as it was set, while getText holds the shortened copy that
        // ends in the tail.
        assertEquals(text.toString(), view.getFullText());
        assertTrue(shown.length() < text.length());
        assertTrue(shown.endsWith("…展开"));

        Spanned spanned = (Spanned) view.getText();
        // The tail is the first ClickableSpan, and calling its onClick directly takes the place of
        // a tap on it.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(view);
        assertFalse(view.getMIsFold());
        assertFalse(reported[0]);
        // The unfolded text is the full text, with its trailing space kept, followed by a space
        // and the fold-back tail.
        assertEquals(text.toString() + " 收起", view.getText().toString());
    }

    @Test
    public void shortTextShowsWhole() {
        FolderTextView view = laidOut();
        view.setMIsFold(true);
        view.setText("short");
        // Text that fits is shown as it was set, with no tail added.
        assertEquals("short", view.getText().toString());
    }
}
