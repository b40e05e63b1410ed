// Stand-in for the app's own server (which can't be had here): the endpoints of the home tabs,
// today's TOP, trends, the mine tab, profile, feedback and the brand index (ApiService.kt paths),
// doing their work on the Store.
package com.elnedex.stubserver;

import static com.elnedex.stubserver.StubServer.LOGIN;
import static com.elnedex.stubserver.StubServer.fail;
import static com.elnedex.stubserver.StubServer.ok;
import static com.elnedex.stubserver.StubServer.okList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class RoutesHome {

    private RoutesHome() {
    }

    static void register(StubServer s) {
        final Store store = s.store();

        // the home feed
        s.route("GET", "{path}/user-guide/is-need-guide", LOGIN, c -> ok(!c.user().has("oldUserGuide")));
        s.route("GET", "{path}/user-guide/add-old-user-guide", LOGIN, c -> {
            c.user().addProperty("oldUserGuide", true);
            return ok(true);
        });
        s.route("GET", "{path}/user-guide/get-user-notify", LOGIN, c -> okList(unreadNotices(store, c)));
        s.route("GET", "{path}/user-guide/read-notify", LOGIN, c -> readNotice(store, c));
        s.route("POST", "{path}/top/today-top", LOGIN, c -> {
            JsonArray days = ofGender(store.list("topDays"), c.gender());
            return ok(days.size() == 0 ? null : days.get(0));
        });
        s.route("POST", "{path}/top/today-top-list", LOGIN, c -> c.page(ofGender(store.list("topDays"), c.gender())));
        s.route("POST", "{path}/article/publish-list", LOGIN, c -> c.page(articles(store, c)));
        s.route("GET", "{path}/article/info", LOGIN, c -> {
            JsonObject article = store.find("articles", "id", c.param("id"));
            return article == null ? fail("A01", "文章不存在") : ok(article);
        });
        s.route("GET", "{path}/common/list-by-name", LOGIN, c -> {
            JsonElement config = store.config(c.param("name"));
            return config != null && config.isJsonArray() ? okList(config.getAsJsonArray()) : okList(new JsonArray());
        });
        s.route("POST", "{path}/blogger/recommend-blogger-list", LOGIN, c -> c.page(RoutesFeeds.bloggers(store, c, b -> true)));
        s.route("POST", "{path}/trend/index-show-list", LOGIN, c -> c.page(shows(store, c.gender())));
        s.route("POST", "{path}/trend/video-list", LOGIN, c -> c.page(ofGender(store.list("videos"), c.gender())));

        // the region picture grid: the INS pictures of a region, and the hot list of a platform
        s.route("POST", "{path}/trend/square-list", LOGIN, c -> c.page(pictures(store, c, 1, c.param("region"))));

        // the follow tab
        s.route("GET", "{path}/blogger/subscribe-count", LOGIN, c -> {
            JsonObject count = new JsonObject();
            count.addProperty("bloggerCount", RoutesFollow.follows(store, c.user(), "bloggers").size());
            count.addProperty("brandCount", RoutesFollow.follows(store, c.user(), "brands").size());
            return ok(count);
        });

        // profile
        s.route("POST", "{spath}/android/user/edit-profile", LOGIN, c -> editProfile(c));
        s.route("POST", "{spath}/android/userCenter/uploadAvatar", LOGIN, c -> uploadAvatar(store, c, s.baseUrl()));

        // recently viewed
        s.route("POST", "{path}/favorite/recent-img-list", LOGIN, c -> c.page(recent(store, c.user(), "recentImgs", "pictures")));
        s.route("POST", "{path}/favorite/recent-video-list", LOGIN, c -> c.page(recent(store, c.user(), "recentVideos", "videos")));

        // feedback
        s.route("POST", "{path}/feedback/add", LOGIN, c -> {
            String desc = c.param("desc");
            if (desc == null || desc.trim().isEmpty()) return fail("F01", "请填写反馈内容");
            JsonObject feedback = new JsonObject();
            feedback.add("userId", c.user().get("id"));
            feedback.addProperty("desc", desc);
            JsonElement images = c.json().get("imageList");
            feedback.add("imageList", images == null ? new JsonArray() : images);
            store.list("feedbacks").add(feedback);
            return ok("success");
        });

        // the A–Z brand index
        s.route("POST", "{path}/common/brand-name-list", LOGIN, c -> okList(brandIndex(store, c.intParam("platformId", 0), c.param("content"))));
    }

    /** The items of a list whose gender is the one asked for (all when none is asked). */
    static JsonArray ofGender(JsonArray items, String gender) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (gender == null || gender.isEmpty() || !o.has("gender") || o.get("gender").getAsString().equals(gender)) out.add(o);
        }
        return out;
    }

    private static JsonArray unreadNotices(Store store, StubServer.Call c) {
        JsonArray read = ids(c.user(), "readNotices");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("notices")) {
            if (!read.contains(e.getAsJsonObject().get("id"))) out.add(e);
        }
        return out;
    }

    private static JsonObject readNotice(Store store, StubServer.Call c) {
        String id = c.param("notifyId");
        JsonObject notice = store.find("notices", "id", id);
        if (notice == null) return fail("N01", "通知不存在");
        JsonArray read = ids(c.user(), "readNotices");
        if (!read.contains(notice.get("id"))) read.add(notice.get("id"));
        return ok(null);
    }

    /** A list of ids kept on the user record (created empty). */
    static JsonArray ids(JsonObject user, String field) {
        if (!user.has(field)) user.add(field, new JsonArray());
        return user.getAsJsonArray(field);
    }

    private static JsonArray articles(Store store, StubServer.Call c) {
        String type = c.param("type");
        JsonArray out = new JsonArray();
        for (JsonElement e : ofGender(store.list("articles"), c.gender())) {
            JsonObject a = e.getAsJsonObject();
            if (type == null || type.isEmpty() || type.equals(a.get("type").getAsString())) out.add(a);
        }
        return out;
    }

    /** The runway shows of a gender, each with its pictures (FollowMainBrandBean.displayDTOList). */
    private static JsonArray shows(Store store, String gender) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ofGender(store.list("shows"), gender)) {
            JsonObject show = e.getAsJsonObject().deepCopy();
            JsonArray pictures = new JsonArray();
            for (JsonElement p : store.list("pictures")) {
                JsonObject pic = p.getAsJsonObject();
                if (pic.has("showId") && pic.get("showId").equals(show.get("showId"))) pictures.add(pic);
            }
            show.addProperty("platformId", 2);
            show.add("displayDTOList", pictures);
            out.add(show);
        }
        return out;
    }

    /** Pictures of a platform and the caller's gender, of a region when one is given. */
    private static JsonArray pictures(Store store, StubServer.Call c, int platformId, String region) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ofGender(store.list("pictures"), c.gender())) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("platformId").getAsInt() != platformId) continue;
            if (region != null && !region.isEmpty() && !region.equals(p.get("region").getAsString())) continue;
            out.add(p);
        }
        return out;
    }



    /** Stores the profile fields sent (the form of edit-profile; nickname is the user's name); answers the value set. */
    private static JsonObject editProfile(StubServer.Call c) {
        String[][] fields = {{"nickname", "name"}, {"avatar", "avatar"}, {"city", "city"}, {"sex", "sex"},
                {"profession", "profession"}, {"intro", "intro"}, {"region", "region"}};
        String set = null;
        for (String[] f : fields) {
            String v = c.param(f[0]);
            if (v == null) continue;
            if (v.trim().isEmpty() && (f[1].equals("name") || f[1].equals("avatar"))) return fail("U01", "资料不能为空");
            c.user().addProperty(f[1], v);
            set = v;
        }
        return set != null ? ok(set) : fail("U02", "没有要修改的资料");
    }

    /** Takes the multipart avatar file, keeps its bytes as an upload and answers its URL. */
    private static JsonObject uploadAvatar(Store store, StubServer.Call c, String baseUrl) {
        String type = c.header("Content-Type");
        byte[] body = c.body();
        if (type == null || !type.startsWith("multipart/") || body.length == 0) return fail("U03", "请选择图片");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.lastIndexOf("\r\n--");
        if (start < 0 || end <= start + 4) return fail("U03", "请选择图片");
        byte[] file = new byte[end - start - 4];
        System.arraycopy(body, start + 4, file, 0, file.length);
        String key = "avatar/" + UUID.randomUUID() + ".jpg";
        store.putUpload(key, file, c.user().get("id").getAsString());
        return ok(baseUrl + key);
    }

    /** What the user viewed lately, newest first (ids kept on the user record, items from a list). */
    private static JsonArray recent(Store store, JsonObject user, String field, String list) {
        JsonArray out = new JsonArray();
        JsonArray seen = ids(user, field);
        for (int i = seen.size() - 1; i >= 0; i--) {
            JsonObject item = store.find(list, "unionId", seen.get(i).getAsString());
            if (item != null) out.add(item);
        }
        return out;
    }

    /** BrandBean per initial: the brands that have pictures on the platform (all for none) under their root letter. */
    /** The A-Z index of the brands (those with pictures on the platform, whose name holds the word when one is given). */
    private static JsonArray brandIndex(Store store, int platformId, String content) {
        String word = content == null ? "" : content.toLowerCase();
        Map<String, JsonArray> roots = new TreeMap<>();
        for (JsonElement e : store.list("brands")) {
            JsonObject b = e.getAsJsonObject();
            if (platformId > 0 && !hasPicture(store, platformId, b.get("brand").getAsString())) continue;
            if (!(b.get("brand").getAsString() + " " + b.get("englishBrand").getAsString()).toLowerCase().contains(word)) continue;
            JsonObject name = new JsonObject();
            name.add("brand", b.get("brand"));
            name.add("englishBrand", b.get("englishBrand"));
            name.addProperty("subscribe", 0);
            roots.computeIfAbsent(b.get("root").getAsString(), k -> new JsonArray()).add(name);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> r : roots.entrySet()) {
            JsonObject bean = new JsonObject();
            bean.addProperty("root", r.getKey());
            bean.add("son", r.getValue());
            out.add(bean);
        }
        return out;
    }

    private static boolean hasPicture(Store store, int platformId, String brand) {
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("platformId").getAsInt() == platformId && p.has("brand") && brand.equals(p.get("brand").getAsString())) return true;
        }
        return false;
    }
}
