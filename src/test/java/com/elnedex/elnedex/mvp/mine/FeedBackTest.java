/*
 * Sends feedback with pictures through the feedback screen against a stub server. The first test
 * answers the picker with two written files, enters text and commits, then reads the stored
 * feedback: the text, and a ';'-joined list of upload URLs whose bytes match the files in order.
 * The second test shows that an empty field sends nothing. The third shows that a blank text
 * reaches the server, which refuses it, and that the screen stays open. The `photo` helper writes
 * each file that the picker result points to.
 */
package com.elnedex.elnedex.mvp.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.HomeJobs;
import com.elnedex.elnedex.mvp.mine.view.activity.FeedBackAcvtivity;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonObject;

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

/** Feedback with pictures: each picked picture goes to OSS, then feedback/add carries the text and their URLs. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        HomeJobs.login(server, "13800000002");
        // Camera is granted as well as storage; the screen asks for all three before it opens the
        // picker.
        shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Creates DCIM in external storage if needed and writes the bytes, so that each picked path
     * names a real file.
     */
    private static File photo(String name, byte[] bytes) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void sendFeedbackWithImages() throws Exception {
        FeedBackAcvtivity screen = Robolectric.buildActivity(FeedBackAcvtivity.class).setup().get();
        screen.findViewById(R.id.mIconAddImg).performClick();
        HomeJobs.idle(2);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The screen starts its picker with request code 233, the same code the profile screen
        // uses.
        assertEquals(233, picker.requestCode);
        byte[] first = {1, 2, 3};
        byte[] second = {4, 5, 6, 7};
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("a.jpg", first).getPath());
        picked.add(photo("b.jpg", second).getPath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        // After two pictures the add icon stays visible, so more can still be added.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mIconAddImg).getVisibility());

        ((EditText) screen.findViewById(R.id.mEtvFeedBack)).setText("搜索结果加载有点慢");
        screen.findViewById(R.id.mTvCommit).performClick();
        // The screen closes only after the uploads and feedback/add have succeeded.
        assertTrue(HomeJobs.idleUntil(screen::isFinishing));

        assertEquals(1, server.store().list("feedbacks").size());
        JsonObject feedback = server.store().list("feedbacks").get(0).getAsJsonObject();
        assertEquals("搜索结果加载有点慢", feedback.get("desc").getAsString());
        // The URLs are joined by ';' in the order the pictures were picked, which is why urls[0]
        // holds the first file's bytes.
        String[] urls = feedback.get("imageList").getAsString().split(";");
        assertEquals(2, urls.length);
        assertArrayEquals(first, server.uploadedObject(urls[0]));
        assertArrayEquals(second, server.uploadedObject(urls[1]));
        // The success toast is shown as the screen closes.
        assertEquals("感谢你的反馈～", HomeJobs.latestToast());
    }

    @Test
    public void withoutTextNothingIsSent() throws Exception {
        FeedBackAcvtivity screen = Robolectric.buildActivity(FeedBackAcvtivity.class).setup().get();
        screen.findViewById(R.id.mTvCommit).performClick();
        // Runs pending work for a while, so any request that was going to be sent would have shown
        // up in the call log.
        HomeJobs.idle(5);
        assertFalse(screen.isFinishing());
        // The call log is the failure message, so an unexpected call is printed in full.
        assertFalse(server.calls().toString(), server.calls().stream().anyMatch(c -> c.contains("/feedback/add")));
    }

    @Test
    public void aRefusedFeedbackKeepsTheScreenOpen() throws Exception {
        FeedBackAcvtivity screen = Robolectric.buildActivity(FeedBackAcvtivity.class).setup().get();
        // pasted blanks pass the input filter; the server refuses a blank text
        ((EditText) screen.findViewById(R.id.mEtvFeedBack)).setText("   ");
        // Unlike the empty case, this commit sends feedback/add, and the server refuses it.
        screen.findViewById(R.id.mTvCommit).performClick();
        assertTrue(HomeJobs.idleUntil(() -> "请填写反馈内容".equals(HomeJobs.latestToast())));
        assertFalse(screen.isFinishing());
        // A refused request stores no feedback, and the screen stays open after the error toast.
        assertEquals(0, server.store().list("feedbacks").size());
    }
}
