/*
 * Robolectric test of the contact-us screen against a stub server. It checks that the shown phone
 * number matches the server's contactInfo config. Tapping the number and confirming in a dialog
 * should start a dial intent. Long-pressing the QR image and confirming should save one file under
 * external storage and insert a row into the media store. The Gallery provider, registered under
 * MediaStore.AUTHORITY, stands in for the media store and records every insert.
 */
package com.elnedex.elnedex.mvp.login.view.activity;

import static com.elnedex.elnedex.mvp.login.Session.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.HomeJobs;
import com.elnedex.elnedex.mvp.login.Session;
import com.elnedex.stubserver.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Contact us (nothing in the code shows where it is started): the contactInfo phone, dialling it, saving the QR image. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {
    /**
     * Started in startServer and stopped in stopServer.
     */
    private StubServer server;

    /** The device's media store: it takes the saved picture's row. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can read the inserted rows without a handle to the provider
         * instance; startServer clears it before each test.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Returns the given URI with the new row count appended, so the first insert ends in
            // "/1".
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void startServer() throws Exception {
        Gallery.rows.clear();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        server = StubServer.start().pointAppHere();
        // Logs in first, so the screen's requests carry a stored token.
        Session.logIn(server, "13800000001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void contactUs() throws Exception {
        ContactUsActivity page = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        TextView phone = page.findViewById(R.id.mTvPhone);
        // The number view becomes visible only after the screen has its data, so the test waits on
        // it.
        runUntil(() -> phone.getVisibility() == View.VISIBLE);
        String shown = server.store().config("contactInfo").getAsJsonObject().get("showNumber").getAsString();
        assertEquals(shown, phone.getText().toString());

        phone.performClick();
        // The confirm view in the dialog uses the id mTvPhone.
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvPhone).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is checked as a fixed literal, not read from the config.
        assertEquals("tel:4008001234", dial.getDataString());

        page.findViewById(R.id.mIvWechat).performLongClick();
        // The save dialog's confirm view also has the id mTvPhone.
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvPhone).performClick();
        assertEquals(page.getString(R.string.save_qr_success), HomeJobs.latestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/知潮范").listFiles();
        // Exactly one non-empty file must exist in that folder.
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
        // The media store row must point at that same file through its DATA column.
        assertEquals(saved[0].getAbsolutePath(), Gallery.rows.get(0).getAsString(MediaStore.Images.ImageColumns.DATA));
    }
}
