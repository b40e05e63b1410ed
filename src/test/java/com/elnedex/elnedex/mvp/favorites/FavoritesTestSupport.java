package com.elnedex.elnedex.mvp.favorites;


import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;


import org.robolectric.shadows.ShadowLooper;

/** Logs a seeded user in through the stand-in server as LoginPresenter does, and runs the looper while the network answers. */
final class FavoritesTestSupport {
    private FavoritesTestSupport() {
    }

    static void login(StubServer server, String phone) throws Exception {
        com.elnedex.elnedex.mvp.login.Session.logIn(server, phone);
    }

    static void until(Callable<Boolean> done) throws Exception {
        if (!com.elnedex.elnedex.MainLooper.until(150, () -> {
            try {
                return done.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        })) throw new AssertionError("the screen never got there");
    }

    /** Taps row i of a list as the user does (laying the list out first). */
    static void clickRow(androidx.recyclerview.widget.RecyclerView list, int i) {
        layOut(list);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    static void layOut(androidx.recyclerview.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The folder a test reads in the server's store. */
    static com.google.gson.JsonObject folder(StubServer server, String id) {
        return server.store().find("folders", "id", id);
    }

    /** The unionIds of the pictures (not the videos) in a stored folder. */
    static java.util.List<String> items(StubServer server, String id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : folder(server, id).getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("mediaType").getAsInt() == 0) out.add(e.getAsJsonObject().get("unionId").getAsString());
        }
        return out;
    }

    /** Runs the looper a while for calls whose result is that nothing changes. */
    static void settle() throws Exception {
        for (int step = 0; step < 15; step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** DownloadPictureManager is a singleton: no queue or running thread left by an earlier test class. */
    static void noDownloadsLeft() throws Exception {
        until(() -> !com.elnedex.elnedex.download.DownloadPictureManager.INSTANCE.getMIsRunning());
        java.lang.reflect.Field tasks = com.elnedex.elnedex.download.DownloadPictureManager.class.getDeclaredField("mDownloadTasks");
        tasks.setAccessible(true);
        ((java.util.List<?>) tasks.get(null)).clear();
        com.elnedex.elnedex.download.DownloadPictureManager.INSTANCE.setMIsNetError(false);
    }
}
