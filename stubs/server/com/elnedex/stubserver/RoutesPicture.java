// Stand-in for the app's own server (which can't be had here): the endpoints of the large-picture
// lists and the runway shows, doing their work on the Store: the reports of a picture
// (kept under "reports"), the bloggers tagged on a picture, the browsing history, the show list and its
// filters (trend/brand-list at platformId 2; at other platforms the hot or newest pictures of a
// period), the hot ranking, one show's pictures, the filter
// choices and the live count of shows a filter leaves.
package com.elnedex.stubserver;

import static com.elnedex.stubserver.StubServer.LOGIN;
import static com.elnedex.stubserver.StubServer.OPEN;
import static com.elnedex.stubserver.StubServer.fail;
import static com.elnedex.stubserver.StubServer.ok;
import static com.elnedex.stubserver.StubServer.okList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

final class RoutesPicture {

    /** The platform of the runway shows (PublishMeetingPresenter.mPlatformId). */
    static final int SHOWS = 2;

    private RoutesPicture() {
    }

    static void register(StubServer s) {
        final Store store = s.store();
        s.route("POST", "{path}/trend/brand-list", LOGIN, c -> c.page(pictureList(store, c)));
        s.route("POST", "{path}/trend/hot/show-list", LOGIN, c -> c.page(hotShows(store, c)));
        s.route("POST", "{path}/trend/show-img-list", LOGIN, c -> c.page(showPictures(store, c)));
        s.route("POST", "{path}/trend/brand-total-count", LOGIN,
                c -> ok(String.valueOf(filteredShows(store, c).size())));
        s.route("GET", "{path}/common/brand-type-list", OPEN, c -> okList(store.list("showTypes")));
        s.route("GET", "{path}/common/city-list", OPEN, c -> okList(store.list("showCities")));
        s.route("GET", "{path}/common/season-list", OPEN, c -> okList(seasons(store, c.intParam("platformId", SHOWS))));
        s.route("GET", "{path}/blogger/list-blog-tag-blogger", LOGIN, c -> okList(blogTags(store, c)));
        s.route("POST", "{path}/pattern/add-user-resent-img", LOGIN, c -> seen(store, c, "recentImgs", "pictures"));
        s.route("POST", "{path}/pattern/add-user-resent-video", LOGIN, c -> seen(store, c, "recentVideos", "videos"));
        s.route("GET", "{path}/pattern/report", LOGIN, c -> {
            String id = c.param("unionId");
            JsonObject item = store.find("pictures", "unionId", id);
            if (item == null) item = store.find("videos", "unionId", id);
            if (item == null) return fail("R01", "图片不存在");
            JsonObject report = new JsonObject();
            report.add("userId", c.user().get("id"));
            report.addProperty("unionId", id);
            report.addProperty("platformId", c.intParam("platformId", 0));
            store.list("reports").add(report);
            return ok(null);
        });
    }

    /**
     * trend/brand-list: the shows a filter leaves on platform 2, else the platform's pictures, most
     * liked first with recommendType 最热, else newest first; with topType N, only those of the N
     * days up to the store's newest picture.
     */
    private static JsonArray pictureList(Store store, StubServer.Call c) {
        if (c.intParam("platformId", 0) == SHOWS) return covered(store, filteredShows(store, c));
        int days = c.intParam("topType", 0);
        String after = null;
        if (days > 0) {
            String newest = "";
            for (JsonElement e : store.list("pictures")) {
                String day = text(e.getAsJsonObject(), "sourceTime");
                if (day.compareTo(newest) > 0) newest = day;
            }
            after = java.time.LocalDate.parse(newest).minusDays(days).toString();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (c.param("platformId") != null && !has(p, "platformId", c.param("platformId"))) continue;
            if (after != null && text(p, "sourceTime").compareTo(after) <= 0) continue;
            if (inList(c, "brandList", p, "brand") && genderFits(c, p)) found.add(p);
        }
        return ranked(found, "最热".equals(c.param("recommendType")));
    }

