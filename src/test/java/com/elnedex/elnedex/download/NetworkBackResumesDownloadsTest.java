/*
 * Runs a folder's picture download through the shared DownloadPictureManager against a stub
 * server, with Robolectric's connectivity shadow switching the network and the Gallery provider
 * taking the saved bytes. Each test opens a folder's detail screen and queues a two-picture task
 * built from the stub store's picture URLs. It then waits on the screen's status text, its
 * download bar's visibility and the manager's running flag. The first test queues offline, sees
 * the task stop on the network-error text, then sets the network online and fires every registered
 * network callback so the queue goes on. The second checks that closing the bar with nothing
 * queued does not stop the next download. setUp clears the manager's static queue and flags first,
 * since they outlive a test.
 */
package com.elnedex.elnedex.download;

import static com.elnedex.elnedex.mvp.login.Session.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesDetailActivity;
import com.elnedex.elnedex.mvp.home.HomeJobs;
import com.elnedex.elnedex.mvp.login.Session;
import com.elnedex.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A folder's picture download stopped by a lost network goes on when App's network callback hears it is back. */
@RunWith(RobolectricTestRunner.class)
public class NetworkBackResumesDownloadsTest {
    /**
     * Backend the app is pointed at in setUp; its store supplies the picture URLs, and tearDown
     * stops it.
     */
    private StubServer server;
    /**
     * The folder screen under test; tearDown checks it for null, since a test can fail before
     * building it.
     */
    private ActivityController<FavoritesDetailActivity> folder;
    /**
     * Shadow of the app's ConnectivityManager, used both to set the active network and to reach
     * the callbacks the app registered.
     */
    private ShadowConnectivityManager network;

