// Stand-in for the app's own server (which can't be had here): the in-memory state of StubServer,
// seeded from stubs/server/seed.json (users, teams, pictures, brands, shows, markets, bloggers,
// topics, categories, configs), plus what the calls add: login codes, sessions, devices, uploads.
// Field names of the seeded things are those of the app's bean classes, which Gson maps them to.
package com.elnedex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    /** Fields of a user record that are the server's, not the UserInfoBean's. */
    static final List<String> SERVER_USER_FIELDS =
            Arrays.asList("permission", "configStatus", "recommendBloggerStatus", "teamId", "uploadCount");

    private final JsonObject data;

    /** phone → the last login code sent to it */
    final Map<String, String> smsCodes = new HashMap<>();
    /** token → user id */
    final Map<String, String> tokens = new HashMap<>();
    /** tokens replaced by a newer login of their user */
    final Set<String> revokedTokens = new HashSet<>();
    /** android_id of each device that sent its install report */
    final Set<String> devices = new HashSet<>();
    /** OSS security token → id of the user it was issued to */
    final Map<String, String> ossTokens = new HashMap<>();
    /** object key → bytes uploaded through OSS */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();

    Store(JsonObject seed) {
        this.data = seed;
    }

    /** A seeded list by name ("users", "pictures", "brands", …); created empty when absent. */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** A config entry read by name (common/get-by-name), or null. */
    public JsonElement config(String name) {
        JsonObject configs = data.getAsJsonObject("configs");
        return configs == null ? null : configs.get(name);
    }

    /** The config entries of a type (common/list-by-type). */
    public JsonArray configsOfType(String type) {
        JsonObject lists = data.getAsJsonObject("configLists");
        JsonArray list = lists == null ? null : lists.getAsJsonArray(type);
        return list == null ? new JsonArray() : list;
    }

    /** How many OSS uploads a user may make (seed "ossUploadLimit"). */
    int ossUploadLimit() {
        return data.has("ossUploadLimit") ? data.get("ossUploadLimit").getAsInt() : 100;
    }

    /** The first item of a list whose field equals value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    public JsonObject userByPhone(String phone) {
        return find("users", "phone", phone);
    }

    public JsonObject userById(String id) {
        return find("users", "id", id);
    }

    /** A new user for a phone that logs in for the first time: no service yet, nothing set up. */
    JsonObject addUser(String phone) {
        int id = 0;
        for (JsonElement e : list("users")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("phone", phone);
        user.addProperty("name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("avatar", "");
        user.addProperty("permission", 0);
        user.addProperty("configStatus", 0);
        user.addProperty("recommendBloggerStatus", 0);
        list("users").add(user);
        return user;
    }

    /** The UserInfoBean of a user: its record without the server's own fields. */
    public JsonObject profile(JsonObject user) {
        JsonObject p = user.deepCopy();
        for (String f : SERVER_USER_FIELDS) p.remove(f);
        return p;
    }

    /** Issues a token for the user; the user's earlier tokens stop working (L19). */
    String login(JsonObject user) {
        String id = user.get("id").getAsString();
        tokens.entrySet().removeIf(t -> {
            if (!t.getValue().equals(id)) return false;
            revokedTokens.add(t.getKey());
            return true;
        });
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        return token;
    }

    /** The user a token was issued to, or null. */
    public JsonObject userOfToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : userById(id);
    }

    /** The token issued last to the user with this phone (what the app stores), or null. */
    public String tokenOf(String phone) {
        JsonObject user = userByPhone(phone);
        String token = null;
        for (Map.Entry<String, String> t : tokens.entrySet()) {
            if (user != null && t.getValue().equals(user.get("id").getAsString())) token = t.getKey();
        }
        return token;
    }

    void putUpload(String key, byte[] bytes, String userId) {
        uploads.put(key, bytes);
        JsonObject user = userById(userId);
        if (user != null) {
            int n = user.has("uploadCount") ? user.get("uploadCount").getAsInt() : 0;
            user.addProperty("uploadCount", n + 1);
        }
    }

    /** The bytes uploaded under a key, or under the URL the app made of it ("http://IP/KEY"). */
    byte[] upload(String urlOrKey) {
        return uploads.get(StubServer.keyOf(urlOrKey));
    }

    /** Width and height of the picture served at this path: the seeded size of a picture, else 64x64. */
    int[] imageSize(String path) {
        for (JsonElement e : list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("mainUrl") && StubServer.keyOf(p.get("mainUrl").getAsString()).equals(path)
                    && p.has("width") && p.has("height")) {
                return new int[]{p.get("width").getAsInt(), p.get("height").getAsInt()};
            }
        }
        return new int[]{64, 64};
    }
}
