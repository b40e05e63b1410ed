// Stand-in for the app's own server (which can't be had here): the favourites endpoints of
// network/api/ApiService.kt (favorite/...). Folders live in the Store's "folders" list
// ({id, name, memo, managerId, cooperators[], sortNo, seq, items[{unionId, platformId, mediaType, seq}]});
// an item's picture is looked up by unionId in "pictures" (then "videos"), answered as a BasePictureBean.
package com.elnedex.stubserver;

import static com.elnedex.stubserver.StubServer.LOGIN;
import static com.elnedex.stubserver.StubServer.fail;
import static com.elnedex.stubserver.StubServer.ok;
import static com.elnedex.stubserver.StubServer.okList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class RoutesFavorites {

    private RoutesFavorites() {
    }

    static void register(StubServer s) {
        final Store store = s.store();
        // folders
        s.route("POST", "{path}/favorite/all-favorite-list", LOGIN, c -> allFolders(store, c));
        s.route("GET", "{path}/favorite/my-favorite-list", LOGIN, c -> myFolders(store, c));
        s.route("GET", "{path}/favorite/get-folder-by-id", LOGIN, c -> {
            JsonObject f = folderOf(store, c, c.param("id"));
            return f == null ? fail("F04", "收藏夹不存在") : ok(folderBean(store, c, f));
        });
        s.route("POST", "{path}/favorite/save", LOGIN, c -> save(store, c));
        s.route("DELETE", "{path}/favorite/delete", LOGIN, c -> {
            JsonObject f = folderOf(store, c, c.param("id"));
            if (f == null) return fail("F04", "收藏夹不存在");
            if (!isManager(c, f)) return fail("F05", "只有管理者可以删除收藏夹");
            store.list("folders").remove(f);
            return ok(null);
        });
        s.route("POST", "{path}/favorite/save-folder-order", LOGIN, c -> {
            for (JsonElement e : bodyArray(c)) {
                JsonObject o = e.getAsJsonObject();
                JsonObject f = folderOf(store, c, str(o, "folderId"));
                if (f != null && o.has("sortNo")) f.add("sortNo", o.get("sortNo"));
            }
            return ok(null);
        });
        // pictures and videos in folders
        s.route("POST", "{path}/favorite/collect-img", LOGIN, c -> collect(store, c));
        s.route("POST", "{path}/favorite/move-img", LOGIN, c -> move(store, c));
        s.route("POST", "{path}/favorite/v2/remove-img", LOGIN, c -> remove(store, c));
        s.route("GET", "{path}/favorite/favorite-img-list", LOGIN, c -> folderItems(store, c, 0));
        s.route("GET", "{path}/favorite/favorite-video-list", LOGIN, c -> folderItems(store, c, 1));
        s.route("GET", "{path}/favorite/my-img-list", LOGIN, c -> c.page(myItems(store, c, 0)));
        s.route("GET", "{path}/favorite/my-video-list", LOGIN, c -> c.page(myItems(store, c, 1)));
        s.route("POST", "{path}/favorite/img-url-list", LOGIN, c -> {
            JsonArray urls = new JsonArray();
            for (JsonObject p : chosen(store, c, folderOf(store, c, c.param("folderId")))) urls.add(p.get("mainUrl"));
            return okList(urls);
        });
        // brand, runway and market results (the filter of the batch screen and the gender, up to 2000 pictures)
        s.route("POST", "{path}/favorite/brand-favorite-list", LOGIN, c -> {
            List<JsonObject> chosen = brandPictures(store, c);
            JsonArray out = new JsonArray();
            for (JsonObject f : visibleFolders(store, c)) {
                JsonObject bean = folderBean(store, c, f);
                boolean all = !chosen.isEmpty();
                for (JsonObject p : chosen) all &= itemOf(f, p.get("unionId").getAsString()) != null;
                bean.addProperty("existStatus", all ? 2 : 1);
                out.add(bean);
            }
            return okList(out);
        });
        s.route("POST", "{path}/favorite/collect-brand-img", LOGIN, c -> {
            List<JsonObject> chosen = brandPictures(store, c);
            if (chosen.isEmpty()) return fail("F02", "请选择图片");
            JsonObject to;
            String toId = c.param("toFolderId");
            if (toId == null || toId.isEmpty()) {
                String name = c.param("name");
                if (name == null || name.trim().isEmpty()) return fail("F01", "请输入收藏夹名称");
                to = newFolder(store, c, name.trim());
                to.addProperty("memo", c.param("memo") == null ? "" : c.param("memo"));
            } else {
                to = folderOf(store, c, toId);
                if (to == null) return fail("F04", "收藏夹不存在");
            }
            for (JsonObject p : chosen) addItem(store, to, p.get("unionId").getAsString(), p.get("platformId").getAsInt(), 0);
            return ok(to.get("id").getAsString());
        });
        s.route("POST", "{path}/favorite/brand-img-url-list", LOGIN, c -> {
            JsonArray urls = new JsonArray();
            for (JsonObject p : brandPictures(store, c)) urls.add(p.get("mainUrl"));
            return okList(urls);
        });
        // members
        s.route("GET", "{path}/favorite/team-user-list", LOGIN, c -> members(store, c, false));
        s.route("GET", "{path}/favorite/cooperate-user-list", LOGIN, c -> members(store, c, true));
        s.route("POST", "{path}/favorite/add-folder-cooperate", LOGIN, c -> cooperate(store, c, true));
        s.route("POST", "{path}/favorite/remove-folder-cooperate", LOGIN, c -> cooperate(store, c, false));
        s.route("POST", "{path}/favorite/change-folder-manager", LOGIN, c -> {
            JsonObject f = folderOf(store, c, c.param("folderId"));
            if (f == null) return fail("F04", "收藏夹不存在");
            if (!isManager(c, f)) return fail("F05", "只有管理者可以转让");
            String to = c.param("optUserId");
            if (to == null || store.userById(to) == null) return fail("F06", "用户不存在");
            JsonArray coop = f.getAsJsonArray("cooperators");
            coop.remove(new com.google.gson.JsonPrimitive(to));
            coop.add(f.get("managerId").getAsString());
            f.addProperty("managerId", to);
            return ok(null);
        });
        s.route("POST", "{path}/favorite/change-all-folder-manager", LOGIN, c -> {
            String from = c.param("fromUserId");
            String to = c.param("toUserId");
            if (to == null || store.userById(to) == null) return fail("F06", "用户不存在");
            for (JsonElement e : store.list("folders")) {
                JsonObject f = e.getAsJsonObject();
                if (!f.get("managerId").getAsString().equals(from)) continue;
                f.getAsJsonArray("cooperators").remove(new com.google.gson.JsonPrimitive(to));
                f.addProperty("managerId", to);
            }
            return ok(null);
        });
        // collected pictures grouped by source (showStyle 1) or category (2)
        s.route("POST", "{path}/favorite/category-list", LOGIN, c -> groups(store, c));
        s.route("POST", "{path}/favorite/category-img-list", LOGIN, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : myItems(store, c, 0)) {
                JsonObject p = e.getAsJsonObject();
                if (c.param("platformId") != null && !c.param("platformId").equals(str(p, "platformId"))) continue;
                if (c.param("category") != null && !c.param("category").equals(str(p, "category"))) continue;
                out.add(p);
            }
            return c.page(out);
        });
    }

    // ---- folders ----

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String uid(StubServer.Call c) {
        return c.user().get("id").getAsString();
    }

    private static boolean isManager(StubServer.Call c, JsonObject f) {
        return f.get("managerId").getAsString().equals(uid(c));
    }

    private static boolean canSee(StubServer.Call c, JsonObject f) {
        return isManager(c, f) || f.getAsJsonArray("cooperators").contains(new com.google.gson.JsonPrimitive(uid(c)));
    }

    /** A folder by id that the caller manages or works on, or null. */
    static JsonObject folderOf(Store store, StubServer.Call c, String id) {
        JsonObject f = id == null ? null : store.find("folders", "id", id);
        return f != null && canSee(c, f) ? f : null;
    }

    private static List<JsonObject> visibleFolders(Store store, StubServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("folders")) if (canSee(c, e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private static int seq(Store store) {
        int n = 0;
        for (JsonElement e : store.list("folders")) {
            JsonObject f = e.getAsJsonObject();
            n = Math.max(n, f.get("seq").getAsInt());
            for (JsonElement i : f.getAsJsonArray("items")) n = Math.max(n, i.getAsJsonObject().get("seq").getAsInt());
        }
        return n + 1;
    }

    private static long lastChange(JsonObject f) {
        long n = f.get("seq").getAsLong();
        for (JsonElement i : f.getAsJsonArray("items")) n = Math.max(n, i.getAsJsonObject().get("seq").getAsLong());
        return n;
    }

    /** orderBy 1: latest collected first; 2: the custom order (sortNo); 3: by name A-Z. */
    private static JsonObject allFolders(Store store, StubServer.Call c) {
        List<JsonObject> folders = visibleFolders(store, c);
        int orderBy = c.intParam("orderBy", 1);
        if (orderBy == 2) folders.sort(Comparator.comparingInt(f -> f.has("sortNo") ? f.get("sortNo").getAsInt() : Integer.MAX_VALUE));
        else if (orderBy == 3) folders.sort(Comparator.comparing(f -> f.get("name").getAsString().toLowerCase()));
        else folders.sort(Comparator.comparingLong(RoutesFavorites::lastChange).reversed());
        // a batch picker sends the pictures it holds: existStatus 2 marks a folder that has them all
        List<JsonObject> batch = c.json().has("unionIds") ? chosen(store, c, folderOf(store, c, c.param("folderId"))) : null;
        JsonArray out = new JsonArray();
        for (JsonObject f : folders) {
            JsonObject bean = folderBean(store, c, f);
            if (batch != null) {
                boolean all = !batch.isEmpty();
                for (JsonObject p : batch) all &= itemOf(f, p.get("unionId").getAsString()) != null;
                bean.addProperty("existStatus", all ? 2 : 1);
            }
            out.add(bean);
        }
        return okList(out);
    }

    /** The caller's folders, each with collect = whether it holds unionId. */
    private static JsonObject myFolders(Store store, StubServer.Call c) {
        List<JsonObject> folders = visibleFolders(store, c);
        folders.sort(Comparator.comparingLong(RoutesFavorites::lastChange).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject f : folders) {
            JsonObject bean = folderBean(store, c, f);
            bean.addProperty("collect", itemOf(f, c.param("unionId")) != null);
            out.add(bean);
        }
        return okList(out);
    }

    /** PictureFavoritesBean of a folder. */
    private static JsonObject folderBean(Store store, StubServer.Call c, JsonObject f) {
        JsonObject b = new JsonObject();
        b.add("id", f.get("id"));
        b.add("name", f.get("name"));
        b.add("memo", f.get("memo"));
        JsonArray items = f.getAsJsonArray("items");
        b.addProperty("total", items.size());
        JsonArray display = new JsonArray();
        for (int i = items.size() - 1; i >= 0 && display.size() < 4; i--) display.add(pictureOf(store, items.get(i).getAsJsonObject()));
        b.add("displayDTOList", display);
        b.addProperty("manager", isManager(c, f));
        b.add("userDO", userDO(store, f.get("managerId").getAsString(), true));
        JsonArray users = new JsonArray();
        for (JsonElement id : f.getAsJsonArray("cooperators")) users.add(userDO(store, id.getAsString(), true));
        b.add("userDOList", users);
        return b;
    }

    private static JsonObject userDO(Store store, String id, boolean cooperated) {
        JsonObject u = store.userById(id);
        JsonObject o = new JsonObject();
        o.addProperty("userId", Integer.parseInt(id));
        if (u != null) {
            o.add("avatar", u.get("avatar"));
            o.add("name", u.get("name"));
            o.add("phone", u.get("phone"));
            o.add("sex", u.get("sex"));
        }
        o.addProperty("cooperated", cooperated);
        return o;
    }

    /** Creates a folder (no id) or renames one (id); a unionId puts that picture in the new folder. */
    private static JsonObject save(Store store, StubServer.Call c) {
        String name = c.param("name");
        if (name == null || name.trim().isEmpty()) return fail("F01", "请输入收藏夹名称");
        String id = c.param("id");
        JsonObject f;
        if (id != null && !id.isEmpty()) {
            f = folderOf(store, c, id);
            if (f == null) return fail("F04", "收藏夹不存在");
            if (!isManager(c, f)) return fail("F05", "只有管理者可以编辑收藏夹");
        } else {
            f = newFolder(store, c, name);
        }
        f.addProperty("name", name.trim());
        f.addProperty("memo", c.param("memo") == null ? "" : c.param("memo"));
        String unionId = c.param("unionId");
        if (unionId != null && !unionId.isEmpty()) {
            addItem(store, f, unionId, c.intParam("platformId", 0), c.intParam("mediaType", 0));
        }
        return ok(f.get("id").getAsString());
    }

    private static JsonObject newFolder(Store store, StubServer.Call c, String name) {
        int id = 0;
        for (JsonElement e : store.list("folders")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(id + 1));
        f.addProperty("name", name);
        f.addProperty("memo", "");
        f.addProperty("managerId", uid(c));
        f.add("cooperators", new JsonArray());
        f.addProperty("seq", seq(store));
        f.add("items", new JsonArray());
        store.list("folders").add(f);
        return f;
    }

    // ---- items ----

    private static JsonObject itemOf(JsonObject f, String unionId) {
        for (JsonElement e : f.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("unionId").getAsString().equals(unionId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static void addItem(Store store, JsonObject f, String unionId, int platformId, int mediaType) {
        JsonObject old = itemOf(f, unionId);
        if (old != null) f.getAsJsonArray("items").remove(old);
        JsonObject i = new JsonObject();
        i.addProperty("unionId", unionId);
        i.addProperty("platformId", platformId);
        i.addProperty("mediaType", mediaType);
        i.addProperty("seq", seq(store));
        i.addProperty("collectTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
        f.getAsJsonArray("items").add(i);
    }

    /** The BasePictureBean of an item: the seeded picture or video, with the time it was collected. */
    private static JsonObject pictureOf(Store store, JsonObject item) {
        String unionId = item.get("unionId").getAsString();
        JsonObject p = store.find("pictures", "unionId", unionId);
        if (p == null) p = store.find("videos", "unionId", unionId);
        JsonObject b = p == null ? new JsonObject() : p.deepCopy();
        b.addProperty("unionId", unionId);
        if (!b.has("platformId")) b.add("platformId", item.get("platformId"));
        b.add("collectTime", item.get("collectTime"));
        return b;
    }

    private static JsonArray bodyArray(StubServer.Call c) {
        String text = new String(c.body(), StandardCharsets.UTF_8).trim();
        return text.startsWith("[") ? JsonParser.parseString(text).getAsJsonArray() : new JsonArray();
    }

    /** collect-img: [{folderId, platformId, unionId, mediaType}] */
    private static JsonObject collect(Store store, StubServer.Call c) {
        JsonArray body = bodyArray(c);
        if (body.size() == 0) return fail("F02", "请选择图片");
        for (JsonElement e : body) {
            JsonObject o = e.getAsJsonObject();
            JsonObject f = folderOf(store, c, str(o, "folderId"));
            if (f == null) return fail("F04", "收藏夹不存在");
            String unionId = str(o, "unionId");
            if (unionId == null || unionId.isEmpty()) return fail("F02", "请选择图片");
            addItem(store, f, unionId, parse(str(o, "platformId")), parse(str(o, "mediaType")));
        }
        return ok(null);
    }

    private static int parse(String v) {
        try {
            return v == null ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> unionIds(StubServer.Call c) {
        List<String> ids = new ArrayList<>();
        JsonElement e = c.json().get("unionIds");
        if (e == null || e.isJsonNull()) return ids;
        if (e.isJsonArray()) {
            for (JsonElement i : e.getAsJsonArray()) ids.add(i.getAsString());
        } else {
            for (String i : e.getAsString().split(",")) if (!i.trim().isEmpty()) ids.add(i.trim());
        }
        return ids;
    }

    /** The pictures a batch call names: select 1 = the unionIds given, else all of the folder but them. */
    private static List<JsonObject> chosen(Store store, StubServer.Call c, JsonObject from) {
        List<String> ids = unionIds(c);
        List<JsonObject> out = new ArrayList<>();
        if (c.intParam("select", 1) == 1) {
            for (String id : ids) {
                JsonObject i = from == null ? null : itemOf(from, id);
                out.add(pictureOf(store, i != null ? i : item(id)));
            }
        } else if (from != null) {
            for (JsonElement e : from.getAsJsonArray("items")) {
                if (!ids.contains(e.getAsJsonObject().get("unionId").getAsString())) out.add(pictureOf(store, e.getAsJsonObject()));
            }
        }
        return out;
    }

    private static JsonObject item(String unionId) {
        JsonObject i = new JsonObject();
        i.addProperty("unionId", unionId);
        i.addProperty("seq", 0);
        return i;
    }

    /** move-img: copy (copy=1) or move the chosen pictures of fromFolderId to toFolderId, or to a new folder named name. */
    private static JsonObject move(Store store, StubServer.Call c) {
        JsonObject from = folderOf(store, c, c.param("fromFolderId"));
        List<JsonObject> pictures = chosen(store, c, from);
        if (pictures.isEmpty()) return fail("F02", "请选择图片");
        String toId = c.param("toFolderId");
        JsonObject to;
        if (toId == null || toId.isEmpty()) {
            String name = c.param("name");
            if (name == null || name.trim().isEmpty()) return fail("F01", "请输入收藏夹名称");
            to = newFolder(store, c, name.trim());
            to.addProperty("memo", c.param("memo") == null ? "" : c.param("memo"));
        } else {
            to = folderOf(store, c, toId);
            if (to == null) return fail("F04", "收藏夹不存在");
        }
        boolean copy = c.intParam("copy", 0) == 1;
        for (JsonObject p : pictures) {
            String unionId = p.get("unionId").getAsString();
            JsonObject old = from == null ? null : itemOf(from, unionId);
            int platformId = p.has("platformId") ? p.get("platformId").getAsInt() : 0;
            int mediaType = old != null && old.has("mediaType") ? old.get("mediaType").getAsInt() : c.intParam("mediaType", 0);
            addItem(store, to, unionId, platformId, mediaType);
            if (!copy && old != null && from != to) from.getAsJsonArray("items").remove(old);
        }
        return ok(to.get("id").getAsString());
    }

    /** v2/remove-img: all=1 takes the pictures out of every folder of the caller, else out of folderId. */
    private static JsonObject remove(Store store, StubServer.Call c) {
        List<JsonObject> folders = new ArrayList<>();
        if (c.intParam("all", 0) == 1) {
            folders.addAll(visibleFolders(store, c));
        } else {
            JsonObject f = folderOf(store, c, c.param("folderId"));
            if (f == null) return fail("F04", "收藏夹不存在");
            folders.add(f);
        }
        List<String> ids = unionIds(c);
        boolean select = c.intParam("select", 1) == 1;
        if (select && ids.isEmpty()) return fail("F02", "请选择图片");
        for (JsonObject f : folders) {
            JsonArray items = f.getAsJsonArray("items");
            for (int i = items.size() - 1; i >= 0; i--) {
                boolean named = ids.contains(items.get(i).getAsJsonObject().get("unionId").getAsString());
                if (named == select) items.remove(i);
            }
        }
        return ok(null);
    }

    /** A folder's pictures (mediaType 0) or videos (1), latest first, paged by start and pageSize. */
    private static JsonObject folderItems(Store store, StubServer.Call c, int mediaType) {
        JsonObject f = folderOf(store, c, c.param("folderId"));
        if (f == null) return fail("F04", "收藏夹不存在");
        JsonArray out = new JsonArray();
        JsonArray items = f.getAsJsonArray("items");
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject item = items.get(i).getAsJsonObject();
            if ((item.has("mediaType") ? item.get("mediaType").getAsInt() : 0) == mediaType) out.add(pictureOf(store, item));
        }
        return c.page(out);
    }

    /** All pictures (or videos) in the caller's folders, each once, latest first. */
    private static JsonArray myItems(Store store, StubServer.Call c, int mediaType) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : visibleFolders(store, c)) {
            for (JsonElement e : f.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject();
                if ((i.has("mediaType") ? i.get("mediaType").getAsInt() : 0) == mediaType) items.add(i);
            }
        }
        items.sort(Comparator.comparingInt((JsonObject i) -> i.get("seq").getAsInt()).reversed());
        Set<String> seen = new LinkedHashSet<>();
        JsonArray out = new JsonArray();
        for (JsonObject i : items) if (seen.add(i.get("unionId").getAsString())) out.add(pictureOf(store, i));
        return out;
    }

    /** category-list: one group per source platform (showStyle 1) or category (2), with its count and first pictures. */
    private static JsonObject groups(Store store, StubServer.Call c) {
        boolean byPlatform = c.intParam("showStyle", 1) == 1;
        java.util.Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonElement e : myItems(store, c, 0)) {
            JsonObject p = e.getAsJsonObject();
            String key = byPlatform ? str(p, "platformId") : str(p, "category");
            if (key == null) continue;
            JsonObject g = groups.get(key);
            if (g == null) {
                g = new JsonObject();
                if (byPlatform) g.addProperty("platformId", Integer.parseInt(key));
                g.addProperty("typeName", byPlatform ? platformName(store, key) : key);
                g.addProperty("typeNum", 0);
                g.add("displayDTOList", new JsonArray());
                groups.put(key, g);
            }
            g.addProperty("typeNum", g.get("typeNum").getAsInt() + 1);
            if (g.getAsJsonArray("displayDTOList").size() < 3) g.getAsJsonArray("displayDTOList").add(p);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : groups.values()) out.add(g);
        return okList(out);
    }

    /** The name the seeded platformV5 config gives a platform id. */
    private static String platformName(Store store, String id) {
        for (JsonElement config : store.configsOfType("configV5")) {
            if (!"platformV5".equals(str(config.getAsJsonObject(), "name"))) continue;
            for (JsonElement gender : config.getAsJsonObject().getAsJsonArray("jsonArray")) {
                for (JsonElement p : gender.getAsJsonObject().getAsJsonArray("value")) {
                    if (id.equals(str(p.getAsJsonObject(), "value"))) return str(p.getAsJsonObject(), "name");
                }
            }
        }
        return id;
    }

    /** The seeded pictures a brand/show/market batch names: its filter, then select 1 = the unionIds given, else all but them. */
    private static List<JsonObject> brandPictures(Store store, StubServer.Call c) {
        List<String> ids = unionIds(c);
        boolean select = c.intParam("select", 1) == 1;
        String[][] filter = {{"platformId", "platformId"}, {"brand", "brand"}, {"season", "season"}, {"showId", "showId"},
                {"city", "city"}, {"showclassity", "showClassify"}, {"sourceTime", "sourceTime"}};
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            boolean match = true;
            for (String[] f : filter) {
                String want = c.param(f[0]);
                if (want == null || want.isEmpty()) continue;
                // a market's name comes as its brand
                String have = f[0].equals("brand") && p.has("marketName") ? str(p, "marketName") : str(p, f[1]);
                match &= want.equals(have);
            }
            if (match && RoutesPicture.genderFits(c, p) && ids.contains(str(p, "unionId")) == select) out.add(p);
            // The batch is cut off at the first 2000 seeded pictures that match, in store order,
            // so any later matches are silently left out.
            if (out.size() == 2000) break;
        }
        return out;
    }

    // ---- members ----

    /** team-user-list: the manager's team mates (cooperated set); cooperate-user-list: the folder's collaborators. */
    private static JsonObject members(Store store, StubServer.Call c, boolean cooperatorsOnly) {
        JsonObject f = folderOf(store, c, c.param("id"));
        if (f == null) return fail("F04", "收藏夹不存在");
        JsonArray coop = f.getAsJsonArray("cooperators");
        String managerId = f.get("managerId").getAsString();
        JsonObject manager = store.userById(managerId);
        String team = manager == null ? null : str(manager, "teamId");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            String id = u.get("id").getAsString();
            boolean cooperated = coop.contains(new com.google.gson.JsonPrimitive(id));
            if (id.equals(managerId)) continue;
            if (cooperatorsOnly ? cooperated : team != null && team.equals(str(u, "teamId"))) out.add(userDO(store, id, cooperated));
        }
        return okList(out);
    }

    /** add/remove-folder-cooperate {folderId, optUserId}: the manager adds a team mate or takes one off. */
    private static JsonObject cooperate(Store store, StubServer.Call c, boolean add) {
        JsonObject f = folderOf(store, c, c.param("folderId"));
        if (f == null) return fail("F04", "收藏夹不存在");
        if (!isManager(c, f)) return fail("F05", "只有管理者可以管理协作人员");
        String user = c.param("optUserId");
        if (user == null || store.userById(user) == null) return fail("F06", "用户不存在");
        com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(user);
        JsonArray coop = f.getAsJsonArray("cooperators");
        coop.remove(id);
        if (add) coop.add(id);
        return ok(null);
    }
}
