// Stand-in for the app's own server (which can't be had here): the endpoints of the market,
// runway-calendar, INS topic and blogger jobs (network/api/ApiService.kt), working on the Store.
package com.elnedex.stubserver;

import static com.elnedex.stubserver.StubServer.LOGIN;
import static com.elnedex.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RoutesFeeds {

    private RoutesFeeds() {
    }

    static void register(StubServer s) {
        final Store store = s.store();

        // the market feed: the count of its sets, and one set's pictures (of the gender sent)
        s.route("POST", "{path}/trend/wholesale-total-count", LOGIN,
                c -> ok(String.valueOf(RoutesSearch.sets(store, c, 7, "marketName").size())));
        s.route("POST", "{path}/trend/wholesale-detail-list", LOGIN,
                c -> c.page(fitting(store, 7, c, "marketName", "season", "sourceTime")));

        // the runway calendar: the days that have shows of the gender (years, months, days ascending), one day's shows
        s.route("POST", "{path}/trend/show-date-list", LOGIN, c -> StubServer.okList(calendar(store, c)));
        s.route("POST", "{path}/trend/show-info-list", LOGIN, c -> {
            String from = c.param("startTime"), to = c.param("endTime");
            if (from == null || to == null) return StubServer.fail("S01", "startTime and endTime are needed");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("shows")) {
                String day = e.getAsJsonObject().get("sourceTime").getAsString();
                if (day.compareTo(from) >= 0 && day.compareTo(to) < 0 && RoutesPicture.genderFits(c, e.getAsJsonObject())) out.add(e);
            }
            return c.page(out);
        });

        // INS topics: the hot ranking, one topic, its pictures, the topics the user looked at
        s.route("GET", "{path}/ins-topic/rank/list", LOGIN, c -> {
            java.util.List<JsonObject> ranked = new java.util.ArrayList<>();
            for (JsonElement e : store.list("topics")) ranked.add(withFollow(store, c, e.getAsJsonObject()));
            ranked.sort((x, y) -> y.get("blogNum").getAsInt() - x.get("blogNum").getAsInt());
            JsonArray out = new JsonArray();
            ranked.forEach(out::add);
            return StubServer.okList(out);
        });
        s.route("GET", "{path}/ins-topic/detail", LOGIN, c -> {
            JsonObject topic = store.find("topics", "topicId", String.valueOf(c.param("topicId")));
            return topic == null ? StubServer.fail("T01", "话题不存在") : ok(withFollow(store, c, topic));
        });
        s.route("POST", "{path}/ins-topic/blog-list", LOGIN, c -> c.page(topicPictures(store, c)));
        s.route("POST", "{path}/ins-topic/follow/recent/add", LOGIN, c -> {
            String id = c.param("topicId");
            if (id == null || store.find("topics", "topicId", id) == null) return StubServer.fail("T01", "话题不存在");
            JsonArray recent = store.list("recentTopics");
            for (int i = recent.size() - 1; i >= 0; i--) {
                JsonObject r = recent.get(i).getAsJsonObject();
                if (r.get("userId").getAsString().equals(c.user().get("id").getAsString()) && r.get("topicId").getAsString().equals(id)) recent.remove(i);
            }
            JsonObject r = new JsonObject();
            r.addProperty("userId", c.user().get("id").getAsString());
            r.addProperty("topicId", id);
            recent.add(r);
            return ok(null);
        });

        // the blogger finders: by tag, by the user's liking (the bloggers not followed yet) or by
        // hot and selected tags; the hot tags (most bloggers first) and the selected ones (seed)
        s.route("POST", "{path}/blogger/v3/recommend-blogger-list", LOGIN, c -> {
            String tag = c.param("tag");
            return c.page(bloggers(store, c, b -> tag != null && hasTag(b, tag)));
        });
        s.route("POST", "{path}/blogger/v2/recommend-blogger-list", LOGIN, c -> {
            JsonArray tags = new JsonArray();
            for (String key : new String[]{"hotTagList", "selectedTagList"}) {
                JsonElement t = c.json().get(key);
                if (t != null && t.isJsonArray()) tags.addAll(t.getAsJsonArray());
            }
            JsonArray followed = RoutesFollow.follows(store, c.user(), "bloggers");
            if ("true".equals(c.param("hobby"))) return c.page(bloggers(store, c, b -> !followed.contains(b.get("bloggerId"))));
            // "you may like" on a blogger's page: the other bloggers that share a tag with it
            JsonObject like = c.param("bloggerId") == null ? null : store.find("bloggers", "bloggerId", c.param("bloggerId"));
            if (like != null && like.has("bloggerTags")) tags.addAll(like.getAsJsonArray("bloggerTags"));
            return c.page(bloggers(store, c, b -> {
                if (like != null && like.get("bloggerId").equals(b.get("bloggerId"))) return false;
                for (JsonElement t : tags) if (hasTag(b, t.getAsString())) return true;
                return tags.size() == 0;
            }));
        });
        s.route("GET", "{path}/blogger/blogger-info", LOGIN, c -> {
            JsonArray one = bloggers(store, c, b -> b.get("bloggerId").getAsString().equals(c.param("bloggerId")));
            return one.size() == 0 ? StubServer.fail("INS0005", "未找到该Ins账号") : ok(one.get(0));
        });
        s.route("GET", "{path}/blogger/hot-tab-list", LOGIN, c -> {
            java.util.Map<String, Integer> count = new java.util.LinkedHashMap<>();
            for (JsonElement b : store.list("bloggers")) {
                JsonElement tags = b.getAsJsonObject().get("bloggerTags");
                if (tags != null && tags.isJsonArray()) for (JsonElement t : tags.getAsJsonArray()) count.merge(t.getAsString(), 1, Integer::sum);
            }
            java.util.List<String> order = new java.util.ArrayList<>(count.keySet());
            order.sort((x, y) -> count.get(y) - count.get(x));
            return StubServer.okList(StubServer.GSON.toJsonTree(order).getAsJsonArray());
        });
        s.route("GET", "{path}/blogger/selected-tab-list", LOGIN, c -> StubServer.okList(store.list("selectedBloggerTags")));

        // the user's own INS account: bind (or bind another) by nickName, unbind, reload, whom it follows;
        // and asking for a blogger the index lacks. INS0005: no such INS account.
        s.route("GET", "{path}/blogger/bind-blogger", LOGIN, c -> bind(store, c, false));
        s.route("GET", "{path}/blogger/rebind-blogger", LOGIN, c -> bind(store, c, true));
        s.route("GET", "{path}/blogger/unbind-blogger", LOGIN, c -> {
            if (!c.user().has("bindBloggerId")) return StubServer.fail("INS0004", "未绑定Ins博主");
            c.user().remove("bindBloggerId");
            return ok(true);
        });
        s.route("GET", "{path}/blogger/reload-ins-blogger", LOGIN, c -> {
            JsonObject bound = bound(store, c);
            if (bound == null) return StubServer.fail("INS0005", "未找到该Ins账号");
            bound.addProperty("blogNum", countOf(store, "bloggerId", bound.get("bloggerId")));
            return ok("success");
        });
        s.route("GET", "{path}/blogger/follow-list", LOGIN, c -> {
            JsonObject bound = bound(store, c);
            if (bound == null) return StubServer.fail("INS0004", "未绑定Ins博主");
            JsonObject following = store.find("insFollowing", "bloggerId", bound.get("bloggerId").getAsString());
            JsonArray ids = following == null ? new JsonArray() : following.getAsJsonArray("following");
            if (ids.size() == 0) return StubServer.fail("INS0006", "该Ins账号没有关注的博主");
            return c.page(bloggers(store, c, b -> ids.contains(b.get("bloggerId"))));
        });
        s.route("GET", "{path}/blogger/apply-blogger-include", LOGIN, c -> {
            String name = c.param("nickName") == null ? "" : c.param("nickName").trim();
            if (!name.matches("[A-Za-z0-9._]{1,30}")) return StubServer.fail("INS0005", "未找到该Ins账号");
            if (store.find("bloggers", "nickName", name) != null) return StubServer.fail("INS0008", "该博主已收录");
            JsonObject ask = new JsonObject();
            ask.addProperty("userId", c.user().get("id").getAsString());
            ask.addProperty("nickName", name);
            store.list("bloggerIncludes").add(ask);
            return ok(true);
        });
    }

    /** bind-blogger / rebind-blogger {nickName}: the user's INS account is the indexed blogger of that name. */
    static JsonObject bind(Store store, StubServer.Call c, boolean again) {
        String name = c.param("nickName") == null ? "" : c.param("nickName").trim();
        JsonObject blogger = store.find("bloggers", "nickName", name);
        if (blogger == null) return StubServer.fail("INS0005", "未找到该Ins账号");
        if (!again && c.user().has("bindBloggerId")) return StubServer.fail("INS0007", "已绑定Ins账号");
        c.user().add("bindBloggerId", blogger.get("bloggerId"));
        return ok(true);
    }

    /** The seeded blogger the user bound, or null. */
    static JsonObject bound(Store store, StubServer.Call c) {
        JsonElement id = c.user().get("bindBloggerId");
        return id == null ? null : store.find("bloggers", "bloggerId", id.getAsString());
    }

    static int countOf(Store store, String field, JsonElement value) {
        int n = 0;
        for (JsonElement p : store.list("pictures")) if (value.equals(p.getAsJsonObject().get(field))) n++;
        return n;
    }

    static boolean hasTag(JsonObject blogger, String tag) {
        JsonElement tags = blogger.get("bloggerTags");
        return tags != null && tags.isJsonArray() && tags.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(tag));
    }

    /** Copies of the seeded bloggers that pass, each with the user's follow flag (1/0) and its pictures' URLs. */
    static JsonArray bloggers(Store store, StubServer.Call c, java.util.function.Predicate<JsonObject> passes) {
        JsonArray followed = RoutesFollow.follows(store, c.user(), "bloggers");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("bloggers")) {
            JsonObject b = e.getAsJsonObject();
            if (!passes.test(b)) continue;
            JsonObject o = b.deepCopy();
            o.addProperty("subscribe", followed.contains(b.get("bloggerId")) ? 1 : 0);
            JsonArray urls = new JsonArray();
            for (JsonElement p : store.list("pictures")) {
                if (b.get("bloggerId").equals(p.getAsJsonObject().get("bloggerId"))) urls.add(p.getAsJsonObject().get("mainUrl"));
            }
            o.add("urlList", urls);
            out.add(o);
        }
        return out;
    }

    /** A copy of the topic with the user's follow flag ("1"/"0", InsTopicBean.subscribe). */
    static JsonObject withFollow(Store store, StubServer.Call c, JsonObject topic) {
        JsonObject o = topic.deepCopy();
        o.addProperty("subscribe", RoutesFollow.follows(store, c.user(), "topics").contains(topic.get("topicId")) ? "1" : "0");
        return o;
    }

    /** ins-topic/blog-list {topicNameList, rankStatus}: the INS pictures of the named topics, newest (1) or most liked (2) first. */
    static JsonArray topicPictures(Store store, StubServer.Call c) {
        JsonArray ids = new JsonArray();
        JsonElement names = c.json().get("topicNameList");
        if (names != null && names.isJsonArray()) {
            for (JsonElement n : names.getAsJsonArray()) {
                JsonObject t = store.find("topics", "content", n.getAsString());
                if (t != null) ids.add(t.get("topicId"));
            }
        }
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : store.list("pictures")) {
            JsonElement topics = e.getAsJsonObject().get("topicIds");
            if (topics == null || !topics.isJsonArray()) continue;
            for (JsonElement id : ids) {
                if (topics.getAsJsonArray().contains(id)) {
                    found.add(e.getAsJsonObject());
                    break;
                }
            }
        }
        return RoutesPicture.ranked(found, c.intParam("rankStatus", 1) == 2);
    }

    /** CalendarBean list: {year, monthList: [{month, dayList}]} of the source days of the shows of the caller's gender. */
    static JsonArray calendar(Store store, StubServer.Call c) {
        java.util.TreeMap<Integer, java.util.TreeMap<Integer, java.util.TreeSet<Integer>>> days = new java.util.TreeMap<>();
        for (JsonElement e : store.list("shows")) {
            if (!RoutesPicture.genderFits(c, e.getAsJsonObject())) continue;
            String[] ymd = e.getAsJsonObject().get("sourceTime").getAsString().split("-");
            days.computeIfAbsent(Integer.parseInt(ymd[0]), y -> new java.util.TreeMap<>())
                    .computeIfAbsent(Integer.parseInt(ymd[1]), m -> new java.util.TreeSet<>()).add(Integer.parseInt(ymd[2]));
        }
        JsonArray out = new JsonArray();
        days.forEach((year, months) -> {
            JsonArray monthList = new JsonArray();
            months.forEach((month, dayList) -> {
                JsonObject m = new JsonObject();
                m.addProperty("month", month);
                m.add("dayList", StubServer.GSON.toJsonTree(dayList));
                monthList.add(m);
            });
            JsonObject y = new JsonObject();
            y.addProperty("year", year);
            y.add("monthList", monthList);
            out.add(y);
        });
        return out;
    }

    /** The pictures of a source and the caller's gender whose fields equal each non-blank one of the request (newest first as seeded). */
    static JsonArray fitting(Store store, int platform, StubServer.Call c, String... fields) {
        JsonObject request = c.json();
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("platformId").getAsInt() != platform || !RoutesPicture.genderFits(c, p)) continue;
            boolean hit = true;
            for (String f : fields) {
                JsonElement want = request.get(f);
                if (want == null || want.isJsonNull() || want.getAsString().isEmpty()) continue;
                hit &= p.has(f) && p.get(f).getAsString().equals(want.getAsString());
            }
            if (hit) out.add(p);
        }
        return out;
    }
}
