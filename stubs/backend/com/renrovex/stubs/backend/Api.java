// Stand-in for the app's backend: the REST endpoints the app calls, each answering from the request and the
// in-memory State, publishing on MQTT where the backend tells clients of a change.
package com.renrovex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrovex.stubs.backend.Backend.Call;
import com.renrovex.stubs.backend.Backend.HttpError;
import com.renrovex.stubs.backend.State.Org;
import com.renrovex.stubs.backend.State.PinRequest;
import com.renrovex.stubs.backend.State.Robot;
import com.renrovex.stubs.backend.State.User;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import static com.renrovex.stubs.backend.Backend.strings;
import static com.renrovex.stubs.backend.State.map;

final class Api {

    private Api() {
    }

    static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static long parseIso(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static void register(Backend b) {
        State s = b.state;

        // ---- registration
        b.openRoute("iam/remote/request/pin/", c -> {
            JsonObject body = c.json();
            String phone = str(body, "phoneNumber");
            if (phone == null || State.normalise(phone).length() < 6) throw new HttpError(400, "invalid phone number");
            PinRequest request = s.newPinRequest(State.md5(phone), phone);
            return map("requestId", request.requestId, "mockRequestId", request.requestId, "mockPincode", request.pin);
        });
        b.openRoute("iam/remote/submit/tcsr/", c -> {
            JsonObject body = c.json();
            PinRequest pin = s.pinRequests.get(str(body, "requestId"));
            if (pin == null || !"pending".equals(pin.status)) throw new HttpError(404, "no such PIN request");
            if (!pin.pin.equals(str(body, "code"))) throw new HttpError(400, "wrong PIN");
            JsonObject tcsr = body.getAsJsonObject("tcsr");
            JsonObject request = tcsr.getAsJsonObject("request");
            String publicKey = str(request, "publicKey");
            if (!State.verify(request.toString(), str(tcsr, "signature"), publicKey)) throw new HttpError(400, "bad signature");
            if (!State.normalise(pin.phone).equals(State.normalise(str(request, "phoneNumber")))) throw new HttpError(400, "phone number differs");
            pin.status = "verified";
            User user = s.users.computeIfAbsent(pin.clientId, User::new);
            user.phone = pin.phone;
            user.publicKey = publicKey;
            s.homeOrg(user);
            return map("clientId", user.clientId, "certificateId", UUID.randomUUID().toString());
        });
        b.openRoute("iam/remote/check/pincode", c -> {
            PinRequest pin = s.pinRequests.get(str(c.json(), "requestId"));
            return map("status", pin == null ? "not_found" : pin.status);
        });
        b.openRoute("iam/remote/cancel/pincode", c -> {
            PinRequest pin = s.pinRequests.get(str(c.json(), "requestId"));
            if (pin == null) throw new HttpError(404, "no such PIN request");
            if ("pending".equals(pin.status)) pin.status = "cancelled";
            return map("status", pin.status);
        });

        // ---- time, session, connectivity, versions
        b.openRoute("system/timestamp", c -> map("timestamp", System.currentTimeMillis()));
        b.openRoute("system/isvalidcall", c -> {
            long timestamp = c.json().has("timestamp") ? c.json().get("timestamp").getAsLong() : 0;
            return map("allowed", Math.abs(System.currentTimeMillis() - timestamp) < 60_000);
        });
        b.openRoute("iam/request/access", c -> {
            JsonObject body = c.json();
            JsonObject request = body.getAsJsonObject("request");
            if (request == null) throw new HttpError(400, "unsigned request");
            User user = s.user(str(request, "clientId"));
            if (user == null) throw new HttpError(404, "unknown client");
            if (!State.verify(request.toString(), str(body, "signature"), user.publicKey)) throw new HttpError(401, "bad signature");
            if (Math.abs(System.currentTimeMillis() - parseIso(str(request, "timestamp"))) > 10 * 60_000) {
                throw new HttpError(401, "request too old");
            }
            return map("token", s.newToken(user.clientId), "authorityPublicKey", "", "country",
                    user.phone != null && State.normalise(user.phone).startsWith("86") ? "CN" : "", "time_zone", "UTC");
        });
        b.openRoute("GET public/generate204", c -> 204);
        b.openRoute("public-store/load", c -> {
            JsonObject body = c.json();
            JsonElement doc = s.conf.get(str(body, "type") + "/" + str(body, "key"));
            if (doc == null) throw new HttpError(404, "nothing stored");
            return doc;
        });
        s.conf.put("public/android_remote", Backend.GSON.toJsonTree(map("version", "0.0.0")));

        // ---- account
        b.route("user/info/get", c -> map("email", s.user(c.clientId).email));
        b.route("user/info/update", c -> {
            JsonObject body = c.json();
            String email = str(body, "email");
            for (User other : s.users.values()) {
                if (email != null && !other.clientId.equals(c.clientId) && email.equalsIgnoreCase(other.email)) {
                    return map("status", "error", "error", "001");
                }
            }
            User user = s.user(c.clientId);
            user.name = str(body, "username") == null ? user.name : str(body, "username");
            if (email != null) user.email = email;
            if (str(body, "profile_image") != null) user.picture = str(body, "profile_image");
            return map("status", "ok", "error", "");
        });
        b.route("user/account/delete", c -> {
            User user = s.users.remove(c.clientId);
            for (Org org : s.orgs.values()) {
                org.roles.remove(c.clientId);
                org.permissions.remove(c.clientId);
            }
            for (Robot robot : s.robots.values()) robot.owners.remove(c.clientId);
            s.tokens.values().removeIf(c.clientId::equals);
            return map("status", user == null ? "not_found" : "deleted");
        });
        b.route("user/extra/acl/tencent/update", c -> {
            s.user(c.clientId).tencentAccountId = str(c.json(), "tencent_account_id");
            return map("status", "ok");
        });
        b.route("push/v2/save-token", c -> {
            JsonObject data = c.json().getAsJsonObject("data");
            s.user(c.clientId).pushToken = str(data, "token");
            return 200;
        });

        // ---- media
        b.route("profile/media/upload", c -> {
            Multipart.Part file = Multipart.file(c);
            String key = s.storeMedia(file.contentType, file.bytes);
            return map("location", mediaUrl(b, key));
        });
        b.route("general/media/upload", c -> {
            Multipart.Part file = Multipart.file(c);
            Robot robot = s.robots.get(c.header("robotId"));
            if (robot == null || !s.canSee(c.clientId, robot)) throw new HttpError(403, "not a member of this robot");
            return map("key", s.storeMedia(file.contentType, file.bytes));
        });
        b.openRoute("GET activity/media/get", c -> {
            String key = c.query.get("media");
            if (s.clientForToken(c.query.get("authorization")) == null && !s.mediaSignature(key).equals(c.query.get("signature"))) {
                throw new HttpError(401, "not authorised");
            }
            Backend.Media media = s.media.get(key);
            if (media == null) throw new HttpError(404, "no such media");
            return media;
        });
        b.route("oss/signed-url", c -> {
            List<Object> list = new ArrayList<>();
            for (String key : strings(c.json().get("medias"))) {
                if (s.media.containsKey(key)) {
                    list.add(map("mediaKey", key, "signedUrl", mediaUrl(b, key) + "&signature=" + s.mediaSignature(key)));
                }
            }
            return list;
        });

        // ---- robot activation
        b.route("iam/get/robot/tcsr", c -> {
            JsonObject tcsr = s.robotTcsrs.get(str(c.json(), "tcsrId"));
            if (tcsr == null) throw new HttpError(404, "no such robot request");
            return map("tcsr", tcsr);
        });
        b.route("iam/delegate/submit/tcsr", c -> {
            JsonObject body = c.json();
            JsonObject request = body.getAsJsonObject("request");
            User user = s.user(c.clientId);
            if (!c.clientId.equals(str(request, "delegateClientId"))) throw new HttpError(403, "delegate is not the caller");
            if (!State.verify(request.toString(), str(body, "signature"), user.publicKey)) throw new HttpError(400, "bad signature");
            JsonObject tcsr = request.getAsJsonObject("tcsr");
            String tcsrId = null;
            for (Map.Entry<String, JsonObject> entry : s.robotTcsrs.entrySet()) {
                if (str(entry.getValue(), "signature").equals(str(tcsr, "signature"))) tcsrId = entry.getKey();
            }
            if (tcsrId == null) throw new HttpError(404, "unknown robot request");
            Robot robot = s.activateRobot(s.robotTcsrs.remove(tcsrId), user);
            if (str(request, "delegateUsername") != null && user.name.isEmpty()) user.name = str(request, "delegateUsername");
            // the robot takes its owner's name, as the app names it on activation
            if (str(request, "delegateUsername") != null) robot.name = str(request, "delegateUsername") + "'s robot";
            RobotStandIn.online(b, robot);
            b.publish("organization/" + robot.orgId + "/updated", "{}", false);
            return map("robotId", robot.id);
        });
        b.route("login/confirm-code", c -> {
            JsonObject body = c.json();
            String expected = s.webLoginCodes.get(str(body, "id"));
            if (expected == null) throw new HttpError(404, "no such login");
            if (!expected.equals(str(body, "code"))) return map("status", "invalid");
            s.webLoginCodes.put(str(body, "id"), "confirmed:" + c.clientId);
            return map("status", "confirmed");
        });

        // ---- organisations
        b.route("organizations/webplatform/get-multiple", c -> {
            List<Object> list = new ArrayList<>();
            for (Org org : s.orgsOf(c.clientId)) {
                list.add(map("id", org.id, "name", org.name, "profileImage", "", "memberCount", org.roles.size(),
                        "robotCount", org.robots.size(), "role", org.roles.get(c.clientId), "region", org.region));
            }
            return list;
        });
        b.route("organizations/webplatform/get-single", c -> {
            Org org = memberOrg(s, c);
            List<Object> members = new ArrayList<>();
            for (Map.Entry<String, String> member : org.roles.entrySet()) {
                User user = s.user(member.getKey());
                List<Object> projects = new ArrayList<>();
                for (String robotId : org.robots) {
                    Robot robot = s.robots.get(robotId);
                    if (!s.isProjectMember(org, member.getKey(), robot.projectId)) continue;
                    projects.add(map("createdAt", iso(0), "lastUpdatedAt", iso(0),
                            "permissions", s.permissionsOf(org, member.getKey(), robot.projectId), "projectId", robot.projectId));
                }
                members.add(map("clientId", member.getKey(), "projectsPermissions", projects, "role", member.getValue(),
                        "username", user == null ? "" : user.name, "profileImage", user == null ? "" : user.picture));
            }
            List<Object> robots = new ArrayList<>();
            for (String robotId : org.robots) {
                Robot robot = s.robots.get(robotId);
                robots.add(map("id", robot.id, "name", robot.name, "projectId", robot.projectId, "serialNumber", robot.serialNumber,
                        "subscriptions", robot.subscriptions, "version", robot.version));
            }
            return map("id", org.id, "members", members, "name", org.name, "profileImage", "", "robots", robots, "region", org.region);
        });
        b.route("organizations/webplatform/leave", c -> {
            Org org = memberOrg(s, c);
            if ("root".equals(org.roles.get(c.clientId))) throw new HttpError(400, "the owner can't leave");
            org.roles.remove(c.clientId);
            org.permissions.remove(c.clientId);
            b.publish("organization/" + org.id + "/updated", "{}", false);
            return 200;
        });

        // ---- ownership and members
        b.route("ownership/owner/get/robots", c -> {
            List<String> ids = new ArrayList<>();
            List<Object> info = new ArrayList<>();
            for (Robot robot : s.robots.values()) {
                if (!s.canSee(c.clientId, robot)) continue;
                ids.add(robot.id);
                info.add(map("isOwner", robot.owners.contains(c.clientId), "teminame", robot.name,
                        "projectId", robot.projectId, "robotId", robot.id));
            }
            return map("robots", ids, "robotInfoList", info);
        });
        b.route("ownership/client/get/robots", c -> {
            String other = str(c.json(), "clientId");
            JsonObject result = new JsonObject();
            // The robots the caller sees that the client is a member of, each as the robot's JSON in a string
            for (Robot robot : s.robots.values()) {
                Org org = robot.orgId == null ? null : s.orgs.get(robot.orgId);
                boolean member = robot.owners.contains(other)
                        || org != null && org.roles.containsKey(other) && s.isProjectMember(org, other, robot.projectId);
                if (s.canSee(c.clientId, robot) && member) {
                    result.addProperty(robot.id, Backend.GSON.toJson(map("id", robot.id, "name", robot.name,
                            "adminId", robot.adminId, "serialNumber", robot.serialNumber)));
                }
            }
            return map("result", result);
        });
        b.route("ownership/get/robot/owners/v2", c -> {
            Robot robot = visibleRobot(s, c, str(c.json(), "robotId"));
            List<Object> owners = new ArrayList<>();
            for (String id : robot.owners) {
                User user = s.user(id);
                owners.add(map("_id", id, "username", user == null ? "" : user.name, "isAdmin", id.equals(robot.adminId),
                        "profileImage", user == null ? null : user.picture));
            }
            return map("status", "ok", "owners", owners);
        });
        b.route("ownership/remove/robot/owners", c -> {
            JsonObject body = c.json();
            JsonObject request = body.getAsJsonObject("request");
            Robot robot = visibleRobot(s, c, str(request, "robotId"));
            if (!State.verify(request.toString(), str(body, "signature"), s.user(c.clientId).publicKey)) throw new HttpError(400, "bad signature");
            List<String> ids = strings(request.get("ownerIds"));
            boolean self = ids.size() == 1 && ids.get(0).equals(c.clientId);
            if (!self && !c.clientId.equals(robot.adminId)) throw new HttpError(403, "only the admin removes others");
            robot.owners.removeAll(ids);
            Org org = s.orgs.get(robot.orgId);
            for (String id : ids) {
                Map<String, List<String>> projects = org == null ? null : org.permissions.get(id);
                if (projects != null) projects.remove(robot.projectId);
                b.publish("users/" + id + "/notify", body.toString(), false);
            }
            return 200;
        });
        b.route("projects/members/me", c -> member(s, robotOfProject(s, c, str(c.json(), "projectId")), c.clientId));
        b.route("projects/members/get-all", c -> {
            Robot robot = robotOfProject(s, c, str(c.json(), "projectId"));
            List<Object> list = new ArrayList<>();
            for (String id : s.orgs.get(robot.orgId).roles.keySet()) list.add(member(s, robot, id));
            return list;
        });
        b.route("projects/members/bulk-me", c -> {
            List<Object> list = new ArrayList<>();
            for (String projectId : strings(c.json().get("projectIds"))) {
                list.add(member(s, robotOfProject(s, c, projectId), c.clientId));
            }
            return list;
        });
        b.route("projects/members/bulk-update", c -> {
            JsonObject body = c.json();
            Robot robot = robotOfProject(s, c, str(body, "projectId"));
            Org org = s.orgs.get(robot.orgId);
            if (!s.permissionsOf(org, c.clientId, robot.projectId).contains("add-members")) throw new HttpError(403, "may not add members");
            for (JsonElement e : body.has("create") ? body.getAsJsonArray("create") : new JsonArray()) {
                String id = str(e.getAsJsonObject(), "temiId");
                if (id == null || s.user(id) == null) continue;
                org.roles.putIfAbsent(id, "collaborator");
                setPermissions(org, id, robot, e.getAsJsonObject());
                b.publish("users/" + id + "/notify", notify(robot, id, "organization-add"), false);
            }
            for (JsonElement e : body.has("update") ? body.getAsJsonArray("update") : new JsonArray()) {
                setPermissions(org, str(e.getAsJsonObject(), "clients_id"), robot, e.getAsJsonObject());
            }
            for (String memberId : strings(body.get("delete"))) {
                for (String id : new ArrayList<>(org.roles.keySet())) {
                    if (memberId(robot, id).equals(memberId) && !"root".equals(org.roles.get(id))) {
                        org.roles.remove(id);
                        org.permissions.remove(id);
                        b.publish("users/" + id + "/notify", notify(robot, id, "organization-remove"), false);
                    }
                }
            }
            b.publish("organization/" + org.id + "/updated", "{}", false);
            return 200;
        });

        // ---- robots
        b.route("temi/info/get", c -> {
            List<Object> list = new ArrayList<>();
            for (String id : strings(c.json().get("robotIds"))) {
                Robot robot = s.robots.get(id);
                if (robot == null || !s.canSee(c.clientId, robot)) continue;
                list.add(map("_id", robot.id, "projectId", robot.projectId, "isOwner", robot.owners.contains(c.clientId),
                        "meta", map("name", robot.name)));
            }
            return list;
        });
        b.route("temi/info/save", c -> {
            JsonObject body = c.json();
            Robot robot = visibleRobot(s, c, str(body, "robotId"));
            if (!s.permissionsOf(s.orgs.get(robot.orgId), c.clientId, robot.projectId).contains("edit-settings")) {
                throw new HttpError(403, "may not edit settings");
            }
            robot.name = str(body.getAsJsonObject("meta"), "name");
            RobotStandIn.publishInfo(b, robot);
            return map("status", "ok");
        });
        b.route("temi/feature/get", c -> {
            List<Object> list = new ArrayList<>();
            for (String id : strings(c.json().get("robotIds"))) {
                Robot robot = s.robots.get(id);
                if (robot != null && s.canSee(c.clientId, robot)) list.add(map("features", robot.features, "robotId", robot.id));
            }
            return list;
        });

        // ---- configuration
        b.route("conf/save", c -> {
            JsonObject body = c.json();
            s.conf.put(str(body, "type") + "/" + str(body, "key"), body.get("doc"));
            return 200;
        });
        b.route("conf/load", c -> {
            JsonObject body = c.json();
            JsonElement doc = s.conf.get(str(body, "type") + "/" + str(body, "key"));
            return doc == null ? new JsonObject() : doc;
        });

        // ---- contacts
        b.route("mobile-contacts/update", c -> {
            JsonObject body = c.json();
            User user = s.user(c.clientId);
            for (JsonElement e : body.has("upsert") ? body.getAsJsonArray("upsert") : new JsonArray()) {
                user.contacts.put(State.normalise(str(e.getAsJsonObject(), "phoneNumber")), e.getAsJsonObject());
            }
            for (JsonElement e : body.has("delete") ? body.getAsJsonArray("delete") : new JsonArray()) {
                user.contacts.remove(State.normalise(str(e.getAsJsonObject(), "phoneNumber")));
            }
            return map("lastSync", iso(System.currentTimeMillis()), "registeredContacts", registered(s, user));
        });
        b.route("mobile-contacts/get-all", c -> registered(s, s.user(c.clientId)));

        // ---- activity feed
        b.route("activity/get-all/updated", c -> {
            JsonObject body = c.json();
            Robot robot = visibleRobot(s, c, str(body, "robotId"));
            long newer = str(body, "newerThen") == null ? 0 : parseIso(str(body, "newerThen"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject activity : s.activities.getOrDefault(robot.id, List.of())) {
                if (parseIso(str(activity, "updatedAt")) >= newer) list.add(activity);
            }
            return list;
        });
        b.route("activity/save/and/publish", c -> {
            JsonObject body = c.json();
            Robot robot = visibleRobot(s, c, str(body, "robotId"));
            saveActivity(b, robot, body.getAsJsonObject("activity").deepCopy());
            return 200;
        });
        b.route("activity/delete/update", c -> {
            JsonObject body = c.json();
            Robot robot = visibleRobot(s, c, str(body, "robotId"));
            for (JsonObject activity : s.activities.getOrDefault(robot.id, List.of())) {
                if (str(body, "activityId").equals(str(activity, "_id"))) {
                    activity.addProperty("active", -1);
                    activity.addProperty("type", "removed");
                    long now = System.currentTimeMillis();
                    activity.addProperty("updatedAt", iso(now));
                    publishActivityUpdate(b, robot.id, "delete", now);
                    return 200;
                }
            }
            throw new HttpError(404, "no such activity");
        });

        // ---- broker delegation
        b.route("broker/subscriptions/add", c -> {
            for (JsonElement t : c.json().getAsJsonArray("topics")) {
                b.subscribeFor(c.clientId, str(t.getAsJsonObject(), "topic"), Integer.parseInt(str(t.getAsJsonObject(), "qos")));
            }
            return map("result", new JsonObject());
        });
        b.route("broker/retained/get", c -> map("result", parsedRetained(b, str(c.json(), "topic"))));
        b.route("broker/retained/get/multiple", c -> {
            JsonObject result = new JsonObject();
            // each topic's payload as the text its publisher sent (the single-topic call answers it parsed)
            for (String topic : strings(c.json().get("topics"))) {
                String payload = b.retainedPayload(topic);
                if (payload != null) result.addProperty(topic, payload);
            }
            return map("result", result);
        });

        Telepresence.register(b);
    }

    static String mediaUrl(Backend b, String key) {
        return b.restBaseUrl() + "activity/media/get?media=" + key;
    }

    static JsonElement parsedRetained(Backend b, String topic) {
        String payload = b.retainedPayload(topic);
        if (payload == null) return null;
        try {
            return com.google.gson.JsonParser.parseString(payload);
        } catch (Exception e) {
            return new com.google.gson.JsonPrimitive(payload);
        }
    }

    /** Stores an activity of a robot's feed and tells the robot's followers; returns its id. */
    static String saveActivity(Backend b, Robot robot, JsonObject activity) {
        long now = System.currentTimeMillis();
        activity.addProperty("_id", UUID.randomUUID().toString());
        activity.addProperty("robotId", robot.id);
        activity.addProperty("createdAt", iso(now));
        activity.addProperty("updatedAt", iso(now));
        if (!activity.has("active")) activity.addProperty("active", 1);
        b.state.activities.computeIfAbsent(robot.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(activity);
        publishActivityUpdate(b, robot.id, "add", now);
        return str(activity, "_id");
    }

    /** Tells the robot's followers that its feed changed at the given time (they fetch what changed since). */
    static void publishActivityUpdate(Backend b, String robotId, String type, long at) {
        b.publish("robots/" + robotId + "/activity/update", Backend.GSON.toJson(map("request",
                map("timestamp", iso(at), "source", "backend", "type", type), "robotId", robotId)), false);
    }

    static String notify(Robot robot, String clientId, String type) {
        return Backend.GSON.toJson(map("request", map("ownerIds", List.of(clientId), "robotId", robot.id, "source", "ADMIN",
                "type", type, "timestamp", iso(System.currentTimeMillis()), "organizationId", robot.orgId, "clientId", clientId),
                "signature", ""));
    }

    static Org memberOrg(State s, Call c) {
        Org org = s.orgs.get(String.valueOf(c.header("X-temi-organization-id")));
        if (org == null || !org.roles.containsKey(c.clientId)) throw new HttpError(404, "no such organisation");
        return org;
    }

    static Robot visibleRobot(State s, Call c, String robotId) {
        Robot robot = robotId == null ? null : s.robots.get(robotId);
        if (robot == null || !s.canSee(c.clientId, robot)) throw new HttpError(404, "no such robot");
        return robot;
    }

    static Robot robotOfProject(State s, Call c, String projectId) {
        for (Robot robot : s.robots.values()) {
            if (robot.projectId.equals(projectId) && s.canSee(c.clientId, robot)) return robot;
        }
        throw new HttpError(404, "no such project");
    }

    static String memberId(Robot robot, String clientId) {
        return State.md5(robot.projectId + "/" + clientId);
    }

    static Object member(State s, Robot robot, String clientId) {
        Org org = s.orgs.get(robot.orgId);
        User user = s.user(clientId);
        return map("member", map("_id", memberId(robot, clientId), "clients_id", clientId,
                        "permissions", s.permissionsOf(org, clientId, robot.projectId), "projectId", robot.projectId),
                "info", user == null ? null : map("username", user.name, "email", user.email == null ? "" : user.email,
                        "profileImage", user.picture));
    }

    static void setPermissions(Org org, String clientId, Robot robot, JsonObject item) {
        if (clientId == null || !org.roles.containsKey(clientId)) return;
        org.permissions.computeIfAbsent(clientId, k -> new java.util.concurrent.ConcurrentHashMap<>())
                .put(robot.projectId, strings(item.get("permissions")));
    }

    static List<Object> registered(State s, User user) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> contact : user.contacts.entrySet()) {
            User other = s.userByPhone(contact.getKey());
            if (other == null || other == user) continue;
            list.add(map("phoneNumber", str(contact.getValue(), "phoneNumber"), "name", str(contact.getValue(), "name"),
                    "emails", contact.getValue().get("emails"), "pictureUrl", other.picture, "temiId", other.clientId));
        }
        return list;
    }

    /** Multipart form bodies (the uploads), read for their first file part. */
    static final class Multipart {
        static final class Part {
            String contentType = "application/octet-stream";
            byte[] bytes;
        }

        static Part file(Call c) {
            String type = String.valueOf(c.header("Content-Type"));
            int at = type.indexOf("boundary=");
            if (at < 0) throw new HttpError(400, "not multipart");
            byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(c.body, boundary, 0);
            while (start >= 0) {
                int headersEnd = indexOf(c.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(c.body, boundary, headersEnd);
                if (headersEnd < 0 || next < 0) break;
                String headers = new String(c.body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=") || headers.contains("name=\"file\"")) {
                    Part part = new Part();
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) part.contentType = line.substring(13).trim();
                    }
                    part.bytes = java.util.Arrays.copyOfRange(c.body, headersEnd + 4, next - 2);
                    return part;
                }
                start = next;
            }
            throw new HttpError(400, "no file part");
        }

        static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
