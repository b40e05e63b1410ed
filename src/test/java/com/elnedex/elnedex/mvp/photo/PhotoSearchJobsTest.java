/*
 * Robolectric tests of searching by a picture, run against a StubServer that each test starts and
 * logs into before it runs. A search starts either from an intent carrying a picture URL on the
 * stub or from the camera screen's album flow, which hands a local file path to the result screen.
 * Each test waits with until for the results list to settle. It then checks the screen and the
 * server's recorded calls through shown, which lists the shown unionIds in order, and calls, which
 * counts requests by a path fragment. The refine test also drives the box picker, the tag list and
 * the platform buttons.
 */
package com.elnedex.elnedex.mvp.photo;

import static com.elnedex.elnedex.mvp.team.TeamJobsTest.login;
import static com.elnedex.elnedex.mvp.team.TeamJobsTest.toast;
import static com.elnedex.elnedex.mvp.team.TeamJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.model.BasePictureBean;
import com.elnedex.elnedex.mvp.photo.view.SearchPictureByPictureResultActivity;
import com.elnedex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import com.elnedex.album.photo.PhotoPickerActivity;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.mvp.photo.view.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search by a photo (camera, album, the picture on screen) and refine it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSearchJobsTest {
    /**
     * A new stub for every test, set in startServer and stopped in stopServer, so calls() counts
     * only this test's requests, login's included.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The stub must be running and the app pointed at it before login, which talks to it.
        server = StubServer.start().pointAppHere();
        login(server, "13800000001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The unionIds the result list shows. */
    private static List<String> shown(SearchPictureByPictureResultActivity a) {
        // The results live in the fragment tagged "search", not in the activity's own layout, so
        // they are reached through the fragment manager.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("search");
        RecyclerView rv = f.getView().findViewById(R.id.mRvList);
        List<String> ids = new ArrayList<>();
        // Items are read in adapter order, so comparing with List.of checks the order as well as
        // the members.
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) ids.add(((BasePictureBean) o).getUnionId());
        return ids;
    }

    /**
     * Counts recorded calls containing path anywhere in their text, so calls("get-image-box")
     * matches every request with that fragment in its line.
     */
    private int calls(String path) {
        int n = 0;
        for (String c : server.calls()) if (c.contains(path)) n++;
        return n;
    }

    @Test
    public void findPicturesLikeTheOneOnScreen() throws Exception {
        // A picture given by URL on the stub; p5 is expected to find only p9.
        Intent intent = new Intent().putExtra("pictureUrl", server.baseUrl() + "img/p5.png").putExtra("blurry", "big-list");
        SearchPictureByPictureResultActivity a = Robolectric.buildActivity(SearchPictureByPictureResultActivity.class, intent).setup().get();

        until("the pictures like it", () -> shown(a).equals(List.of("p9")));
        RecyclerView tags = a.findViewById(R.id.mRvTagList);
        assertEquals("风衣", ((BaseQuickAdapter<?, ?>) tags.getAdapter()).getData().get(0));
        // The picture is already on a server, so no upload token is asked for, and the box is
        // asked for exactly once.
        assertEquals(0, calls("get-oss-upload-token"));
        assertEquals(1, calls("get-image-box"));
    }

    @Test
    public void aPictureTheServerDoesNotKnowShowsItsMessage() throws Exception {
        // A URL the stub has no picture for, so it answers with an error message.
        Intent intent = new Intent().putExtra("pictureUrl", server.baseUrl() + "img/none.png").putExtra("blurry", "big-list");
        Robolectric.buildActivity(SearchPictureByPictureResultActivity.class, intent).setup();

        // The server's message reaches the user as a toast.
        until("the server's message", () -> "图片不存在".equals(toast()));
        // After the failed lookup no image search is posted.
        assertEquals(0, calls("post-by-image"));
    }

    /** A small JPEG on the device, as the album or the camera leaves it. */
    private static String photo() throws Exception {
        // Writes a fixed file in the app cache, overwriting any earlier one, so each run uploads
        // the same 40x60 single-colour JPEG at quality 90.
        File f = new File(App.instance.getCacheDir(), "photo.jpg");
        Bitmap b = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The absolute path is what the picker result carries and what the upload is later
        // compared against byte for byte.
        return f.getAbsolutePath();
    }

    @Test
    public void searchByAPhotoFromTheAlbum() throws Exception {
        // The permissions are granted and a camera is registered before CameraActivity is built,
        // so it starts without prompting and finds a device.
        shadowOf(App.instance).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // the device: one back camera
        android.hardware.camera2.CameraCharacteristics back = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf((android.hardware.camera2.CameraManager) App.instance.getSystemService(android.content.Context.CAMERA_SERVICE)).addCamera("0", back);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
        // The albums button does not pick a photo itself: it starts PhotoPickerActivity, whose
        // intent is captured here.
        camera.findViewById(R.id.mTvAlbums).performClick();
        Intent picker = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());

        String path = photo();
        ArrayList<String> picked = new ArrayList<>(List.of(path));
        // Plays the picker's answer back as RESULT_OK with a one-path SELECTED_PHOTOS list, which
        // makes the camera screen start the result screen with that path as filePath.
        shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(SearchPictureByPictureResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("filePath"));

        SearchPictureByPictureResultActivity a = Robolectric.buildActivity(SearchPictureByPictureResultActivity.class, next).setup().get();
        until("the results of the first category offered", () -> shown(a).equals(List.of("p1", "p13")));
        String key = null;
        // Keeps the key of the last recorded "PUT " call, taken as its second space-separated
        // word; a line "PUT k1 ..." gives "k1".
        for (String c : server.calls()) if (c.startsWith("PUT ")) key = c.split(" ")[1];
        assertNotNull("uploaded through OSS", key);
        // The stored object must equal the file on disk byte for byte.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(path).toPath()), server.uploadedObject(key)));
        assertEquals(1, calls("get-image-box"));
    }

    private static void layout(RecyclerView rv) {
        // Robolectric runs no layout pass by itself, so without this measure and layout no tag
        // rows are bound and findViewHolderForAdapterPosition returns null.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST),
                android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
    }

    @Test
    public void refineAnImageSearch() throws Exception {
        // The reverse of the first test: p9 finds only p5.
        Intent intent = new Intent().putExtra("pictureUrl", server.baseUrl() + "img/p9.png").putExtra("blurry", "big-list");
        SearchPictureByPictureResultActivity a = Robolectric.buildActivity(SearchPictureByPictureResultActivity.class, intent).setup().get();
        until("the pictures like it", () -> shown(a).equals(List.of("p5")));

        // the box picker, left by back
        a.findViewById(R.id.mIvPicture).performClick();
        // Tapping the picture opens LabelPictureActivity, the box picker, with the intent captured
        // here.
        Intent label = shadowOf(a).getNextStartedActivity();
        assertEquals(com.elnedex.elnedex.mvp.photo.view.LabelPictureActivity.class.getName(), label.getComponent().getClassName());
        Robolectric.buildActivity(com.elnedex.elnedex.mvp.photo.view.LabelPictureActivity.class, label).setup().get().onBackPressed();
        // it hands back the box shown, and the tags are asked again for it: the search stays
        until("the tags asked again", () -> calls("list-image-category") == 2 && a.getMLoadingCount() == 0);
        assertEquals(List.of("p5"), shown(a));

        // the other box, the skirt, shown then confirmed: its category first and its pictures
        a.findViewById(R.id.mIvPicture).performClick();
        android.view.ViewGroup boxes = Robolectric.buildActivity(com.elnedex.elnedex.mvp.photo.view.LabelPictureActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get().findViewById(R.id.mFlContent);
        // The container holds three children once both boxes are drawn, and the box at child 2 is
        // the skirt.
        until("the two boxes drawn", () -> boxes.getChildCount() == 3);
        // The first tap on the skirt's circle shows that box and the second confirms it, which
        // closes the picker and runs its search.
        boxes.getChildAt(2).findViewById(R.id.mViewCircle).performClick();
        boxes.getChildAt(2).findViewById(R.id.mViewCircle).performClick();
        until("the skirt's pictures", () -> shown(a).equals(List.of("p2", "p12")));
        RecyclerView tags = a.findViewById(R.id.mRvTagList);
        assertEquals("半身裙", ((BaseQuickAdapter<?, ?>) tags.getAdapter()).getData().get(0));

        // a tag
        int i = ((BaseQuickAdapter<?, ?>) tags.getAdapter()).getData().indexOf("连衣裙");
        layout(tags);
        tags.findViewHolderForAdapterPosition(i).itemView.performClick();
        until("the tag's pictures", () -> shown(a).equals(List.of("p6", "p15")));

        // the platform: 发布会 (2), then 品牌精选 (9)
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("search");
        // Platform buttons sit in the fragment's view: 发布会 narrows the tag's results to p6, and
        // 品牌精选 leaves none.
        f.getView().findViewById(R.id.mRbPublish).performClick();
        until("the shows' pictures", () -> shown(a).equals(List.of("p6")));
        f.getView().findViewById(R.id.mRbBrand).performClick();
        until("nothing of that platform", () -> shown(a).isEmpty());
    }
}
