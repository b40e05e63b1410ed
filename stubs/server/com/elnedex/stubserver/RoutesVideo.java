// Stand-in for the app's own server (which can't be had here): the endpoints of the picture
// detail and video list that no other Routes file serves, doing their work on the Store: one
// picture's info (by unionId, or by blogId for INS), with the user's follow state of its blogger
// (INS) or brand, counting a use of the picture when the app asks for it (statistical).
package com.elnedex.stubserver;

import static com.elnedex.stubserver.StubServer.LOGIN;
import static com.elnedex.stubserver.StubServer.fail;
import static com.elnedex.stubserver.StubServer.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class RoutesVideo {

    private RoutesVideo() {
    }

    static void register(StubServer s) {
        final Store store = s.store();
        s.route("GET", "{path}/pattern/get-image-info", LOGIN, c -> info(store, c, store.find("pictures", "unionId", c.param("unionId"))));
        s.route("GET", "{path}/pattern/ins/get-image-info", LOGIN, c -> info(store, c, store.find("pictures", "blogId", c.param("blogId"))));
    }

    private static JsonObject info(Store store, StubServer.Call c, JsonObject picture) {
        if (picture == null) return fail("P01", "图片不存在");
        if ("true".equals(c.param("statistical"))) {
            int used = picture.has("statistical") ? picture.get("statistical").getAsInt() : 0;
            picture.addProperty("statistical", used + 1);
        }
        JsonObject out = picture.deepCopy();
        boolean ins = picture.has("platformId") && picture.get("platformId").getAsInt() == 1;
        String kind = ins ? "bloggers" : "brands";
        String id = ins ? text(picture, "bloggerId") : text(picture, "brand");
        boolean followed = id != null && RoutesFollow.follows(store, c.user(), kind).contains(new JsonPrimitive(id));
        out.addProperty("subscribe", followed ? 1 : 0);
        return ok(out);
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}
