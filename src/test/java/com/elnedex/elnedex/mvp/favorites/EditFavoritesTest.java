/*
 * Robolectric tests that open the edit screen for folder 1 as a given logged-in phone number and
 * save, delete or are refused. open logs in, passes the folder's id, name, description and type 3,
 * and waits for the screen's get-folder-by-id request. It then settles so the reply is applied
 * before the test acts. The owner's edits and delete change the stored folder and post event ids.
 * The second number can neither rename nor see the delete button.
 */
package com.elnedex.elnedex.mvp.favorites;

import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.folder;
import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.base.BaseEventBean;
import com.elnedex.elnedex.mvp.favorites.view.activity.EditFavoritesActivity;
import com.elnedex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A folder's edit screen (from the folder menu 3 or the folder's edit button) saves its name and description or deletes it. */
@RunWith(RobolectricTestRunner.class)
public class EditFavoritesTest {
    private StubServer server;
    /**
     * Ids of the BaseEventBeans posted while the test is registered; save expects 2 and 5, delete
     * expects 3 and 7.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEventBean e) {
        events.add(e.getEventId());
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        EventBus.getDefault().register(this);
        // personal_team is written as false with commit, which is synchronous, so the value is in
        // place before any screen opens.
        App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("personal_team", false).commit();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private EditFavoritesActivity open(String phone) throws Exception {
        // Login happens per test, because the phone number decides whether the user may edit.
        FavoritesTestSupport.login(server, phone);
        Intent intent = new Intent(App.instance, EditFavoritesActivity.class)
                .putExtra("id", "1").putExtra("name", "春夏灵感").putExtra("des", "街拍").putExtra("type", 3);
        EditFavoritesActivity edit = Robolectric.buildActivity(EditFavoritesActivity.class, intent).setup().get();
        // The screen fetches the folder on open. Waiting for that call and then settling lets the
        // reply reach the screen before the test reads or taps anything.
        until(() -> server.calls().toString().contains("get-folder-by-id"));
        FavoritesTestSupport.settle();
        return edit;
    }

    @Test
    public void editAFoldersNameAndDescription() throws Exception {
        EditFavoritesActivity edit = open("13800000001");
        ((EditText) edit.findViewById(R.id.mEtName)).setText("Spring ");
        ((EditText) edit.findViewById(R.id.mEtDes)).setText("street looks");
        edit.findViewById(R.id.mTvCreate).performClick();
        until(edit::isFinishing);

        // "Spring " was typed with a trailing space and is stored trimmed.
        assertEquals("Spring", folder(server, "1").get("name").getAsString());
        assertEquals("street looks", folder(server, "1").get("memo").getAsString());
        // Saving changes only the name and memo; the folder's two items are still there.
        assertEquals(2, folder(server, "1").getAsJsonArray("items").size());
        assertTrue(events.contains(2) && events.contains(5));
    }

    @Test
    public void deleteAFolder() throws Exception {
        EditFavoritesActivity edit = open("13800000001");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.mTvDelete).getVisibility());
        edit.findViewById(R.id.mTvDelete).performClick();
        // The confirmation dialog has its own mTvDelete, and the folder is deleted only after it
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvDelete).performClick();
        until(edit::isFinishing);

        // After the delete the store no longer has folder 1.
        assertNull(folder(server, "1"));
        assertTrue(events.contains(3) && events.contains(7));
    }

    @Test
    public void aCollaboratorCanNeitherRenameNorDelete() throws Exception {
        EditFavoritesActivity edit = open("13800000002");
        // The delete button is hidden for this user.
        assertEquals(View.GONE, edit.findViewById(R.id.mTvDelete).getVisibility());

        ((EditText) edit.findViewById(R.id.mEtName)).setText("Mine now");
        edit.findViewById(R.id.mTvCreate).performClick();
        FavoritesTestSupport.settle();
        // The refused save leaves the screen open and the stored name unchanged.
        assertFalse(edit.isFinishing());
        assertEquals("春夏灵感", folder(server, "1").get("name").getAsString());
        assertNotNull(folder(server, "1"));
    }
}
