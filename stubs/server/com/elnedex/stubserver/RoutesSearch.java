// Stand-in for the app's own server (which can't be had here): the endpoints of the search,
// brand, market, runway-calendar and INS jobs (network/api/ApiService.kt), working on the Store.
package com.elnedex.stubserver;

import static com.elnedex.stubserver.StubServer.LOGIN;
import static com.elnedex.stubserver.StubServer.fail;
import static com.elnedex.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

final class RoutesSearch {

    /** SearchPresenter's distribute codes; any other value opens the topic page. */
    static final int INS = 1, SHOW = 2, BRAND = 3, BLOGGER = 4, TOPIC = 5;

    private RoutesSearch() {
    }

    static void register(StubServer s) {
        final Store store = s.store();

        s.route("GET", "{path}/img/search/hot-word-list", LOGIN, c -> StubServer.okList(store.list("hotWords")));
        s.route("POST", "{path}/img/search/label-list", LOGIN, c -> {
            String key = c.param("keyWords");
            if (key == null || key.trim().isEmpty()) return fail("S01", "keyWords is missing");
            return c.page(labels(store, key.trim()));
        });
        s.route("GET", "{path}/img/search/distribute", LOGIN, c -> {
            String key = c.param("keyWords");
            if (key == null || key.trim().isEmpty()) return fail("S01", "keyWords is missing");
            return ok(distribute(store, key.trim()));
        });

        // the overview: pictures per source, brands, bloggers, topics
        s.route("POST", "{path}/img/search/multiple-list", LOGIN, c -> {
            JsonArray out = new JsonArray();
            for (int platform : new int[]{1, 2, 9, 7}) {
                JsonArray found = pictures(store, c, platform);
                if (found.size() == 0) continue;
                JsonObject bean = new JsonObject();
                bean.addProperty("platformId", platform);
                JsonArray first = new JsonArray();
                for (int i = 0; i < found.size() && i < 6; i++) first.add(found.get(i));
                bean.add("result", StubServer.okList(first, found.size()));
                out.add(bean);
            }
            return StubServer.okList(out);
        });
        s.route("POST", "{path}/img/search/list", LOGIN, c -> c.page(pictures(store, c, c.intParam("platformId", 0))));
        // the brand selection feed: hot brands, brand-day sets and their count
        s.route("POST", "{path}/trend/v2/hot/brand-list", LOGIN, c -> c.page(hotBrands(store, c, c.intParam("platformId", 9))));
        s.route("POST", "{path}/trend/selected-brand-list", LOGIN, c -> c.page(brandSets(store, c)));
        s.route("POST", "{path}/trend/selected-brand-total-count", LOGIN, c -> ok(String.valueOf(brandSets(store, c).size())));
        // the market feed: market-day sets (MarketListBean); one market's season sets (showType 1)
        s.route("POST", "{path}/trend/wholesale-list", LOGIN, c -> c.page(sets(store, c, 7, "marketName", c.intParam("showType", 0) == 1)));
        // one brand-day (or brand-season: no sourceTime) set's pictures
        s.route("POST", "{path}/trend/selected-brand-detail-list", LOGIN, c -> c.page(setPictures(store, c)));
        // the brand detail page: what it holds, its runway shows, its bloggers' posts
        s.route("GET", "{path}/trend/brand-info-count", LOGIN, c -> brandInfo(store, c));
        s.route("POST", "{path}/trend/brand-info-list", LOGIN, c -> c.page(brandShows(store, c)));
        s.route("POST", "{path}/blogger/blog-list", LOGIN, c -> c.page(blogs(store, c)));
        s.route("POST", "{path}/img/search/v2/filter-item", LOGIN, c -> ok(filterItems(store, c)));
        s.route("POST", "{path}/img/search/filter-count", LOGIN, c -> ok(pictures(store, c, 0).size()));
        s.route("POST", "{path}/common/brand-mapping-list", LOGIN, c ->
                c.page(matching(store.list("brands"), c.param("content"), "brand", "englishBrand")));
        s.route("POST", "{path}/blogger/search-blogger-list", LOGIN, c -> c.page(marked(store, c,
                matching(store.list("bloggers"), c.param("content"), "nickName", "fullName"), "bloggers", "bloggerId", false)));
        s.route("POST", "{path}/ins-topic/search", LOGIN, c -> c.page(marked(store, c,
                matching(store.list("topics"), c.param("content"), "content", "translated"), "topics", "topicId", true)));
    }

