// Stand-in for the app's own server (which can't be had here): the follow endpoints of
// network/api/ApiService.kt (followed bloggers, topics and brands; follow and unfollow; the
// follow feeds of their new posts, topics and shows), working
// on the seeded "bloggers", "topics" and "brands" and on "follows": one entry {userId, kind, id} a
// blogger, topic or brand followed, in the order they were followed.
package com.elnedex.stubserver;

import static com.elnedex.stubserver.StubServer.LOGIN;
import static com.elnedex.stubserver.StubServer.fail;
import static com.elnedex.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

final class RoutesFollow {

    private RoutesFollow() {
    }

    static void register(StubServer s) {
        final Store store = s.store();
        s.route("POST", "{path}/blogger/subscribe-blogger-list", LOGIN,
                c -> c.page(followed(store, c, "bloggers", "bloggerId", c.param("keyWords"), "nickName", "fullName")));
        s.route("POST", "{path}/ins-topic/follow/list", LOGIN,
                c -> c.page(followed(store, c, "topics", "topicId", c.param("content"), "content", "translated")));
        s.route("POST", "{path}/trend/subscribe-brand-list", LOGIN,
                c -> c.page(followed(store, c, "brands", "brand", c.param("keyWords"), "brand", "englishBrand")));
        s.route("POST", "{path}/blogger/subscribe", LOGIN, c -> change(store, c, true));
        s.route("POST", "{path}/blogger/unsubscribe", LOGIN, c -> change(store, c, false));
        s.route("POST", "{path}/ins-topic/follow/add", LOGIN, c -> change(store, c, "topics", "topicId", c.param("topicId"), true));
        s.route("POST", "{path}/ins-topic/follow/delete", LOGIN, c -> change(store, c, "topics", "topicId", c.param("topicId"), false));

        // the follow feeds: what the followed bloggers, topics and brands published, newest first
        s.route("POST", "{path}/blogger/subscribe-publish-blog-list", LOGIN,
                c -> c.page(newest(pictures(store, "bloggerId", follows(store, c.user(), "bloggers")), "sourceTime")));
        s.route("POST", "{path}/blogger/subscribe-publish-blogger-list", LOGIN, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : follows(store, c.user(), "bloggers")) {
                JsonObject b = store.find("bloggers", "bloggerId", id.getAsString());
                if (b == null) continue;
                JsonObject o = b.deepCopy();
                o.addProperty("subscribe", 1);
                JsonArray urls = new JsonArray();
                for (JsonElement p : pictures(store, "bloggerId", ids(id))) urls.add(p.getAsJsonObject().get("mainUrl"));
                o.add("urlList", urls);
                out.add(o);
            }
            return c.page(newest(out, "blogTime"));
        });
        s.route("POST", "{path}/ins-topic/follow/list-recent", LOGIN, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : follows(store, c.user(), "topics")) {
                JsonObject t = store.find("topics", "topicId", id.getAsString());
                if (t == null) continue;
                JsonObject o = t.deepCopy();
                o.addProperty("subscribe", "1");
                JsonArray shown = new JsonArray();
                for (JsonElement p : store.list("pictures")) {
                    JsonElement topics = p.getAsJsonObject().get("topicIds");
                    if (topics != null && topics.isJsonArray() && topics.getAsJsonArray().contains(id)) shown.add(p);
                }
                o.add("displayDTOList", newest(shown, "sourceTime"));
                out.add(o);
            }
            return c.page(newest(out, "lastUpdatedTime"));
        });
        s.route("POST", "{path}/trend/subscribe-brand-info-list", LOGIN, c -> {
            JsonArray followed = follows(store, c.user(), "brands");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("shows")) {
                JsonObject show = e.getAsJsonObject();
                if (!followed.contains(show.get("brand"))) continue;
                JsonObject o = show.deepCopy();
                o.addProperty("platformId", 2);
                o.add("displayDTOList", pictures(store, "showId", ids(show.get("showId"))));
                out.add(o);
            }
            return c.page(newest(out, "sourceTime"));
        });
    }

    /** The ids of one kind ("bloggers", "topics", "brands") the user follows, oldest first. */
    static JsonArray follows(Store store, JsonObject user, String kind) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : store.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(user.get("id").getAsString()) && f.get("kind").getAsString().equals(kind)) ids.add(f.get("id"));
        }
        return ids;
    }

    /** The followed items, newest follow first (rankStatus 1) or oldest first (-1), filtered by the keyword. */
    private static JsonArray followed(Store store, StubServer.Call c, String kind, String idField, String keyword, String... textFields) {
        JsonArray ids = follows(store, c.user(), kind);
        boolean newestFirst = !"-1".equals(c.param("rankStatus"));
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject item = store.find(kind, idField, ids.get(newestFirst ? ids.size() - 1 - i : i).getAsString());
            if (item == null || !key.isEmpty() && !matches(item, key, textFields)) continue;
            JsonObject o = item.deepCopy();
            if (kind.equals("topics")) o.addProperty("subscribe", "1");
            else o.addProperty("subscribe", 1);
            if (kind.equals("brands")) o.add("englishName", item.get("englishBrand"));
            out.add(o);
        }
        return out;
    }

    private static JsonArray ids(JsonElement id) {
        JsonArray a = new JsonArray();
        a.add(id);
        return a;
    }

    /** The seeded pictures whose field is one of the values. */
    private static JsonArray pictures(Store store, String field, JsonArray values) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("pictures")) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && values.contains(v)) out.add(e);
        }
        return out;
    }

    /** The items sorted by a date field, newest first. */
    private static JsonArray newest(JsonArray items, String dateField) {
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        items.forEach(list::add);
        list.sort((a, b) -> text(b, dateField).compareTo(text(a, dateField)));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static String text(JsonElement o, String field) {
        JsonElement v = o.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static boolean matches(JsonObject item, String key, String... fields) {
        for (String f : fields) {
            JsonElement v = item.get(f);
            if (v != null && !v.isJsonNull() && v.getAsString().toLowerCase(Locale.ROOT).contains(key)) return true;
        }
        return false;
    }

    /** blogger/subscribe and unsubscribe: type 1 a blogger (bloggerId), type 2 a brand (brand). */
    private static JsonObject change(Store store, StubServer.Call c, boolean follow) {
        int type = c.intParam("type", 0);
        if (type == 1) return change(store, c, "bloggers", "bloggerId", c.param("bloggerId"), follow);
        if (type == 2) return change(store, c, "brands", "brand", c.param("brand"), follow);
        return fail("S01", "type must be 1 or 2");
    }

    private static JsonObject change(Store store, StubServer.Call c, String kind, String idField, String id, boolean follow) {
        if (id == null || store.find(kind, idField, id) == null) return fail("S02", "关注对象不存在");
        JsonArray all = store.list("follows");
        for (int i = 0; i < all.size(); i++) {
            JsonObject f = all.get(i).getAsJsonObject();
            if (!f.get("userId").getAsString().equals(c.user().get("id").getAsString())
                    || !f.get("kind").getAsString().equals(kind) || !f.get("id").getAsString().equals(id)) continue;
            if (follow) return fail("S03", "已关注");
            all.remove(i);
            return ok("success");
        }
        if (!follow) return fail("S03", "未关注");
        JsonObject f = new JsonObject();
        f.addProperty("userId", c.user().get("id").getAsString());
        f.addProperty("kind", kind);
        f.addProperty("id", id);
        all.add(f);
        return ok("success");
    }
}
