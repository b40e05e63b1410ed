package com.elnedex.elnedex.mvp.favorites;

import android.content.Context;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.network.api.HttpUrl;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.shadows.ShadowLooper;

/** Logs a seeded user in through the stand-in server as LoginPresenter does, and runs the looper while the network answers. */
final class FavoritesTestSupport {
    private FavoritesTestSupport() {
    }

    static void login(StubServer server, String phone) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String sso = server.baseUrl() + HttpUrl.INSTANCE.getSSORootPath() + "/android/login";
        http.newCall(new Request.Builder().url(sso + "/auth/send-phone-login-code?mobile=" + phone).build()).execute().close();
        JsonObject body = new JsonObject();
        body.addProperty("mobile", phone);
        body.addProperty("code", server.smsCode(phone));
        String answer = http.newCall(new Request.Builder().url(sso + "/known-fashion/phone-code-login")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().body().string();
        String token = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("value").get("token").getAsString();
        App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isLogin", true).commit();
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