    /** The device's media store: a row for each saved picture, its bytes in {@link #pictures}. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test share one list; setUp
         * clears it, and an entry's index plus one is the row number of the insert that added it.
         */
        static final List<ByteArrayOutputStream> pictures = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Gives each insert a fresh byte sink tied to the new row's URI, so a later
         * openOutputStream on that row through the shadowed ContentResolver writes into a sink the
         * test can read.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The size is read before the add, so the first insert makes row 1 and the second row
            // 2.
            Uri row = Uri.withAppendedPath(uri, String.valueOf(pictures.size() + 1));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            pictures.add(bytes);
            shadowOf(getContext().getContentResolver()).registerOutputStream(row, bytes);
            return row;
        }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Empties sinks left by an earlier test, so the count of two saved pictures below belongs
        // to this test alone.
        Gallery.pictures.clear();
        // Registers Gallery under the media store's authority, so the app's inserts into the media
        // store land in Gallery.insert.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The stub backend must be running and the app pointed at it before logIn, which talks to
        // it.
        server = StubServer.start().pointAppHere();
        Session.logIn(server, "13800000001");
        // the manager is a singleton: no queue or state left by an earlier test class
        Field tasks = DownloadPictureManager.class.getDeclaredField("mDownloadTasks");
        tasks.setAccessible(true);
        ((List<?>) tasks.get(null)).clear();
        // The running and network-error flags and mNeedClearTask are reset as well, so state from
        // a half-finished task cannot block or cancel this test's task.
        DownloadPictureManager.INSTANCE.setMIsRunning(false);
        DownloadPictureManager.INSTANCE.setMIsNetError(false);
        DownloadPictureManager.INSTANCE.getMNeedClearTask().clear();
        // Taken from App.instance, so this is the manager whose registered callbacks the test
        // fires below.
        network = shadowOf((ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @After
    public void tearDown() {
        // Runs the screen down to destroy so it does not stay alive into the next test.
        if (folder != null) folder.pause().stop().destroy();
        server.stop();
    }

    /**
     * Sets the active network to a Wi-Fi NetworkInfo that is CONNECTED when on is true and
     * DISCONNECTED otherwise; subtype 0 and available true are the same in both cases.
     */
    private void online(boolean on) {
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void resumeQueuedDownloadsWhenTheNetworkComesBack() throws Exception {
        // the extras MineFavoritesFragment puts for a tapped folder
        folder = Robolectric.buildActivity(FavoritesDetailActivity.class, new Intent(App.instance, FavoritesDetailActivity.class)
                .putExtra("id", "1").putExtra("name", "春夏灵感").putExtra("memo", "街拍").putExtra("total", 2)).setup();
        TextView status = folder.get().findViewById(R.id.mTvDownloadStatus);
        View bar = folder.get().findViewById(R.id.mClDownload);

        // the batch page's download of two of the folder's pictures, queued while the network is gone
        online(false);
        // Two models from the first two pictures in the stub store, each starting at download
        // status 0; the test then watches these same objects change.
        ArrayList<PictureDownloadModel> urls = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            urls.add(new PictureDownloadModel(server.store().list("pictures").get(i).getAsJsonObject().get("mainUrl").getAsString(), 0));
        }
        DownloadPictureManager.INSTANCE.addDownloadTask(new DownloadPictureTaskModel(urls, 1, "1", null));
        String netError = folder.get().getString(R.string.download_net_error);
        // Both must hold: the error text on the bar and the manager no longer running, so the
        // offline attempt has fully ended before the network returns.
        runUntil(() -> netError.contentEquals(status.getText()) && !DownloadPictureManager.INSTANCE.getMIsRunning());
        // No model has moved off status 0, so nothing was fetched while offline.
        assertEquals(0, urls.stream().filter(u -> u.getDownloadStatus() != 0).count());

        // the system calls back the request App made at its start
        online(true);
        // Without a callback from the app the loop below would call nothing and the wait after it
        // could not end.
        assertFalse(network.getNetworkCallbacks().isEmpty());
        for (ConnectivityManager.NetworkCallback callback : network.getNetworkCallbacks()) {
            // online(true) runs first, so the active network already reads connected when each
            // callback gets onAvailable with a shadow Network of id 1.
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // The bar hides once the resumed queue has finished.
        runUntil(() -> bar.getVisibility() == View.GONE);
        assertTrue(urls.stream().allMatch(u -> u.getDownloadStatus() == 1));
        // One Gallery row per picture, and each sink got some bytes written to it.
        assertEquals(2, Gallery.pictures.size());
        assertTrue(Gallery.pictures.stream().allMatch(p -> p.size() > 0));
        // Checked against the latest toast, so an error toast shown after the success one would
        // fail the test.
        assertEquals(folder.get().getString(R.string.download_success), HomeJobs.latestToast());
    }

    @Test
    public void closingTheBarOfAFolderWithNoDownloadKeepsItsNextDownload() throws Exception {
        folder = Robolectric.buildActivity(FavoritesDetailActivity.class, new Intent(App.instance, FavoritesDetailActivity.class)
                .putExtra("id", "1").putExtra("name", "春夏灵感").putExtra("memo", "街拍").putExtra("total", 2)).setup();
        // The close below is tapped while no task exists yet.
        View bar = folder.get().findViewById(R.id.mClDownload);
        // the bar's close, tapped while the folder has no download queued
        folder.get().findViewById(R.id.mTvIconClose).performClick();

        // then the batch page's download of two of the folder's pictures
        ArrayList<PictureDownloadModel> urls = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            urls.add(new PictureDownloadModel(server.store().list("pictures").get(i).getAsJsonObject().get("mainUrl").getAsString(), 0));
        }
        DownloadPictureManager.INSTANCE.addDownloadTask(new DownloadPictureTaskModel(urls, 1, "1", null));
        // The task must still run to the end: bar hidden and manager idle.
        runUntil(() -> bar.getVisibility() == View.GONE && !DownloadPictureManager.INSTANCE.getMIsRunning());
        assertTrue(urls.stream().allMatch(u -> u.getDownloadStatus() == 1));
        assertEquals(2, Gallery.pictures.size());
        assertEquals(folder.get().getString(R.string.download_success), HomeJobs.latestToast());
    }
}
