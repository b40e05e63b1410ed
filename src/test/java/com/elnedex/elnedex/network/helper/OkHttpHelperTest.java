/*
 * Sends requests through the app's shared OkHttp client to a local JDK HttpServer, which records
 * each request and answers 200 with "{}". The recording holds the request's path, query, headers
 * and body. send() returns the latest recording, so each assertion sees exactly what the client's
 * interceptors changed. The tests cover where the gender value is added (GET queries, forms and
 * JSON objects), which paths and bodies are left alone, and which header carries the stored token.
 */
package com.elnedex.elnedex.network.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnedex.elnedex.network.api.HttpUrl;
import com.elnedex.elnedex.utils.NetworkUtils;
import com.elnedex.elnedex.utils.SpUserInfoUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app client's interceptors: the user's gender on each request but two, and the token headers. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpHelperTest {

    /**
     * One captured request, with headers taken from the exchange's request header map.
     */
    static class Recorded {
        String path;
        String query;
        Map<String, List<String>> headers;
        String body;
    }

    private HttpServer server;
    private final List<Recorded> recorded = new ArrayList<>();
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 on loopback lets the system pick a free port; base adds the app's root path, so
        // the paths below fall under it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Recorded r = new Recorded();
            r.path = exchange.getRequestURI().getPath();
            r.query = exchange.getRequestURI().getQuery();
            r.headers = exchange.getRequestHeaders();
            // The body is read and the record stored before the response is sent.
            r.body = read(exchange.getRequestBody());
            recorded.add(r);
            byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + HttpUrl.INSTANCE.getRootPath();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies until read returns -1 (or 0) and decodes all bytes as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private Recorded send(Request request) throws Exception {
        // try-with-resources closes the response, and a status other than 200 fails the test
        // before the record is read.
        try (Response response = OkHttpHelper.INSTANCE.getOkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
        // The handler stores the record before it answers, so the last entry belongs to this
        // request.
        return recorded.get(recorded.size() - 1);
    }

    private static String gender() {
        // The value the interceptor is expected to add, read from the same static that the app
        // reads.
        return com.elnedex.elnedex.mvp.home.presenter.HomePresenter.Companion.getMGender();
    }

    @Test
    public void genderGoesIntoGetFormAndJsonButNotMultipart() throws Exception {
        Recorded get = send(new Request.Builder().url(base + "/home/list?start=0").build());
        // The gender goes after the existing query: start=0&gender=….
        assertEquals("start=0&gender=" + gender(), get.query);

        Recorded form = send(new Request.Builder().url(base + "/favorites/add")
                .post(new FormBody.Builder().add("name", "春 夏").build()).build());
        // The form is expected re-encoded with the space in the name as %20, not +, and the gender
        // appended as a last field.
        assertEquals("name=" + java.net.URLEncoder.encode("春 夏", "UTF-8").replace("+", "%20")
                + "&gender=" + java.net.URLEncoder.encode(gender(), "UTF-8"), form.body);

        Recorded json = send(new Request.Builder().url(base + "/favorites/list")
                .post(NetworkUtils.INSTANCE.buildJsonMediaType("{\"start\":0}")).build());
        // The JSON object gains a gender key next to start.
        JSONObject sent = new JSONObject(json.body);
        assertEquals(0, sent.getInt("start"));
        assertEquals(gender(), sent.getString("gender"));

        RequestBody file = RequestBody.create(MediaType.parse("image/*"), new byte[] {1, 2, 3});
        Recorded multipart = send(new Request.Builder().url(base + "/upload")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", "a.jpg", file).build()).build());
        // Multipart bodies get no gender part.
        assertFalse(multipart.body.contains("gender"));
    }

    @Test
    public void theTwoFilteredPathsAndNonJsonBodiesGoAsTheyAre() throws Exception {
        Recorded categories = send(new Request.Builder().url(base + "/category/get-category-list").build());
        // Nothing is added to the query on this path.
        assertNull(categories.query);

        Recorded trend = send(new Request.Builder().url(base + "/trend/show-img-list")
                .post(NetworkUtils.INSTANCE.buildJsonMediaType("{\"id\":1}")).build());
        // The JSON body on this path stays byte for byte the same.
        assertEquals("{\"id\":1}", trend.body);

        Recorded array = send(new Request.Builder().url(base + "/favorites/sort")
                .post(NetworkUtils.INSTANCE.buildJsonMediaType("[1,2]")).build());
        // A JSON array, unlike an object, goes unchanged.
        assertEquals("[1,2]", array.body);
    }

    @Test
    public void theStoredTokenIsSentAndClearedAtLogout() throws Exception {
        // commit() writes the token at once, before the first request below.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .edit().putString("token", "t-42").commit();
        Recorded plain = send(new Request.Builder().url(base + "/home/list").build());
        assertEquals(List.of("t-42"), plain.headers.get(HttpUrl.INSTANCE.getTokenKey()));
        assertEquals(List.of("android"), plain.headers.get("Client"));
        // On the app's root path the token goes under the token key together with Client: android,
        // and the AI token key is absent.
        assertNull(plain.headers.get(HttpUrl.INSTANCE.getAITokenKey()));

        String sso = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + HttpUrl.INSTANCE.getSSORootPath();
        Recorded upload = send(new Request.Builder().url(sso + "/android/userCenter/uploadAvatar").build());
        // Under the SSO root path the same token goes under the AI token key.
        assertEquals(List.of("t-42"), upload.headers.get(HttpUrl.INSTANCE.getAITokenKey()));

        SpUserInfoUtils.Companion.clearPreference();
        Recorded after = send(new Request.Builder().url(base + "/home/list").build());
        // After the preferences are cleared, the token header may be missing or empty; either one
        // passes.
        assertTrue(after.headers.get(HttpUrl.INSTANCE.getTokenKey()) == null
                || after.headers.get(HttpUrl.INSTANCE.getTokenKey()).equals(List.of("")));
    }
}
