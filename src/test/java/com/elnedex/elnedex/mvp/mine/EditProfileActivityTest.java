/*
 * Edits the profile: it waits for the server's name to show, then picks, crops and uploads a new
 * avatar. The picker and the crop are answered by the test, as the host would answer them. Unlike
 * the avatar-only test, this one reads the crop's output location from the crop intent and writes
 * the bytes there. Completion is signalled by event 24 on the EventBus, not by the screen closing,
 * because the screen stays open. It then checks the server, the preferences and that the name row
 * opens the nickname screen.
 */
package com.elnedex.elnedex.mvp.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.base.BaseEventBean;
import com.elnedex.elnedex.mvp.home.HomeJobs;
import com.elnedex.elnedex.mvp.mine.view.activity.EditNickNameActivity;
import com.elnedex.elnedex.mvp.mine.view.activity.EditProfileActivity;
import com.elnedex.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Editing the profile: the stored profile shows; a picked and cropped avatar is uploaded and saved, event 24. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    private StubServer server;
    /**
     * Event ids seen while this instance is registered; the test waits on 24 to know that the
     * avatar save is done.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEventBean event) {
        events.add(event.getEventId());
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        HomeJobs.login(server, "13800000003");
        // Storage permissions are granted up front; without them the screen does not start the
        // picker.
        shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider keeps its roots in a static cache; each Robolectric test has storage folders of its own
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // Opens the private cache field so that it can be cleared.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Registered last, after the server and the login are ready, so only events from this test
        // are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Test
    public void editProfileAndUploadAnAvatar() throws Exception {
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.mTvName);
        // The name comes from the stored profile of user 13800000003, so it shows only after the
        // load returns.
        assertTrue(HomeJobs.idleUntil(() -> "陈一".contentEquals(name.getText())));

        screen.findViewById(R.id.mViewAvatar).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // In the dialog the avatar row opens, `mTvDelete` is the entry that leads on to the photo
        // picker.
        choose.findViewById(R.id.mTvDelete).performClick();
        HomeJobs.idle(2);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(233, picker.requestCode);

        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));

        // the host's crop writes its output where the screen asked
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent names its output as a Uri in the "output" extra; its path is where the
        // screen expects the cropped file.
        File output = new File(((android.net.Uri) crop.intent.getParcelableExtra("output")).getPath());
        byte[] cropped = {5, 6, 7, 8};
        Files.write(output.toPath(), cropped);
        // Answers the crop with an empty intent, since the screen reads the file it named.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        assertTrue(HomeJobs.idleUntil(() -> events.contains(24)));
        String avatar = server.store().userByPhone("13800000003").get("avatar").getAsString();
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "avatar/"));
        assertArrayEquals(cropped, server.uploadedObject(avatar));
        // The new avatar URL is also written to the "user_info" preferences, matching the server
        // value.
        assertEquals(avatar, App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("avatar", ""));

        // the name row opens the nickname screen
        screen.findViewById(R.id.mViewName).performClick();
        // Only the started intent is checked; the nickname screen is not built.
        assertEquals(EditNickNameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
