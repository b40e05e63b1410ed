/*
 * Saves an edited nickname and checks where the change lands: the server record, the "user_info"
 * preferences and an event on the EventBus. The test class subscribes itself to the default bus in
 * `setUp` and collects every event id it receives. The preference name is seeded before the screen
 * is built, so the field shows it at start. A second test shows that blanks alone leave saving
 * disabled.
 */
package com.elnedex.elnedex.mvp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.base.BaseEventBean;
import com.elnedex.elnedex.mvp.home.HomeJobs;
import com.elnedex.elnedex.mvp.mine.view.activity.EditNickNameActivity;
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

/** Editing the nickname: stored on the server and in the preferences, event 24 for the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class EditNickNameActivityTest {
    private StubServer server;
    /**
     * Filled by `onEvent` for as long as the instance is registered; it is read only after the
     * screen has finished.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEventBean event) {
        events.add(event.getEventId());
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        HomeJobs.login(server, "13800000002");
        // `commit` writes synchronously, so the name is stored before the activity reads it during
        // setup.
        App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("name", "周木").commit();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the default bus, which outlives the test, from delivering to an old
        // test instance.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Test
    public void editTheNickname() throws Exception {
        EditNickNameActivity screen = Robolectric.buildActivity(EditNickNameActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.mEtName);
        assertEquals("周木", name.getText().toString());
        // The padding checks trimming: the saved name must come out as "周小木".
        name.setText("  周小木 ");
        screen.findViewById(R.id.mTvSave).performClick();

        assertTrue(HomeJobs.idleUntil(screen::isFinishing));
        assertEquals("周小木", server.store().userByPhone("13800000002").get("name").getAsString());
        assertEquals("周小木", App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("name", ""));
        assertTrue(events.contains(24));
    }

    @Test
    public void aBlankNicknameCannotBeSaved() throws Exception {
        EditNickNameActivity screen = Robolectric.buildActivity(EditNickNameActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.mEtName);
        name.setText("   ");
        // A name of blanks alone keeps the save button disabled, so no request can be made.
        assertFalse(screen.findViewById(R.id.mTvSave).isEnabled());
    }
}