    /** The pictures most liked first when hot, else newest first. */
    static JsonArray ranked(List<JsonObject> found, boolean hot) {
        if (hot) found.sort((a, b) -> RoutesSearch.likes(b) - RoutesSearch.likes(a));
        else found.sort((a, b) -> text(b, "sourceTime").compareTo(text(a, "sourceTime")));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    /** The browsing history: the unionIds sent (a JSON array) become the user's most recent, read by favorite/recent-*-list. */
    private static JsonObject seen(Store store, StubServer.Call c, String field, String list) {
        JsonElement body = com.google.gson.JsonParser.parseString(new String(c.body(), java.nio.charset.StandardCharsets.UTF_8));
        if (!body.isJsonArray()) return fail("H01", "unionId list expected");
        JsonArray recent = RoutesHome.ids(c.user(), field);
        for (JsonElement id : body.getAsJsonArray()) {
            if (store.find(list, "unionId", id.getAsString()) == null) continue;
            recent.remove(id);
            recent.add(id);
        }
        return ok("success");
    }

    /** The bloggers tagged on a blog's picture, with the user's follow (subscribe) and whether each is included. */
    private static JsonArray blogTags(Store store, StubServer.Call c) {
        JsonArray out = new JsonArray();
        JsonObject picture = store.find("pictures", "blogId", String.valueOf(c.param("blogId")));
        if (picture == null) picture = store.find("videos", "blogId", String.valueOf(c.param("blogId")));
        if (picture == null || !picture.has("insBlogToBloggerDTOList")) return out;
        JsonArray followed = RoutesFollow.follows(store, c.user(), "bloggers");
        for (JsonElement e : picture.getAsJsonArray("insBlogToBloggerDTOList")) {
            JsonObject tag = e.getAsJsonObject().deepCopy();
            JsonObject blogger = store.find("bloggers", "nickName", text(tag, "nickName"));
            if (blogger != null) tag.add("bloggerId", blogger.get("bloggerId"));
            tag.addProperty("include", blogger != null ? 1 : 0);
            tag.addProperty("subscribe", blogger != null && followed.contains(blogger.get("bloggerId")) ? 1 : 0);
            out.add(tag);
        }
        return out;
    }

    /** The shows of the user's gender that pass the brand, city, season, type, root-city and searched-word filters. */
    static List<JsonObject> filteredShows(Store store, StubServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        String type = c.param("showClassify");
        for (JsonElement e : store.list("shows")) {
            JsonObject show = e.getAsJsonObject();
            if (!genderFits(c, show) || !inList(c, "brandList", show, "brand") || !inList(c, "cityList", show, "city")
                    || !inList(c, "seasonList", show, "season")) continue;
            if (type != null && !type.isEmpty() && !has(show, "showClassify", type)) continue;
            if (!inRootCity(store, c, show)) continue;
            String word = c.param("keyWords");
            if (word != null && !text(show, "brand").toLowerCase().contains(word.toLowerCase())) continue;
            out.add(show);
        }
        out.sort((a, b) -> text(b, "sourceTime").compareTo(text(a, "sourceTime")));
        return out;
    }

    /** The hot ranking: the shows of the platform by the number of their pictures, most first. */
    private static JsonArray hotShows(Store store, StubServer.Call c) {
        List<JsonObject> shows = new ArrayList<>();
        for (JsonElement e : store.list("shows")) {
            if (genderFits(c, e.getAsJsonObject())) shows.add(e.getAsJsonObject());
        }
        shows.sort((a, b) -> showPictures(store, text(b, "showId")).size() - showPictures(store, text(a, "showId")).size());
        JsonArray out = covered(store, shows);
        for (int i = 0; i < out.size(); i++) out.get(i).getAsJsonObject().addProperty("sortNum", i + 1);
        return out;
    }

    /** Each show with the cover (first picture) it is listed by. */
    private static JsonArray covered(Store store, List<JsonObject> shows) {
        JsonArray out = new JsonArray();
        for (JsonObject show : shows) {
            JsonObject item = show.deepCopy();
            item.addProperty("platformId", SHOWS);
            item.addProperty("showBrand", text(show, "brand"));
            JsonArray pictures = showPictures(store, text(show, "showId"));
            if (pictures.size() > 0) {
                JsonObject cover = pictures.get(0).getAsJsonObject();
                for (String f : new String[]{"mainUrl", "width", "height", "unionId", "imageCount"}) {
                    if (cover.has(f)) item.add(f, cover.get(f));
                }
            }
            out.add(item);
        }
        return out;
    }

    private static JsonArray showPictures(Store store, StubServer.Call c) {
        return showPictures(store, c.param("showId"));
    }

    /** The pictures of one show, in their order in the store. */
    static JsonArray showPictures(Store store, String showId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (showId != null && !showId.isEmpty() && has(p, "showId", showId)) out.add(p);
        }
        return out;
    }

    /** The seasons of the platform's shows (or pictures), newest first. */
    private static JsonArray seasons(Store store, int platformId) {
        TreeSet<String> seasons = new TreeSet<>((a, b) -> b.compareTo(a));
        for (JsonElement e : store.list(platformId == SHOWS ? "shows" : "pictures")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("season") && (platformId == SHOWS || has(o, "platformId", String.valueOf(platformId)))) {
                seasons.add(o.get("season").getAsString());
            }
        }
        JsonArray out = new JsonArray();
        for (String season : seasons) out.add(season);
        return out;
    }

    private static boolean inRootCity(Store store, StubServer.Call c, JsonObject show) {
        JsonElement roots = c.json().get("rootCityList");
        if (roots == null || !roots.isJsonArray() || roots.getAsJsonArray().size() == 0) return true;
        for (JsonElement root : roots.getAsJsonArray()) {
            JsonObject region = store.find("showCities", "root", root.getAsString());
            if (region != null && region.has("son") && region.getAsJsonArray("son").contains(show.get("city"))) return true;
        }
        return false;
    }

    /** True when the call has no such list, or the item's field is one of its values. */
    private static boolean inList(StubServer.Call c, String list, JsonObject item, String field) {
        JsonElement values = c.json().get(list);
        if (values == null || !values.isJsonArray() || values.getAsJsonArray().size() == 0) return true;
        return item.has(field) && values.getAsJsonArray().contains(item.get(field));
    }

    static boolean genderFits(StubServer.Call c, JsonObject item) {
        String gender = c.gender();
        return gender == null || gender.isEmpty() || !item.has("gender") || has(item, "gender", gender);
    }

    private static boolean has(JsonObject o, String field, String value) {
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value);
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
