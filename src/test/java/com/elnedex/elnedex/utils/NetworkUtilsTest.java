/*
 * Checks NetworkUtils' JSON request body, its multipart file part and its isConnected check. Each
 * body is written into an okio Buffer and read back, so the tests compare the exact bytes sent.
 * Connectivity is driven by giving Robolectric's shadow ConnectivityManager a connected network,
 * then a disconnected one, then none at all.
 */
package com.elnedex.elnedex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The bodies every API call sends, and the connectivity check the picture downloads stop on. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    /**
     * A fresh temporary directory per test, removed afterwards, holds the file that the multipart
     * part reads.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void jsonBodyCarriesTheTextAsUtf8Json() throws Exception {
        // A non-ASCII character in the JSON shows the body is written as UTF-8: readUtf8 only gets
        // it back unchanged if the encodings match.
        RequestBody body = NetworkUtils.INSTANCE.buildJsonMediaType("{\"keyword\":\"裙\"}");
        // Compared as a string, so the exact form of the media type, including the lower-case
        // charset parameter, is part of what is checked.
        assertEquals("application/json; charset=utf-8", body.contentType().toString());
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("{\"keyword\":\"裙\"}", buffer.readUtf8());
    }

    @Test
    public void multipartPartIsTheFileUnderTheFieldFile() throws Exception {
        File file = folder.newFile("avatar.jpg");
        Files.write(file.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));

        MultipartBody.Part part = NetworkUtils.INSTANCE.fileToMultipart(file);

        // The field name is file whatever the file is called, while filename carries the file's
        // own name.
        assertEquals("form-data; name=\"file\"; filename=\"avatar.jpg\"", part.headers().get("Content-Disposition"));
        assertEquals("image/*", part.body().contentType().toString());
        Buffer buffer = new Buffer();
        part.body().writeTo(buffer);
        assertEquals("jpeg bytes", buffer.readUtf8());
    }

    @Test
    public void connectedOnlyWhileTheActiveNetworkIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The arguments are, in order: detailed state, network type, subtype, isAvailable and
        // state.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isConnected(context));

        // This network is still the active one and still marked available, yet it is disconnected
        // and must report false.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtils.isConnected(context));

        // With no active network at all the check returns false, so isConnected has to cope with a
        // null NetworkInfo.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isConnected(context));
    }
}
