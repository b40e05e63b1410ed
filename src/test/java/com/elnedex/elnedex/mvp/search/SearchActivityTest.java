/*
 * Tests the search screen under Robolectric against one StubServer shared by the whole class,
 * logging in again before each test. open() builds SearchActivity and waits for its result pager,
 * fromHome() builds the intent that asks the search to be distributed to the best tab, and
 * search() types a word and fires the editor action. History is checked both on screen and in the
 * serialized file the app writes. The tests cover hot words, history, suggestions, recovery after
 * a refused request, tab routing with and without distribution, and the camera button.
 * Asynchronous results are awaited with SearchJobs.until.
 */
package com.elnedex.elnedex.mvp.search;

import static com.elnedex.elnedex.mvp.search.SearchJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.constants.Constants;
import com.elnedex.elnedex.mvp.photo.view.CameraActivity;
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity;
import com.elnedex.stubserver.StubServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen's hot words, history, suggestions, routing and camera. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private static StubServer server;
    /**
     * The valid token from this test's login, kept so a test can put it back after storing a bad
     * one.
     */
    private String token;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        // A fresh login before each test, even with a shared server, so every test starts logged
        // in.
        token = SearchJobs.login(server);
    }

    private static SearchActivity open(Intent intent) throws InterruptedException {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The pager adapter is set after setup, and every test needs it, so open() waits for it.
        until("the pager is built", () -> ((ViewPager) a.findViewById(R.id.vpSearchResult)).getAdapter() != null);
        return a;
    }

    private static Intent fromHome() {
        // isNeedDistribute true makes the search ask the server which tab fits best, as
        // searchRoutesToTheBestTab shows.
        return new Intent(App.instance, SearchActivity.class).putExtra("isNeedDistribute", true);
    }

    @SuppressWarnings("unchecked")
    private static List<String> storedHistory() throws Exception {
        // The history is read straight from the file in the app's files directory, not from the
        // screen.
        File file = new File(App.instance.getFilesDir(), Constants.Companion.getSEARCH_HISTORY());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The file holds one serialized List of strings; it throws if the file is missing,
            // which the callers' catch blocks treat as not yet.
            return (List<String>) in.readObject();
        }
    }

    private static void search(SearchActivity a, String text) {
        EditText et = a.findViewById(R.id.etSearch);
        et.setText(text);
        // The editor action is sent as IME_ACTION_PREVIOUS, and the tests depend on it starting
        // the search.
        et.onEditorAction(EditorInfo.IME_ACTION_PREVIOUS);
    }

    @Test
    public void hotWordsAndSearchHistory() throws Exception {
        SearchActivity a = open(fromHome());
        RecyclerView hot = a.findViewById(R.id.mRvHot);
        until("the hot words show", () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().size() == 4);
        // The list is measured and laid out by hand so that position 2 gets a view holder to
        // click.
        hot.measure(0, 0);
        hot.layout(0, 0, 1000, 1000);
        hot.findViewHolderForAdapterPosition(2).itemView.performClick();

        // The third hot word fills the search box, so a click on a hot word runs a search.
        assertEquals("风衣", ((TextView) a.findViewById(R.id.tvSearch)).getText().toString());
        // Saving happens in the background, so the file is polled; a read that fails counts as not
        // yet.
        until("the history is saved", () -> {
            try {
                return storedHistory().contains("风衣");
            } catch (Exception e) {
                return false;
            }
        });

        // a new visit lists it; "hide" hides the hot words; "clear all" empties the file
        SearchActivity again = open(fromHome());
        // A new screen reads the saved history, so the history row is visible on entry.
        assertEquals(View.VISIBLE, again.findViewById(R.id.mTflHistory).getVisibility());
        again.findViewById(R.id.mTvIconShow).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.mRvHot).getVisibility());
        again.findViewById(R.id.mTvIconDelete).performClick();
        // mTvIconDelete shows the delete mode and mTvClearAll then clears the whole history.
        again.findViewById(R.id.mTvClearAll).performClick();
        until("the history file is emptied", () -> {
            try {
                return storedHistory().isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        // A screen opened after clearing has no history to show, so the row is gone.
        assertEquals(View.GONE, open(fromHome()).findViewById(R.id.mTflHistory).getVisibility());
    }

    @Test
    public void keywordSuggestionsWhileTyping() throws Exception {
        SearchActivity a = open(fromHome());
        RecyclerView list = a.findViewById(R.id.mRvSearchStart);
        ((EditText) a.findViewById(R.id.etSearch)).setText("lune");
        // Suggestions are ready only when the list is visible and holds both matches for lune.
        until("the suggestions show", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void suggestionsGoOnAfterAnErrorAnswer() throws Exception {
        SearchActivity a = open(fromHome());
        RecyclerView list = a.findViewById(R.id.mRvSearchStart);
        // A bad token makes the next suggestion request fail, so the test can check that later
        // typing still works.
        SearchJobs.storeToken("expired");
        ((EditText) a.findViewById(R.id.etSearch)).setText("nord");
        // Waits until the call log has a label-list request ending in L09, showing the server
        // refused it.
        until("the server refused", () -> server.calls().stream().anyMatch(c -> c.contains("label-list") && c.endsWith("L09")));
        // The valid token is restored before typing again; the suggestions must then show, so the
        // earlier failure did not stop the listener.
        SearchJobs.storeToken(token);
        ((EditText) a.findViewById(R.id.etSearch)).setText("lune");
        until("the suggestions show", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void searchRoutesToTheBestTab() throws Exception {
        SearchActivity a = open(fromHome());
        ViewPager pager = a.findViewById(R.id.vpSearchResult);
        search(a, "lune.daily");
        // lune.daily is routed to tab 4, and Kiro Kids to tab 3 after it.
        until("the blogger tab opens", () -> pager.getCurrentItem() == 4);
        search(a, "Kiro Kids");
        until("the brand tab opens", () -> pager.getCurrentItem() == 3);
        // The routing for the second search went through the distribute request, with the keyword
        // in its query.
        assertTrue(server.calls().stream().anyMatch(c -> c.contains("search/distribute?keyWords=Kiro")));
    }

    @Test
    public void withoutDistributeTheSearchStaysOnTheGivenTab() throws Exception {
        // Without isNeedDistribute the type extra decides the tab, here 5.
        SearchActivity a = open(new Intent(App.instance, SearchActivity.class).putExtra("type", 5));
        // The call log is shared across tests, so only calls after this size belong to this
        // search.
        int before = server.calls().size();
        search(a, "lune.daily");
        until("the topic search runs", () -> server.calls().size() > before);
        ViewPager pager = a.findViewById(R.id.vpSearchResult);
        assertEquals(5, pager.getCurrentItem());
        // None of the new calls is a distribute request, so the screen stayed on tab 5 without
        // asking the server.
        assertTrue(server.calls().subList(before, server.calls().size()).stream().noneMatch(c -> c.contains("search/distribute")));
    }

    @Test
    public void searchByImageFromTheSearchScreen() throws Exception {
        SearchActivity a = open(fromHome());
        // The camera button starts CameraActivity once; that start is taken off the queue by the
        // next line.
        a.findViewById(R.id.mTvIconCamera).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the end of the entry transition opens nothing
        android.transition.Transition enter = a.getWindow().getEnterTransition();
        // The transition's listeners are read by reflection so the test can fire their
        // onTransitionEnd by hand.
        java.lang.reflect.Field f = android.transition.Transition.class.getDeclaredField("mListeners");
        f.setAccessible(true);
        // Iterates over a copy, so listeners that remove themselves while running do not break the
        // loop.
        for (Object l : new java.util.ArrayList<>((List<?>) f.get(enter))) {
            ((android.transition.Transition.TransitionListener) l).onTransitionEnd(enter);
        }
        // After the transition ends no further activity has started, so only the button opens the
        // camera.
        assertNull("nothing opens the camera by itself", shadowOf(a).getNextStartedActivity());
    }
}
