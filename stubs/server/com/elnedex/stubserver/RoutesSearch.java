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
        s.route("POST", "{path}/trend/v2/hot/brand-list", LOGIN, c -> c.page(hotBrands(store, c.intParam("platformId", 9))));
        s.route("POST", "{path}/trend/selected-brand-list", LOGIN, c -> c.page(brandSets(store, c)));
        s.route("POST", "{path}/trend/selected-brand-total-count", LOGIN, c -> ok(String.valueOf(brandSets(store, c).size())));
        // the market feed: market-day sets (MarketListBean)
        s.route("POST", "{path}/trend/wholesale-list", LOGIN, c -> c.page(sets(store, c, 7, "marketName")));
        s.route("POST", "{path}/img/search/v2/filter-item", LOGIN, c -> ok(filterItems(store, c)));
        s.route("POST", "{path}/img/search/filter-count", LOGIN, c -> ok(pictures(store, c, 0).size()));
        s.route("POST", "{path}/common/brand-mapping-list", LOGIN, c ->
                c.page(matching(store.list("brands"), c.param("content"), "brand", "englishBrand")));
        s.route("POST", "{path}/blogger/search-blogger-list", LOGIN, c ->
                c.page(matching(store.list("bloggers"), c.param("content"), "nickName", "fullName")));
        s.route("POST", "{path}/ins-topic/search", LOGIN, c ->
                c.page(matching(store.list("topics"), c.param("content"), "content", "translated")));
    }

    /** One entry per brand of a source, with its most liked picture, the brands with most pictures first. */
    static JsonArray hotBrands(Store store, int platform) {
        java.util.Map<String, JsonObject> best = new java.util.LinkedHashMap<>();
        java.util.Map<String, Integer> count = new java.util.HashMap<>();
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("platformId").getAsInt() != platform || !p.has("brand")) continue;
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
     * source day, newest first, filtered by brandList, seasonList and categoryList.
     */
    static JsonArray brandSets(Store store, StubServer.Call c) {
        return sets(store, c, c.intParam("platformId", 9), "brand");
    }

    /** The sets of a source grouped by one field (brand, marketName) and source day, newest first, filtered as sent. */
    static JsonArray sets(Store store, StubServer.Call c, int platform, String by) {
        java.util.Map<String, JsonObject> sets = new java.util.LinkedHashMap<>();
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("platformId").getAsInt() != platform || !passesFilters(c.json(), p)) continue;
            String id = p.get(by).getAsString() + "|" + p.get("sourceTime").getAsString();
            JsonObject set = sets.get(id);
            if (set == null) {
                set = new JsonObject();
                set.add(by, p.get(by));
                set.add("season", p.get("season"));
                set.add("sourceTime", p.get("sourceTime"));
                set.add("urlList", new JsonArray());
                sets.put(id, set);
            }
            set.getAsJsonArray("urlList").add(p.get("mainUrl"));
        }
        java.util.List<JsonObject> list = new java.util.ArrayList<>(sets.values());
        list.sort((x, y) -> y.get("sourceTime").getAsString().compareTo(x.get("sourceTime").getAsString()));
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
