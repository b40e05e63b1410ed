// Stand-in for the app's own server (which can't be had here): the route table of StubServer, one
// line per endpoint of network/api/ApiService.kt (path as written there, {path} = rootPath, {spath}
// = ssoRootPath), each doing its work on the Store.
package com.elnedex.stubserver;

import static com.elnedex.stubserver.StubServer.LOGIN;
import static com.elnedex.stubserver.StubServer.OPEN;
import static com.elnedex.stubserver.StubServer.fail;
import static com.elnedex.stubserver.StubServer.ok;
import static com.elnedex.stubserver.StubServer.okList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

final class Routes {

    private static final Random RANDOM = new Random();

    private Routes() {
    }

    static void register(StubServer s) {
        final Store store = s.store();

        // the start
        s.route("GET", "{path}/common/list-by-type", OPEN, c -> okList(store.configsOfType(c.param("type"))));
        s.route("GET", "{path}/category/get-category-list", OPEN, c -> okList(store.list("categories")));
        s.route("GET", "{path}/common/get-by-name", OPEN, c -> ok(store.config(c.param("name"))));
        s.route("POST", "api/collect/device/1.0", OPEN, c -> installReport(store, c));

        // the login
        s.route("GET", "{spath}/android/login/auth/send-phone-login-code", OPEN, c -> sendCode(store, c));
        s.route("POST", "{spath}/android/login/known-fashion/phone-code-login", OPEN, c -> login(store, c));
        s.route("GET", "{path}/hobby/config/hobby-status", LOGIN, c -> {
            JsonObject status = new JsonObject();
            status.add("configStatus", c.user().get("configStatus"));
            status.add("recommendBloggerStatus", c.user().get("recommendBloggerStatus"));
            return ok(status);
        });
        s.route("GET", "{spath}/user/profile", LOGIN, c -> ok(store.profile(c.user())));

        // OSS uploads: STS credentials that StubServer's PUT handler accepts
        s.route("GET", "{spath}/android/platform/get-oss-upload-token", LOGIN, c -> ossToken(store, c));
        RoutesTeam.register(s);
        RoutesFollow.register(s);
        RoutesImage.register(s);
        RoutesLogin.register(s);
        RoutesHome.register(s);
        RoutesFavorites.register(s);
        RoutesPicture.register(s);
        RoutesSearch.register(s);
        RoutesFeeds.register(s);
    }

    /** code 1 when the device reports for the first time (SplashPresenter stores is_first_install). */
    private static JsonObject installReport(Store store, StubServer.Call c) {
        JsonElement info = c.json().get("device_info");
        JsonElement id = info != null && info.isJsonObject() ? info.getAsJsonObject().get("android_id") : null;
        if (id == null || id.isJsonNull()) return fail("D01", "device_info.android_id is missing");
        JsonObject reply = ok(null);
        reply.addProperty("code", store.devices.add(id.getAsString()) ? 1 : 0);
        return reply;
    }

    private static JsonObject sendCode(Store store, StubServer.Call c) {
        String phone = c.param("mobile");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("L01", "请输入正确的手机号");
        store.smsCodes.put(phone, String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
        return ok(null);
    }

    /** Logs in (or registers) by phone and code; answers the token and the user's permission. */
    private static JsonObject login(Store store, StubServer.Call c) {
        String phone = c.param("mobile");
        String code = c.param("code");
        if (phone == null || code == null || !code.equals(store.smsCodes.get(phone))) {
            return fail("L02", "验证码错误");
        }
        store.smsCodes.remove(phone);
        JsonObject user = store.userByPhone(phone);
        if (user == null) user = store.addUser(phone);
        JsonObject users = new JsonObject();
        users.add("avatar", user.get("avatar"));
        users.add("name", user.get("name"));
        users.addProperty("type", "phone");
        JsonObject result = new JsonObject();
        result.addProperty("token", store.login(user));
        result.addProperty("expire", date(30L * 24 * 3600 * 1000));
        result.add("users", users);
        result.add("permission", user.get("permission"));
        return ok(result);
    }

    /** SSOTokenBean: STS credentials for one user (field names as in SSOTokenBean.SignBean). */
    private static JsonObject ossToken(Store store, StubServer.Call c) {
        String securityToken = UUID.randomUUID().toString();
        store.ossTokens.put(securityToken, c.user().get("id").getAsString());
        JsonObject sign = new JsonObject();
        sign.addProperty("StatusCode", "200");
        sign.addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        sign.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        sign.addProperty("SecurityToken", securityToken);
        sign.addProperty("Expiration", date(3600L * 1000));
        JsonObject bean = new JsonObject();
        bean.add("sign", sign);
        int used = c.user().has("uploadCount") ? c.user().get("uploadCount").getAsInt() : 0;
        bean.addProperty("leftUploadCount", Math.max(0, store.ossUploadLimit() - used));
        return ok(bean);
    }

    private static String date(long fromNow) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() + fromNow));
    }
}
