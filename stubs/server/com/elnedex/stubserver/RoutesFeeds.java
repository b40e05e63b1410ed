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

        // the market feed: the count of its sets, and one set's pictures
        s.route("POST", "{path}/trend/wholesale-total-count", LOGIN,
                c -> ok(String.valueOf(RoutesSearch.sets(store, c, 7, "marketName").size())));
        s.route("POST", "{path}/trend/wholesale-detail-list", LOGIN,
                c -> c.page(fitting(store, 7, c.json(), "marketName", "season", "sourceTime")));
    }

    /** The pictures of a source whose fields equal each non-blank one of the request (newest first as seeded). */
    static JsonArray fitting(Store store, int platform, JsonObject request, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("platformId").getAsInt() != platform) continue;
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
