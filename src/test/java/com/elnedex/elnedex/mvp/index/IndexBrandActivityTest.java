/*
 * Opens the A–Z brand index with the extras the brand filter sends and checks the result it
 * returns. Picking a brand returns it as both brand and showBrand. Tapping the brand already
 * picked and then back returns empty strings. rows waits until the all-brands fragment shows its
 * index with eight rows, finds the list inside the index layout and lays it out so rows exist.
 * rowShowing then picks a row by its text.
 */
package com.elnedex.elnedex.mvp.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.HomeJobs;
import com.elnedex.elnedex.mvp.index.view.IndexBrandActivity;
import com.elnedex.elnedex.mvp.index.view.fragment.IndexBrandAllFragment;
import com.elnedex.elnedex.widget.indexablerv.IndexableLayout;
import com.elnedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The A–Z brand index opened for a result from the brand filter (platform 9). */
@RunWith(RobolectricTestRunner.class)
public class IndexBrandActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        HomeJobs.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * brand and showBrand carry the current pick, which is empty when nothing is picked. The other
     * extras are fixed at the values the filter passes.
     */
    private IndexBrandActivity open(String brand) {
        Intent intent = new Intent(App.instance, IndexBrandActivity.class)
                .putExtra("brand", brand).putExtra("showBrand", brand).putExtra("platform", 9)
                .putExtra("type", 0).putExtra("pageName", "brandselection").putExtra("position", 0);
        return Robolectric.buildActivity(IndexBrandActivity.class, intent).setup().get();
    }

    /** The rows of the all-brands tab (letters and brands: A, K, M and V with one brand each) once they are shown. */
    private static RecyclerView rows(IndexBrandActivity screen) throws InterruptedException {
        RecyclerView[] rows = new RecyclerView[1];
        // Polls until the all-brands fragment has a view, its index layout is visible and the
        // inner list holds eight rows: four letter headers and four brands.
        assertTrue(HomeJobs.idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof IndexBrandAllFragment && f.getView() != null) {
                    IndexableLayout layout = f.getView().findViewById(R.id.mIlBrand);
                    // The list sits somewhere inside the index layout, so it is found by walking
                    // the view tree.
                    rows[0] = find(layout);
                    return layout.getVisibility() == View.VISIBLE && rows[0] != null && rows[0].getAdapter().getItemCount() == 8;
                }
            }
            return false;
        }));
        rows[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows[0].layout(0, 0, 1080, 1920);
        return rows[0];
    }

    /**
     * Searches depth first. It returns the view itself if it is a RecyclerView, otherwise the
     * first one found among its children in order, and null when the tree holds none.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Only rows that are laid out are children of the list, so rows() must have done the layout.
     * It throws an AssertionError when no row contains the text.
     */
    private static View rowShowing(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void pickABrand() throws Exception {
        // No brand is picked yet, so the result should hold the tapped brand with type 0.
        IndexBrandActivity screen = open("");
        rowShowing(rows(screen), "Vela Studio").performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Vela Studio", result.getStringExtra("brand"));
        assertEquals("Vela Studio", result.getStringExtra("showBrand"));
        assertEquals(0, result.getIntExtra("type", -1));
    }

    @Test
    public void clearingThePickedBrandReturnsEmpties() throws Exception {
        IndexBrandActivity screen = open("Maison Lune");
        // The brand is already picked, so tapping it clears the pick, and back then returns empty
        // strings instead of the brand.
        rowShowing(rows(screen), "Maison Lune").performClick();
        screen.findViewById(R.id.mTvBack).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("brand"));
        // The default of -1 makes a missing type extra fail instead of matching 0.
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("type", -1));
    }
}
