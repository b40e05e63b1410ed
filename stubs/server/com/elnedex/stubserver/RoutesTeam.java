// Stand-in for the app's own server (which can't be had here): the team endpoints of
// network/api/ApiService.kt (team info, members, join review, invite link, super-admin transfer,
// removing a member, leaving, the folder-manager check), working on the seeded "teams" (each
// team's "members" is its team-user table: status 1 in the team, 2 removed, 3 asking to join,
// 4 refused, 5 left; memberType 1 the super admin) and "folders" (managerId manages it).
package com.elnedex.stubserver;

import static com.elnedex.stubserver.StubServer.LOGIN;
import static com.elnedex.stubserver.StubServer.fail;
import static com.elnedex.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

final class RoutesTeam {

    private RoutesTeam() {
    }

    static void register(StubServer s) {
        final Store store = s.store();
        s.route("GET", "{spath}/known-fashion/team/get-user-team-info", LOGIN, c -> teamInfo(store, c.user()));
        s.route("GET", "{spath}/team/member", LOGIN, c -> members(store, c.user(), false));
        s.route("GET", "{spath}/team/team-member", LOGIN, c -> members(store, c.user(), true));
        s.route("POST", "{spath}/team/review-member", LOGIN, c -> review(store, c));
        s.route("GET", "{spath}/team/generate-invite-url", LOGIN, c -> {
            JsonObject team = teamOf(store, c.user());
            if (team == null || !team.get("teamId").getAsString().equals(c.param("teamId"))) {
                return fail("T01", "不是该团队成员");
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            store.list("teamInvites").add(invite(code, team, c.user()));
            return ok(s.baseUrl() + "team/join/" + code);
        });
        s.route("POST", "{spath}/team/transferSuperAdmin-zc", LOGIN, c -> transfer(store, c));
        s.route("GET", "{path}/user/remove-team-user", LOGIN, c -> {
            JsonObject team = teamOf(store, c.user());
            if (team == null || type(member(team, id(c.user()))) != 1) return fail("T02", "只有管理员可以移除成员");
            JsonObject m = member(team, c.param("userId"));
            if (m == null || status(m) != 1) return fail("T03", "该用户不是团队成员");
            if (type(m) == 1) return fail("T04", "不能移除管理员");
            leave(store, m, 2);
            return ok("success");
        });
        s.route("GET", "{path}/user/exit-team", LOGIN, c -> {
            JsonObject team = teamOf(store, c.user());
            JsonObject m = team == null ? null : member(team, id(c.user()));
            if (m == null) return fail("T03", "该用户不是团队成员");
            if (type(m) == 1) return fail("T05", "请先转让管理员");
            leave(store, m, 5);
            return ok("success");
        });
        s.route("GET", "{path}/favorite/check-folder-manager", LOGIN, c -> {
            String userId = c.param("userId");
            if (userId == null || userId.isEmpty()) return fail("F01", "userId is missing");
            for (JsonElement e : store.list("folders")) {
                JsonElement manager = e.getAsJsonObject().get("managerId");
                if (manager != null && manager.getAsString().equals(userId)) return ok(true);
            }
            return ok(false);
        });
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static int status(JsonObject member) {
        return member.has("status") ? member.get("status").getAsInt() : 1;
    }

    private static int type(JsonObject member) {
        return member == null || !member.has("memberType") ? 0 : member.get("memberType").getAsInt();
    }

    /** The team the user is in (its teamId), or null. */
    static JsonObject teamOf(Store store, JsonObject user) {
        JsonElement teamId = user.get("teamId");
        if (teamId == null || teamId.isJsonNull() || teamId.getAsString().isEmpty()) return null;
        return store.find("teams", "teamId", teamId.getAsString());
    }

    /** The team-user entry of a user in a team, or null. */
    private static JsonObject member(JsonObject team, String userId) {
        for (JsonElement e : team.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsString().equals(userId)) return m;
        }
        return null;
    }

    private static int activeCount(JsonObject team) {
        int n = 0;
        for (JsonElement e : team.getAsJsonArray("members")) if (status(e.getAsJsonObject()) == 1) n++;
        return n;
    }

    /** TeamInfoBean: the team's fields with the asking user's membership. */
    private static JsonObject teamInfo(Store store, JsonObject user) {
        JsonObject team = teamOf(store, user);
        if (team == null) return fail("T03", "您还没有加入团队");
        JsonObject info = team.deepCopy();
        info.remove("members");
        info.addProperty("userId", id(user));
        info.addProperty("userName", user.get("name").getAsString());
        info.addProperty("memberType", type(member(team, id(user))));
        info.addProperty("memberCount", activeCount(team));
        return ok(info);
    }

    /** TeamMemberBean: the members in the team, or (review) every team-user entry but the admin's. */
    private static JsonObject members(Store store, JsonObject user, boolean review) {
        JsonObject team = teamOf(store, user);
        if (team == null) return fail("T03", "您还没有加入团队");
        if (review && type(member(team, id(user))) != 1) return fail("T02", "只有管理员可以审核成员");
        JsonArray list = new JsonArray();
        for (JsonElement e : team.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (review ? type(m) == 1 : status(m) != 1) continue;
            JsonObject u = store.userById(m.get("userId").getAsString());
            JsonObject r = u == null ? new JsonObject() : store.profile(u);
            r.addProperty("id", m.get("userId").getAsString());
            r.addProperty("teamUserId", team.get("teamId").getAsString() + "-" + m.get("userId").getAsString());
            r.addProperty("memberType", type(m));
            r.addProperty("status", status(m));
            r.addProperty("self", m.get("userId").getAsString().equals(id(user)));
            r.addProperty("createdAt", m.has("createdAt") ? m.get("createdAt").getAsString() : team.get("createdAt").getAsString());
            list.add(r);
        }
        JsonObject param = new JsonObject();
        param.addProperty("teamId", team.get("id").getAsInt());
        param.addProperty("teamName", team.get("teamName").getAsString());
        param.addProperty("memberUpperLimit", team.get("memberUpperLimit").getAsInt());
        param.addProperty("teamMemberCount", activeCount(team));
        param.addProperty("memberType", type(member(team, id(user))));
        JsonObject bean = new JsonObject();
        bean.add("param", param);
        bean.addProperty("resultCount", list.size());
        bean.add("resultList", list);
        return ok(bean);
    }

    /** Agree (status 1: the user joins, within the member limit) or refuse (4) a request (status 3). */
    private static JsonObject review(Store store, StubServer.Call c) {
        JsonObject team = teamOf(store, c.user());
        if (team == null || type(member(team, id(c.user()))) != 1) return fail("T02", "只有管理员可以审核成员");
        String teamUserId = c.param("teamUserId");
        String prefix = team.get("teamId").getAsString() + "-";
        JsonObject m = teamUserId == null || !teamUserId.startsWith(prefix) ? null : member(team, teamUserId.substring(prefix.length()));
        if (m == null || status(m) != 3) return fail("T06", "该申请不存在或已处理");
        int status = c.intParam("status", 0);
        if (status != 1 && status != 4) return fail("T07", "status must be 1 or 4");
        if (status == 1) {
            if (activeCount(team) >= team.get("memberUpperLimit").getAsInt()) return fail("T08", "团队成员已满");
            JsonObject u = store.userById(m.get("userId").getAsString());
            if (u != null) u.addProperty("teamId", team.get("teamId").getAsString());
        }
        m.addProperty("status", status);
        return ok("success");
    }

    /** The super admin hands the role to another member of the same team. */
    private static JsonObject transfer(Store store, StubServer.Call c) {
        JsonObject team = teamOf(store, c.user());
        if (team == null || !team.get("teamId").getAsString().equals(c.param("teamId"))
                || type(member(team, id(c.user()))) != 1) return fail("T02", "只有超级管理员可以转让");
        JsonObject to = member(team, c.param("newSuperAdminId"));
        if (to == null || status(to) != 1 || type(to) == 1) return fail("T03", "该用户不是团队成员");
        member(team, id(c.user())).addProperty("memberType", 2);
        to.addProperty("memberType", 1);
        JsonObject u = store.userById(to.get("userId").getAsString());
        if (u != null) team.addProperty("superAdminName", u.get("name").getAsString());
        return ok("success");
    }

    /** The member leaves the team (2 removed, 5 left): the user is in no team afterwards. */
    private static void leave(Store store, JsonObject member, int status) {
        member.addProperty("status", status);
        JsonObject u = store.userById(member.get("userId").getAsString());
        if (u != null) u.addProperty("teamId", "");
    }

    private static JsonObject invite(String code, JsonObject team, JsonObject user) {
        JsonObject i = new JsonObject();
        i.addProperty("code", code);
        i.addProperty("teamId", team.get("teamId").getAsString());
        i.addProperty("inviterId", id(user));
        i.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        return i;
    }
}
