/*
 * Robolectric tests of the photo picker. The builder starts PhotoPickerActivity for a result with
 * request code 233, and the test reuses the intent it sent. A provider registered under the
 * MediaStore authority answers every image query with three paths. Taps on grid cells pick or
 * unpick photos, up to the count asked for. Done returns the picked paths under "SELECTED_PHOTOS",
 * while back returns RESULT_CANCELED.
 */
package com.elnedex.album.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Picking photos for the avatar, the feedback and the search by photo: up to the count asked. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /** The device's pictures, newest first, as MediaStore lists them. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The uri, projection, selection and order are all ignored: every query gets the same
         * three rows with only the DATA column, newest first.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String path : Arrays.asList("/sdcard/DCIM/new.jpg", "/sdcard/DCIM/mid.jpg", "/sdcard/DCIM/old.jpg")) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void devicePictures() {
        // Runs before each test so the picker's image query reaches this provider.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    /**
     * A real caller activity starts the picker. The test checks the request code and target class,
     * then returns that intent so the picker is built with the builder's extras. The camera is off
     * so the grid holds only the three pictures.
     */
    private Intent pickerIntent(int count) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPicker.INSTANCE.builder().setPhotoCount(count).setShowCamera(false).setGridColumnCount(3)
                .setPreviewEnabled(false).start(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(233, started.requestCode);
        assertEquals(PhotoPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /**
     * Needs the cell's holder to be laid out; building the picker with setup() lays it out.
     */
    private static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void picksUpToTheCountAndReturnsThePathsInPickOrder() {
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickerIntent(2)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.mRvPhotos);
        View done = picker.findViewById(R.id.mTvDone);
        // Three cells, with no camera cell.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Done stays disabled while nothing is picked.
        assertFalse(done.isEnabled());

        // Trace: old is picked, then new, which makes two. The tap on mid is refused. Tapping old
        // again unpicks it, leaving one. Mid is then picked, leaving new and mid.
        tap(grid, 2);
        tap(grid, 0);
        tap(grid, 1); // a third is refused: two were asked for
        tap(grid, 2); // a second tap unpicks
        tap(grid, 1);
        assertTrue(done.isEnabled());
        done.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> photos = shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS");
        // The result holds the remaining picks in order, without the unpicked old one.
        assertEquals(Arrays.asList("/sdcard/DCIM/new.jpg", "/sdcard/DCIM/mid.jpg"), photos);
    }

    @Test
    public void backReturnsNothing() {
        // One photo is asked for and one is picked, yet back still cancels and returns no paths.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickerIntent(1)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.mRvPhotos);
        tap(grid, 0);
        picker.findViewById(R.id.mTvBack).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
