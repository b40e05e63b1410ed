// Stand-in for the app's own server (which can't be had here): search by image, the endpoints of
// network/api/ApiService.kt that SearchPicturePresenter and SearchPictureResultPresenter call. It
// recognises no garment: the boxes of a seeded picture are its seed "boxes" (a label and corners
// each), else the whole picture labelled with its category, an uploaded image (OSS) gets one
// unlabelled box; the categories offered are the sent box's label first (else the picture's own),
// then the others of the seeded pictures; post-by-image lists the seeded pictures of the chosen
// category (else the sent box's label) and platform (the query picture left out), paged.
package com.elnedex.stubserver;

import static com.elnedex.stubserver.StubServer.LOGIN;
import static com.elnedex.stubserver.StubServer.fail;
import static com.elnedex.stubserver.StubServer.okList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RoutesImage {

    private RoutesImage() {
    }

    static void register(StubServer s) {
        final Store store = s.store();
        s.route("GET", "{path}/img/search/get-image-box", LOGIN, c -> {
            String url = c.param("imageUrl");
            JsonObject picture = picture(store, url);
            if (picture == null && (url == null || store.upload(url) == null)) return fail("I01", "图片不存在");
            if (picture != null && picture.has("boxes")) return okList(picture.getAsJsonArray("boxes"));
            JsonObject box = new JsonObject();
            if (picture != null) box.add("label", picture.get("category"));
            box.addProperty("xmin", 0.0);
            box.addProperty("ymin", 0.0);
            box.addProperty("xmax", 1.0);
            box.addProperty("ymax", 1.0);
            JsonArray boxes = new JsonArray();
            boxes.add(box);
            return okList(boxes);
        });
        s.route("POST", "{path}/img/search/list-image-category", LOGIN, c -> {
            JsonObject picture = picture(store, c.param("url"));
            JsonArray out = new JsonArray();
            String label = label(c);
            if (label != null) out.add(label);
            else if (picture != null) out.add(picture.get("category"));
            for (JsonElement e : store.list("pictures")) {
                JsonElement category = e.getAsJsonObject().get("category");
                if (category != null && !out.contains(category)) out.add(category);
            }
            return okList(out);
        });
        s.route("POST", "{path}/img/search/post-by-image", LOGIN, c -> {
            String url = c.param("url");
            if (url == null || picture(store, url) == null && store.upload(url) == null) return fail("I01", "图片不存在");
            String category = c.param("category") != null ? c.param("category") : label(c);
            String platform = c.param("platformId");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("pictures")) {
                JsonObject p = e.getAsJsonObject();
                if (StubServer.keyOf(p.get("mainUrl").getAsString()).equals(StubServer.keyOf(url))) continue;
                if (category != null && !category.equals(text(p, "category"))) continue;
                if (platform != null && !platform.equals(text(p, "platformId"))) continue;
                out.add(p);
            }
            return c.page(out);
        });
    }

    /** The seeded picture served at this URL, or null. */
    private static JsonObject picture(Store store, String url) {
        if (url == null || url.isEmpty()) return null;
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("mainUrl") && StubServer.keyOf(p.get("mainUrl").getAsString()).equals(StubServer.keyOf(url))) return p;
        }
        return null;
    }

    /** The label of the box sent (LabelPictureActivity's choice), or null. */
    private static String label(StubServer.Call c) {
        JsonElement box = c.json().get("box");
        return box != null && box.isJsonObject() ? text(box.getAsJsonObject(), "label") : null;
    }

    private static String text(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
}
