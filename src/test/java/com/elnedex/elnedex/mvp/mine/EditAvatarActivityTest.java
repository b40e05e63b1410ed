/*
 * Changes the avatar from end to end with no real picker, crop app or storage provider. `setUp`
 * logs in a stub user, grants the storage permissions and empties FileProvider's static cache. The
 * test then plays the host's part: it answers the picker request with a written photo file, and it
 * answers the crop request after writing the cropped bytes itself. It finishes once the screen
 * closes, and checks that the server holds the upload under the user's new avatar URL.
 */
package com.elnedex.elnedex.mvp.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.HomeJobs;
import com.elnedex.elnedex.mvp.mine.view.activity.EditAvatarActivity;
import com.elnedex.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Changing the avatar from the header: pick, crop (the host's crop answers), upload, saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditAvatarActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        HomeJobs.login(server, "13800000003");
        // The screen needs storage access before it will start the picker, so it is granted up
        // front.
        shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider keeps its roots in a static cache; each Robolectric test has its own storage
        // folders, as a fresh process would, so the roots of an earlier test must go
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // `sCache` is private, so reflection must open it before it can be read.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changeTheAvatar() throws Exception {
        // The current avatar's URL is passed in, served from the stub server's image path.
        Intent start = new Intent(App.instance, EditAvatarActivity.class).putExtra("url", server.baseUrl() + "img/a3.png");
        EditAvatarActivity screen = Robolectric.buildActivity(EditAvatarActivity.class, start).setup().get();
        screen.findViewById(R.id.mTvChange).performClick();
        // Runs the pending main-thread work so the picker request has been started before it is
        // read.
        HomeJobs.idle(2);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();

        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/pick.jpg");
        photo.getParentFile().mkdirs();
        // The picker returns a path, so a real file has to exist there; its three bytes only need
        // to be present.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Answers the picker the way the photo picker does, with the chosen paths under
        // "SELECTED_PHOTOS".
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        byte[] cropped = {9, 8, 7, 6};
        Files.write(new File(Environment.getExternalStorageDirectory(), "crop_photo.jpg").toPath(), cropped);
        // A crop succeeds with an empty intent; the screen reads the output from the file, not
        // from the result.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The screen closes only after the upload and the profile save, so finishing marks the end
        // of the flow.
        assertTrue(HomeJobs.idleUntil(screen::isFinishing));
        String avatar = server.store().userByPhone("13800000003").get("avatar").getAsString();
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "avatar/"));
        assertArrayEquals(cropped, server.uploadedObject(avatar));
    }
}
