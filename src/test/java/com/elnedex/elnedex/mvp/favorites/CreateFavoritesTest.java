/*
 * Robolectric tests that open the folder-create screen in its type 1 mode against a fresh stub
 * server, with a user logged in and BaseEventBean ids recorded. Each test fills the name field,
 * optionally the description, and taps create. A valid name ends with the screen finishing and the
 * folder stored; a whitespace-only name leaves the screen open and the folder count unchanged.
 */
package com.elnedex.elnedex.mvp.favorites;

import static com.elnedex.elnedex.mvp.favorites.FavoritesTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.base.BaseEventBean;
import com.elnedex.elnedex.mvp.favorites.view.activity.CreateFavoritesActivity;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonObject;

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

/** A new folder from the Mine tab's "+" menu (CreateFavoritesActivity type 1). */
@RunWith(RobolectricTestRunner.class)
public class CreateFavoritesTest {
    private StubServer server;
    /**
     * Ids of the BaseEventBeans posted while the test is registered; the success test looks for id
     * 2.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEventBean e) {
        events.add(e.getEventId());
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        FavoritesTestSupport.login(server, "13800000001");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private CreateFavoritesActivity open() {
        // Type 1 is the only extra, so the create screen gets no picture or folder to work with.
        Intent intent = new Intent(App.instance, CreateFavoritesActivity.class).putExtra("type", 1);
        return Robolectric.buildActivity(CreateFavoritesActivity.class, intent).setup().get();
    }

    @Test
    public void createAFolder() throws Exception {
        CreateFavoritesActivity create = open();
        ((EditText) create.findViewById(R.id.mEtName)).setText("  Resort 25 ");
        ((EditText) create.findViewById(R.id.mEtDes)).setText("looks");
        create.findViewById(R.id.mTvCreate).performClick();
        // Finishing signals that the create request has completed.
        until(create::isFinishing);

        // The name was typed with surrounding spaces, so finding it as "Resort 25" shows it was
        // trimmed before storing.
        JsonObject folder = server.store().find("folders", "name", "Resort 25");
        assertEquals("looks", folder.get("memo").getAsString());
        // The stored folder records managerId "1" for the user logged in during setUp.
        assertEquals("1", folder.get("managerId").getAsString());
        assertTrue(events.contains(2));
    }

    @Test
    public void aBlankNameCannotBeCreated() throws Exception {
        CreateFavoritesActivity create = open();
        ((EditText) create.findViewById(R.id.mEtName)).setText("   ");
        // Whitespace-only text counts as blank, so the create button is disabled.
        assertFalse(create.findViewById(R.id.mTvCreate).isEnabled());
        // The folder count is taken before the tap so it can be compared afterwards.
        int folders = server.store().list("folders").size();

        // the server refuses a blank name too; the screen stays open
        create.findViewById(R.id.mTvCreate).performClick();
        // settle gives any request the tap started time to complete before the screen and store
        // are checked.
        FavoritesTestSupport.settle();
        assertFalse(create.isFinishing());
        assertEquals(folders, server.store().list("folders").size());
    }
}
