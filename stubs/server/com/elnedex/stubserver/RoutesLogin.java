// Stand-in for the app's own server (which can't be had here): the endpoints of the login,
// preference, settings and background jobs, each doing its work on the Store.
package com.elnedex.stubserver;

import static com.elnedex.stubserver.StubServer.LOGIN;
import static com.elnedex.stubserver.StubServer.fail;
import static com.elnedex.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RoutesLogin {

    private RoutesLogin() {
    }

    static void register(StubServer s) {
        final Store store = s.store();

        // the preference pages: genders from the home config, the other lists by the gender sent
        s.route("GET", "{path}/hobby/config/gender-list", LOGIN, c -> StubServer.okList(genders(store)));
        s.route("GET", "{path}/hobby/config/region-list", LOGIN, c -> StubServer.okList(hobbyOptions(store, c.gender(), "regions")));
        s.route("GET", "{path}/hobby/config/style-list", LOGIN, c -> StubServer.okList(hobbyOptions(store, c.gender(), "styles")));
        s.route("GET", "{path}/hobby/config/category-list", LOGIN, c -> StubServer.okList(hobbyOptions(store, c.gender(), "categories")));
        // the chosen preferences: stored on the user, who then counts as set up; brands followed when asked
        s.route("POST", "{path}/hobby/config/save-hobby", LOGIN, c -> {
            JsonObject hobby = c.json();
            String gender = c.param("gender");
            boolean offered = false;
            for (JsonElement g : genders(store)) offered |= g.getAsJsonObject().get("value").getAsString().equals(gender);
            if (!offered) return fail("H01", "请选择性别");
            if (size(hobby, "categoryList") + size(hobby, "specialCategoryList") == 0) return fail("H02", "请选择品类");
            c.user().add("hobby", hobby);
            c.user().addProperty("configStatus", 1);
            if (hobby.has("subscribeBrand") && hobby.get("subscribeBrand").getAsBoolean()) {
                JsonArray followed = RoutesFollow.follows(store, c.user(), "brands");
                for (String key : new String[]{"specialBrands", "brands"}) {
                    if (!hobby.has(key)) continue;
                    for (JsonElement brand : hobby.getAsJsonArray(key)) {
                        if (followed.contains(brand)) continue;
                        followed.add(brand);
                        JsonObject f = new JsonObject();
                        f.addProperty("userId", c.user().get("id").getAsString());
                        f.addProperty("kind", "brands");
                        f.add("id", brand);
                        store.list("follows").add(f);
                    }
                }
            }
            return ok(null);
        });

        // log out: the token stops working
        s.route("GET", "{spath}/logout", LOGIN, c -> {
            store.tokens.remove(c.token());
            return ok(null);
        });

        // recommended bloggers: paged, each with the user's subscribe flag
        s.route("POST", "{path}/hobby/config/recommend-blogger-list", LOGIN, c -> c.page(bloggersOf(store, c.user())));
        s.route("GET", "{path}/hobby/config/subscribe-all-recommend", LOGIN, c -> {
            JsonArray followed = RoutesFollow.follows(store, c.user(), "bloggers");
            for (JsonElement b : store.list("bloggers")) {
                JsonElement id = b.getAsJsonObject().get("bloggerId");
                if (followed.contains(id)) continue;
                JsonObject f = new JsonObject();
                f.addProperty("userId", c.user().get("id").getAsString());
                f.addProperty("kind", "bloggers");
                f.add("id", id);
                store.list("follows").add(f);
            }
            c.user().addProperty("recommendBloggerStatus", 1);
            return ok(null);
        });

        // the newest version (seed "appVersion"), offered when it is newer than the caller's
        s.route("GET", "{path}/android/version/new-info", LOGIN, c -> {
            JsonObject latest = null;
            for (JsonElement v : store.list("appVersions")) {
                if (latest == null || v.getAsJsonObject().get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
                    latest = v.getAsJsonObject();
                }
            }
            if (latest == null) return fail("V01", "没有版本信息");
            JsonObject bean = latest.deepCopy();
            bean.remove("versionCode");
            bean.addProperty("isUpdate", latest.get("versionCode").getAsInt() > c.intParam("version", 0));
            return ok(bean);
        });

        // the Instagram blogger bound to the user
        s.route("GET", "{path}/blogger/bind-blogger-info", LOGIN, c -> {
            JsonElement id = c.user().get("bindBloggerId");
            JsonObject blogger = id == null ? null : store.find("bloggers", "bloggerId", id.getAsString());
            return blogger == null ? fail("INS0004", "未绑定Ins博主") : ok(blogger);
        });

        // the pages' track log
        s.route("POST", "{path}/logger/track-log", LOGIN, c -> {
            String logStr = c.param("logStr");
            if (logStr == null) return fail("LOG1", "logStr is missing");
            for (JsonElement event : com.google.gson.JsonParser.parseString(logStr).getAsJsonArray()) {
                JsonObject log = event.getAsJsonObject();
                log.add("userId", c.user().get("id"));
                store.list("trackLogs").add(log);
            }
            return ok(true);
        });

        // a request for a trial account
        s.route("POST", "{spath}/team/add-known-fashion-team", StubServer.OPEN, c -> {
            String name = c.param("contactName");
            String phone = c.param("contactPhone");
            if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty()) {
                return fail("T01", "请填写姓名和手机号");
            }
            JsonObject request = new JsonObject();
            for (String key : new String[]{"phone", "contactName", "contactPhone", "teamName", "teamType"}) {
                request.addProperty(key, c.param(key));
            }
            store.list("accountRequests").add(request);
            return ok(null);
        });
    }


    /** The genders offered: the jsonArray of the home config's genderV5 entry. */
    private static JsonArray genders(Store store) {
        for (JsonElement e : store.configsOfType("configV5")) {
            JsonObject o = e.getAsJsonObject();
            if ("genderV5".equals(o.get("name").getAsString())) return o.getAsJsonArray("jsonArray");
        }
        return new JsonArray();
    }

    /** One list of a gender's entry in seed "hobbyOptions"; empty for a gender it lacks. */
    private static JsonArray hobbyOptions(Store store, String gender, String list) {
        JsonObject options = gender == null ? null : store.find("hobbyOptions", "gender", gender);
        return options == null ? new JsonArray() : options.getAsJsonArray(list);
    }

    private static int size(JsonObject body, String list) {
        JsonElement e = body.get(list);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().size() : 0;
    }

    private static JsonArray bloggersOf(Store store, JsonObject user) {
        JsonArray out = new JsonArray();
        JsonArray followed = RoutesFollow.follows(store, user, "bloggers");
        for (JsonElement e : store.list("bloggers")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("subscribe", followed.contains(b.get("bloggerId")) ? 1 : 0);
            out.add(b);
        }
        return out;
    }

}