    /** Copies of the items, each with the user's subscribe flag (1/0; "1"/"0" as text for topics) from the follow store. */
    static JsonArray marked(Store store, StubServer.Call c, JsonArray items, String kind, String idField, boolean asText) {
        JsonArray followed = RoutesFollow.follows(store, c.user(), kind);
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            boolean on = followed.contains(o.get(idField));
            if (asText) o.addProperty("subscribe", on ? "1" : "0");
            else o.addProperty("subscribe", on ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    /** The seeded brand named by its brand or its English name, or null. */
    static JsonObject brandNamed(Store store, String name) {
        JsonObject b = name == null ? null : store.find("brands", "brand", name);
        return b != null || name == null ? b : store.find("brands", "englishBrand", name);
    }

    /**
     * trend/brand-info-count {brandName}: the counts behind the detail page's tabs (its runway shows
     * of the user's gender, its season sets, the bloggers who wear it), whether the user follows it;
     * BRAND02 when it has none of them.
     */
    static JsonObject brandInfo(Store store, StubServer.Call c) {
        JsonObject brand = brandNamed(store, c.param("brandName"));
        if (brand == null) return fail("BRAND01", "品牌不存在");
        JsonElement name = brand.get("brand");
        int shows = 0;
        for (JsonObject show : RoutesPicture.filteredShows(store, c)) if (show.get("brand").equals(name)) shows++;
        int seasons = 0;
        for (JsonElement set : sets(store, c, 9, "brand", true)) if (set.getAsJsonObject().get("brand").equals(name)) seasons++;
        JsonArray bloggers = new JsonArray();
        for (JsonElement b : store.list("bloggers")) {
            JsonElement worn = b.getAsJsonObject().get("brandList");
            if (worn != null && worn.isJsonArray() && worn.getAsJsonArray().contains(name)) bloggers.add(b);
        }
        if (shows == 0 && seasons == 0 && bloggers.size() == 0) return fail("BRAND02", "该品牌暂无内容");
        JsonObject bean = new JsonObject();
        bean.addProperty("showCount", shows);
        bean.addProperty("brandCount", seasons);
        bean.addProperty("subscribe", RoutesFollow.follows(store, c.user(), "brands").contains(name) ? 1 : 0);
        bean.add("insBloggerDOList", marked(store, c, bloggers, "bloggers", "bloggerId", false));
        bean.add("toneList", brand.has("toneList") ? brand.get("toneList") : new JsonArray());
        return ok(bean);
    }

    /** trend/brand-info-list {brandList, platformId 2}: the brand's runway shows of the user's gender, each by its first picture. */
    static JsonArray brandShows(Store store, StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject show : RoutesPicture.filteredShows(store, c)) {
            JsonObject item = show.deepCopy();
            JsonArray pictures = RoutesPicture.showPictures(store, show.get("showId").getAsString());
            if (pictures.size() > 0) {
                JsonObject cover = pictures.get(0).getAsJsonObject();
                for (String f : new String[]{"mainUrl", "width", "height", "unionId"}) if (cover.has(f)) item.add(f, cover.get(f));
            }
            item.addProperty("platformId", 2);
            item.addProperty("imageCount", pictures.size());
            out.add(item);
        }
        return out;
    }

    /** selected-brand-detail-list {brand, sourceTime, season}: the brand's selection pictures of that day, season (an empty one: any) and gender. */
    static JsonArray setPictures(Store store, StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("platformId").getAsInt() != 9 || !RoutesPicture.genderFits(c, p) || !same(p, "brand", c.param("brand"), false)
                    || !same(p, "sourceTime", c.param("sourceTime"), true) || !same(p, "season", c.param("season"), true)) continue;
            out.add(p);
        }
        return out;
    }

    /**
     * blogger/blog-list {bloggerId, brand, mediaType}: the INS posts of a blogger (with that brand when one
     * is sent), newest first; its videos for mediaType 1 (the profile's video tab), else its pictures.
     */
    static JsonArray blogs(Store store, StubServer.Call c) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : store.list(c.intParam("mediaType", 0) == 1 ? "videos" : "pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("platformId").getAsInt() == 1 && same(p, "bloggerId", c.param("bloggerId"), true)
                    && same(p, "brand", c.param("brand"), true)) found.add(p);
        }
        found.sort((x, y) -> y.get("sourceTime").getAsString().compareTo(x.get("sourceTime").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject p : found) out.add(p);
        return out;
    }

    /** True when the field equals the value; a missing or empty value passes when anyValue. */
    static boolean same(JsonObject o, String field, String value, boolean anyValue) {
        if (value == null || value.isEmpty()) return anyValue;
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value);
    }

    /** One entry per brand of a source and the caller's gender, with its most liked picture, the brands with most pictures first. */
    static JsonArray hotBrands(Store store, StubServer.Call c, int platform) {
        java.util.Map<String, JsonObject> best = new java.util.LinkedHashMap<>();
        java.util.Map<String, Integer> count = new java.util.HashMap<>();
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("platformId").getAsInt() != platform || !p.has("brand") || !RoutesPicture.genderFits(c, p)) continue;
            String brand = p.get("brand").getAsString();
            count.merge(brand, 1, Integer::sum);
            JsonObject b = best.get(brand);
            if (b == null || likes(b) < likes(p)) best.put(brand, p);
        }
        java.util.List<String> order = new java.util.ArrayList<>(best.keySet());
        order.sort((x, y) -> count.get(y) - count.get(x));
        JsonArray out = new JsonArray();
        for (String brand : order) {
            JsonObject item = best.get(brand).deepCopy();
            item.addProperty("sortNum", out.size() + 1);
            out.add(item);
        }
        return out;
    }

    static int likes(JsonObject picture) {
        return picture.has("likeNum") ? picture.get("likeNum").getAsInt() : 0;
    }

    /**
     * The brand-selection sets (BrandDataBean): the pictures of platformId 9 grouped by brand and
     * source day, newest first, filtered by brandList, seasonList, categoryList and gender.
     */
    static JsonArray brandSets(Store store, StubServer.Call c) {
        return sets(store, c, c.intParam("platformId", 9), "brand", c.intParam("showType", 0) == 1);
    }

    /** The sets of a source grouped by one field (brand, marketName) and source day, newest first, filtered as sent. */
    static JsonArray sets(Store store, StubServer.Call c, int platform, String by) {
        return sets(store, c, platform, by, false);
    }

    /** The sets as above; bySeason: grouped by season instead (showType 1), without a day. */
    static JsonArray sets(Store store, StubServer.Call c, int platform, String by, boolean bySeason) {
        java.util.Map<String, JsonObject> sets = new java.util.LinkedHashMap<>();
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("platformId").getAsInt() != platform || !passesFilters(c.json(), p) || !RoutesPicture.genderFits(c, p)) continue;
            String id = p.get(by).getAsString() + "|" + p.get(bySeason ? "season" : "sourceTime").getAsString();
            JsonObject set = sets.get(id);
            if (set == null) {
                set = new JsonObject();
                set.add(by, p.get(by));
                set.add("season", p.get("season"));
                if (!bySeason) set.add("sourceTime", p.get("sourceTime"));
                set.add("urlList", new JsonArray());
                sets.put(id, set);
            }
            set.getAsJsonArray("urlList").add(p.get("mainUrl"));
        }
        java.util.List<JsonObject> list = new java.util.ArrayList<>(sets.values());
        String order = bySeason ? "season" : "sourceTime";
        list.sort((x, y) -> y.get(order).getAsString().compareTo(x.get(order).getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return out;
    }

    /** The filters offered for a keyword: the seasons of its pictures (group id 2), nothing preselected. */
    static JsonObject filterItems(Store store, StubServer.Call c) {
        Set<String> seasons = new LinkedHashSet<>();
        for (JsonElement e : pictures(store, c, 0)) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("season")) seasons.add(p.get("season").getAsString());
        }
        JsonArray list = new JsonArray();
        for (String season : seasons) list.add(new JsonPrimitive(season));
        JsonObject group = new JsonObject();
        group.addProperty("id", 2);
        group.addProperty("name", "季节");
        group.add("list", list);
        JsonArray groups = new JsonArray();
        if (list.size() > 0) groups.add(group);
        JsonObject bean = new JsonObject();
        bean.add("filterItemList", groups);
        bean.add("selectCategoryList", new JsonArray());
        bean.add("selectColorList", new JsonArray());
        return bean;
    }

    /** The items whose fields contain the keyword (all items for no keyword). */
    static JsonArray matching(JsonArray items, String key, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            boolean hit = key == null || key.trim().isEmpty();
            for (String f : fields) hit |= !hit && has(e.getAsJsonObject(), f, key.trim());
            if (hit) out.add(e);
        }
        return out;
    }

    /**
     * Pictures of a source (platformId 0: all) that match the keyWords (brand, category, text,
     * market or blogger name) and each filter list of SearchFilterRequestParams sent
     * (categoryList, seasonList, colorList, …: the picture's field without "List", or its categoryList).
     */
    static JsonArray pictures(Store store, StubServer.Call c, int platform) {
        String key = c.param("keyWords");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (platform != 0 && p.get("platformId").getAsInt() != platform) continue;
            if (key != null && !key.trim().isEmpty()) {
                String k = key.trim();
                JsonObject blogger = p.has("bloggerId") ? store.find("bloggers", "bloggerId", p.get("bloggerId").getAsString()) : null;
                if (!has(p, "brand", k) && !has(p, "category", k) && !has(p, "textContent", k) && !has(p, "marketName", k)
                        && (blogger == null || !has(blogger, "nickName", k))) continue;
            }
            if (passesFilters(c.json(), p)) out.add(p);
        }
        return out;
    }

    static boolean passesFilters(JsonObject request, JsonObject picture) {
        for (String name : request.keySet()) {
            JsonElement wanted = request.get(name);
            if (!name.endsWith("List") || !wanted.isJsonArray() || wanted.getAsJsonArray().size() == 0) continue;
            String field = name.substring(0, name.length() - 4);
            JsonElement have = picture.get(field);
            boolean hit = false;
            for (JsonElement w : wanted.getAsJsonArray()) {
                hit |= have != null && have.isJsonPrimitive() && have.getAsString().equals(w.getAsString());
                if (picture.has(name) && picture.get(name).isJsonArray()) hit |= picture.getAsJsonArray(name).contains(w);
            }
            if (!hit) return false;
        }
        return true;
    }

    static boolean has(JsonObject o, String field, String key) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonPrimitive()
                && e.getAsString().toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    /** The names (brands, bloggers, topics, categories) that contain the keyword, each once. */
    static JsonArray labels(Store store, String key) {
        Set<String> found = new LinkedHashSet<>();
        String[][] sources = {{"brands", "brand"}, {"bloggers", "nickName"}, {"topics", "content"},
                {"pictures", "category"}, {"markets", "marketName"}};
        for (String[] src : sources) {
            for (JsonElement e : store.list(src[0])) {
                if (has(e.getAsJsonObject(), src[1], key)) found.add(e.getAsJsonObject().get(src[1]).getAsString());
            }
        }
        JsonArray out = new JsonArray();
        for (String f : found) out.add(new JsonPrimitive(f));
        return out;
    }

    /** The tab that fits a keyword best: a blogger, a runway show's brand, a brand, a topic, else INS pictures. */
    static int distribute(Store store, String key) {
        for (JsonElement e : store.list("bloggers")) {
            if (has(e.getAsJsonObject(), "nickName", key) || has(e.getAsJsonObject(), "fullName", key)) return BLOGGER;
        }
        for (JsonElement e : store.list("shows")) {
            if (e.getAsJsonObject().get("brand").getAsString().equalsIgnoreCase(key)) return SHOW;
        }
        for (JsonElement e : store.list("brands")) {
            if (has(e.getAsJsonObject(), "brand", key) || has(e.getAsJsonObject(), "englishBrand", key)) return BRAND;
        }
        for (JsonElement e : store.list("topics")) {
            if (has(e.getAsJsonObject(), "content", key) || has(e.getAsJsonObject(), "translated", key)) return TOPIC;
        }
        return INS;
    }
}
