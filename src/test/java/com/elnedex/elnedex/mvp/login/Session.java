/*
 * Logs a phone number in by calling the stub server's SSO login endpoints directly with OkHttp,
 * not through any screen. The returned token and a login flag are then written into the app's
 * user_info preferences. runUntil drives the main looper for tests that wait on network answers.
 */
package com.elnedex.elnedex.mvp.login;

import android.content.Context;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.network.api.HttpUrl;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


/** Test helpers: log a user in through the server's login calls and store what LoginPresenter stores. */
public final class Session {
    private Session() {
    }

    /**
     * First asks the server to send a login code and discards that answer. It then reads the code
     * from the server, posts it with the phone as JSON, and takes the token from result.token.
     */
    public static String logIn(StubServer server, String phone) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String sso = server.baseUrl() + HttpUrl.INSTANCE.getSSORootPath();
        http.newCall(new Request.Builder().url(sso + "/android/login/auth/send-phone-login-code?mobile=" + phone).build())
                .execute().close();
        String body = "{\"mobile\":\"" + phone + "\",\"code\":\"" + server.smsCode(phone) + "\"}";
        try (Response r = http.newCall(new Request.Builder().url(sso + "/android/login/known-fashion/phone-code-login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute()) {
            String token = JsonParser.parseString(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("result").get("token").getAsString();
            // commit writes synchronously, so the token is saved before the test starts any
            // activity.
            App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                    .putString("token", token).putBoolean("isLogin", true).commit();
            return token;
        }
    }

    /** Runs the main looper while the network answers, until done. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Turns a false result from MainLooper.until into a failed test.
        if (!com.elnedex.elnedex.MainLooper.until(200, done)) throw new AssertionError("timed out");
    }
}
