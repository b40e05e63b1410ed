/*
 * Plays MediaStore's part for the download tests. install registers the provider under
 * MediaStore's authority and empties the two static lists. Each insert adds a fresh in-memory
 * buffer and the relative path it was given, and binds the returned entry URI so that writes to it
 * land in that buffer. jpegs later counts the buffers that hold a whole JPEG. The lists are shared
 * between the thread that saves and the test thread, so they are synchronized lists, and the steps
 * that span several calls lock on saved.
 */
package com.elnedex.elnedex.mvp.picture;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The device's pictures as MediaStore takes them: each insert is an entry whose bytes the app then writes. */
public class DevicePictures extends ContentProvider {
    /**
     * One buffer per insert, in insert order; a buffer's index is the last path segment of the
     * entry URI that insert returned for it.
     */
    static final List<ByteArrayOutputStream> saved = Collections.synchronizedList(new ArrayList<ByteArrayOutputStream>());
    /**
     * The RELATIVE_PATH each insert asked for, kept in step with saved by index; it is null when
     * the values carry none.
     */
    static final List<String> folders = Collections.synchronizedList(new ArrayList<String>());

    /** Registers the provider under MediaStore's authority, with nothing saved yet. */
    static void install() {
        // The lists are static, so without clearing, entries from an earlier test would count
        // toward this one.
        saved.clear();
        folders.clear();
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
    }

    /** The entries written with a whole JPEG (FF D8 ... FF D9). */
    static int jpegs() {
        int n = 0;
        // Iterating a synchronized list is not atomic by itself; holding its lock keeps an insert
        // from changing the list mid-loop.
        synchronized (saved) {
            for (ByteArrayOutputStream out : saved) {
                byte[] b = out.toByteArray();
                // A buffer the app opened but never wrote, or one cut off before its end marker,
                // is not counted.
                if (b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8
                        && (b[b.length - 2] & 0xff) == 0xff && (b[b.length - 1] & 0xff) == 0xd9) n++;
            }
        }
        return n;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Uri entry;
        // Adding the buffer and the path and taking the index under one lock keeps all three in
        // step when two saves overlap: the first insert gets entry 0, the second gets entry 1.
        synchronized (saved) {
            saved.add(bytes);
            folders.add(values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
            entry = Uri.withAppendedPath(uri, String.valueOf(saved.size() - 1));
        }
        // what ContentResolver.openOutputStream(entry) writes into
        shadowOf(getContext().getContentResolver()).registerOutputStream(entry, bytes);
        return entry;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every entry reports image/jpeg, whatever its URI.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
