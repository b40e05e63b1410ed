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

        // the runway calendar: the days that have shows (years, months, days ascending), one day's shows
        s.route("POST", "{path}/trend/show-date-list", LOGIN, c -> StubServer.okList(calendar(store)));
        s.route("POST", "{path}/trend/show-info-list", LOGIN, c -> {
            String from = c.param("startTime"), to = c.param("endTime");
            if (from == null || to == null) return StubServer.fail("S01", "startTime and endTime are needed");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("shows")) {
                String day = e.getAsJsonObject().get("sourceTime").getAsString();
                if (day.compareTo(from) >= 0 && day.compareTo(to) < 0) out.add(e);
            }
            return c.page(out);
        });
    }

    /** CalendarBean list: {year, monthList: [{month, dayList}]} of the shows' source days. */
    static JsonArray calendar(Store store) {
        java.util.TreeMap<Integer, java.util.TreeMap<Integer, java.util.TreeSet<Integer>>> days = new java.util.TreeMap<>();
        for (JsonElement e : store.list("shows")) {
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
