// Stand-in for the app's backend: the telepresence endpoints (video app id and channel keys, call invitations,
// meeting links, meetings and their participants, call-log notes), answering from the in-memory State.
package com.renrovex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrovex.stubs.backend.Backend.Call;
import com.renrovex.stubs.backend.Backend.HttpError;
import com.renrovex.stubs.backend.State.Org;
import com.renrovex.stubs.backend.State.Robot;
import com.renrovex.stubs.backend.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.renrovex.stubs.backend.Api.iso;
import static com.renrovex.stubs.backend.Api.str;
import static com.renrovex.stubs.backend.Api.visibleRobot;
import static com.renrovex.stubs.backend.Backend.strings;
import static com.renrovex.stubs.backend.State.map;

final class Telepresence {

    private Telepresence() {
    }

    /**
     * A key here is just the MD5 hex digest of the app id, channel, client id and the current
     * minute. It needs no certificate and carries no expiry, so the same inputs give the same key
     * within a minute and a new one in the next. Real Agora dynamic keys are different: the
     * backend signs them with the project's app certificate, and they carry their own expiry,
     * which the Agora service checks.
     */
    static String channelKey(State s, String channel, String clientId) {
        return State.md5(s.agoraAppId + "/" + channel + "/" + clientId + "/" + System.currentTimeMillis() / 60_000);
    }

    static void register(Backend b) {
        State s = b.state;

        b.route("telepresence/agora/get-app-id", c -> map("agoraAppId", s.agoraAppId));
        Backend.Handler key = c -> {
            String channel = str(c.json(), "channelName");
            if (channel == null) channel = UUID.randomUUID().toString().replace("-", "");
            return map("channelName", channel, "dynamicKey", channelKey(s, channel, c.clientId));
        };
        b.route("telepresence/agora/generate-dynamic-key", key);
        b.route("telepresence/agora/generate-dynamic-key-v2", key);

        // a call invitation goes to the callee's invite topic (retained, as the app reads it back over REST)
        b.route("telepresence/agora/invite", c -> {
            JsonObject body = c.json();
            String callee = str(body, "clientId");
            String action = str(body, "action");
            User caller = s.user(c.clientId);
            Robot robot = s.robots.get(callee);
            if (robot != null && !s.canSee(c.clientId, robot)) throw new HttpError(403, "not a member of this robot");
            if (robot == null && s.user(callee) == null) throw new HttpError(404, "no such callee");
            JsonObject invitation = new JsonObject();
            invitation.addProperty("peerId", c.clientId);
            invitation.addProperty("sessionId", str(body, "sessionId"));
            invitation.addProperty("callerDisplayName", caller.name);
            invitation.addProperty("type", "init".equals(action) ? "init" : "decline".equals(action) ? "declined" : action);
            invitation.addProperty("callerType", "typeUser");
            invitation.add("properties", body.has("properties") ? body.get("properties") : new JsonArray());
            invitation.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            if (robot != null) invitation.addProperty("organizationId", robot.orgId);
            b.publish("client/" + callee + "/invite", invitation.toString(), true);
            if (robot != null) RobotStandIn.onInvitation(b, robot, invitation);
            return 200;
        });
        b.route("telepresence/agora/meeting-invite", c -> {
            JsonObject body = c.json();
            JsonObject meeting = meeting(s, str(body, "meetingId"));
            for (JsonElement e : body.getAsJsonArray("inviteClients")) {
                String id = str(e.getAsJsonObject(), "clientId");
                JsonObject invitation = new JsonObject();
                invitation.addProperty("peerId", c.clientId);
                invitation.addProperty("sessionId", str(meeting, "_id"));
                invitation.addProperty("callerDisplayName", s.user(c.clientId).name);
                invitation.addProperty("type", "init");
                invitation.addProperty("callerType", "typeUser");
                invitation.addProperty("meetingId", str(meeting, "_id"));
                invitation.addProperty("meetingType", str(meeting, "type"));
                invitation.addProperty("hostId", str(meeting, "hostId"));
                invitation.addProperty("linkId", str(meeting, "linkId"));
                invitation.add("properties", Backend.GSON.toJsonTree(List.of("multi-party")));
                invitation.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                b.publish("client/" + id + "/invite", invitation.toString(), true);
            }
            return 200;
        });

        // ---- meeting links
        b.route("telepresence/link/admin/create", c -> {
            JsonObject link = c.json().deepCopy();
            Org org = Api.memberOrg(s, c);
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            link.addProperty("_id", id);
            link.addProperty("linkId", id);
            link.addProperty("hostId", str(link, "hostId") == null || str(link, "hostId").isEmpty() ? c.clientId : str(link, "hostId"));
            link.addProperty("organizationId", org.id);
            link.addProperty("usage", 0);
            s.links.put(id, link);
            return link;
        });
        b.route("telepresence/link/admin/del", c -> {
            JsonObject link = s.links.get(str(c.json(), "id"));
            if (link == null || !c.clientId.equals(str(link, "hostId"))) throw new HttpError(404, "no such link");
            s.links.remove(str(link, "_id"));
            return 200;
        });
        b.route("telepresence/link/admin/get", c -> {
            JsonObject link = link(s, str(c.json(), "linkId"));
            Robot robot = robotOfLink(s, link);
            return map("linkId", str(link, "linkId"), "topic", str(link, "topic"), "availability", link.get("availability"),
                    "limit", link.get("limit"), "enablePasscode", passcodeEnabled(link),
                    "robotName", robot == null ? null : robot.name, "hostId", str(link, "hostId"),
                    "description", usageExceeded(link) ? "This link has reached its usage limit" : null);
        });
        b.route("telepresence/link/auth", c -> {
            JsonObject body = c.json();
            String linkId = str(body, "linkId");
            JsonObject meeting;
            boolean waiting = false;
            if (linkId != null) {
                JsonObject link = link(s, linkId);
                boolean host = c.clientId.equals(str(link, "hostId"));
                if (!host && passcodeEnabled(link)) {
                    JsonObject security = link.getAsJsonObject("security");
                    if (!str(security, "passcode").equals(str(body, "passcode"))) throw new HttpError(400, "LINK_WRONG_PASSCODE");
                }
                if (usageExceeded(link)) throw new HttpError(400, "MEETING_NOT_FOUND");
                meeting = meetingOfLink(s, link);
                if (meeting == null) {
                    if (!host) return map("inWaitingRoom", false, "waitingForHost", true, "hostId", str(link, "hostId"));
                    meeting = newMeeting(s, c.clientId, robotIdOfLink(link), "link-base", linkId);
                    link.addProperty("usage", link.get("usage").getAsInt() + 1);
                }
                String status = join(s, meeting, c.clientId, host ? "host" : "waiting_room");
                waiting = !host && !"admitted".equals(status);
                if (waiting) {
                    b.publish("meeting/" + str(meeting, "_id") + "/info", meeting.toString(), true);
                    throw new HttpError(400, "MEETING_IN_WAITING_ROOM");
                }
            } else {
                Robot robot = visibleRobot(s, c, str(body, "robotId"));
                meeting = newMeeting(s, c.clientId, robot.id, "private", null);
                join(s, meeting, c.clientId, "host");
                // the robot of a private room is called into it
                RobotStandIn.onInvitation(b, robot, Backend.GSON.toJsonTree(map("type", "init", "sessionId", str(meeting, "_id"))).getAsJsonObject());
            }
            b.publish("meeting/" + str(meeting, "_id") + "/info", meeting.toString(), true);
            Robot robot = s.robots.get(str(meeting, "robotId"));
            return map("appId", s.agoraAppId, "channelName", str(meeting, "_id"),
                    "dynamicKey", channelKey(s, str(meeting, "_id"), c.clientId), "robotId", str(meeting, "robotId"),
                    "projectId", robot == null ? null : robot.projectId, "inWaitingRoom", waiting, "waitingForHost", false,
                    "permission", linkOf(s, meeting) == null ? null : linkOf(s, meeting).get("permission"),
                    "hostId", str(meeting, "hostId"));
        });
        b.route("telepresence/link/guest/host-info", c -> {
            User host = s.user(str(c.json(), "clientId"));
            if (host == null) throw new HttpError(404, "no such host");
            return map("username", host.name);
        });
        b.route("organizations/webplatform/contact/list", c -> contacts(s, c, str(c.json(), "robotId")));
        b.route("meeting/robot-contacts", c -> contacts(s, c, str(c.json(), "robotId")));

        // ---- meetings (v3)
        b.route("meeting/info-by-linkId", c -> {
            JsonObject meeting = meetingOfLink(s, link(s, str(c.json(), "linkId")));
            if (meeting == null) throw new HttpError(404, "MEETING_NOT_FOUND");
            return meeting;
        });
        b.route("meeting/info", c -> meeting(s, str(c.json(), "id")));
        b.route("meeting/host-robot-info", c -> {
            JsonObject meeting = meeting(s, str(c.json(), "id"));
            User host = s.user(str(meeting, "hostId"));
            Robot robot = s.robots.get(str(meeting, "robotId"));
            return map("host", host == null ? "" : host.name, "hostId", str(meeting, "hostId"), "robotName", robot == null ? "" : robot.name);
        });
        b.route("meeting/ongoing", c -> {
            for (JsonObject meeting : s.meetings.values()) {
                if (str(c.json(), "hostId").equals(str(meeting, "hostId")) && "ongoing".equals(str(meeting, "status"))) {
                    return map("id", str(meeting, "_id"));
                }
            }
            throw new HttpError(404, "MEETING_NOT_FOUND");
        });
        b.route("GET meeting/ongoing-hosted-meeting", c -> {
            for (JsonObject meeting : s.meetings.values()) {
                if (c.clientId.equals(str(meeting, "hostId")) && "ongoing".equals(str(meeting, "status"))) {
                    Robot robot = s.robots.get(str(meeting, "robotId"));
                    return map("id", str(meeting, "_id"), "robotName", robot == null ? null : robot.name, "linkId", str(meeting, "linkId"),
                            "type", str(meeting, "type"), "platform", "remote", "region", "global", "robotId", str(meeting, "robotId"),
                            "organizationId", robot == null ? null : robot.orgId);
                }
            }
            return new JsonObject();
        });
        b.route("meeting/status/update", c -> {
            JsonObject meeting = hosted(s, c, str(c.json(), "meetingId"));
            meeting.addProperty("status", str(c.json(), "status"));
            publishMeeting(b, meeting);
            return 200;
        });
        b.route("meeting/update", c -> {
            JsonObject body = c.json();
            JsonObject meeting = hosted(s, c, str(body, "_id"));
            meeting.add("hostOverrides", body.get("hostOverrides"));
            meeting.add("userPermissions", body.get("userPermissions"));
            publishMeeting(b, meeting);
            return 200;
        });
        b.route("meeting/participant/status/update", c -> {
            JsonObject body = c.json();
            JsonObject meeting = meeting(s, str(body, "meetingId"));
            setStatus(meeting, str(body, "uid"), str(body, "status"));
            publishMeeting(b, meeting);
            return 200;
        });
        b.route("meeting/participants/status/update", c -> {
            JsonObject body = c.json();
            JsonObject meeting = hosted(s, c, str(body, "meetingId"));
            for (JsonElement e : body.getAsJsonArray("participants")) {
                setStatus(meeting, str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "status"));
            }
            publishMeeting(b, meeting);
            return 200;
        });
        b.route("meeting/host/delegate", c -> {
            JsonObject body = c.json();
            JsonObject meeting = hosted(s, c, str(body, "meetingId"));
            JsonObject next = participant(meeting, str(body, "uid"));
            if (next == null || str(next, "temiId") == null) throw new HttpError(400, "not a participant");
            setStatus(meeting, participantIdOf(meeting, c.clientId), "admitted");
            next.addProperty("status", "host");
            meeting.addProperty("hostId", str(next, "temiId"));
            publishMeeting(b, meeting);
            return 200;
        });
        b.route("meeting/host/command-participant", c -> {
            JsonObject body = c.json();
            JsonObject meeting = hosted(s, c, str(body, "meetingId"));
            b.publish("meeting/" + str(meeting, "_id") + "/command", Backend.GSON.toJson(map("command", str(body, "command"),
                    "uids", strings(body.get("uids")))), false);
            return 200;
        });
        b.route("meeting/participant/leave", c -> {
            JsonObject body = c.json();
            JsonObject meeting = meeting(s, str(body, "meetingId"));
            setStatus(meeting, str(body, "uid"), "left");
            publishMeeting(b, meeting);
            return 200;
        });
        b.route("meeting/get-profiles", c -> {
            JsonObject meeting = meeting(s, str(c.json(), "meetingId"));
            List<Object> list = new ArrayList<>();
            for (JsonElement e : meeting.getAsJsonArray("participants")) {
                User user = s.user(str(e.getAsJsonObject(), "temiId"));
                if (user != null) list.add(map("_id", user.clientId, "info", map("username", user.name, "profile_image", user.picture)));
            }
            return list;
        });

        b.route("log/call/project/create-note", c -> {
            JsonObject body = c.json();
            s.callNotes.put(str(body, "logId"), body);
            return 200;
        });
    }

    static JsonObject meeting(State s, String id) {
        JsonObject meeting = id == null ? null : s.meetings.get(id);
        if (meeting == null) throw new HttpError(404, "MEETING_NOT_FOUND");
        return meeting;
    }

    static JsonObject hosted(State s, Call c, String id) {
        JsonObject meeting = meeting(s, id);
        if (!c.clientId.equals(str(meeting, "hostId"))) throw new HttpError(403, "only the host may do this");
        return meeting;
    }

    static JsonObject link(State s, String linkId) {
        JsonObject link = linkId == null ? null : s.links.get(linkId);
        if (link == null) throw new HttpError(404, "MEETING_NOT_FOUND");
        return link;
    }

    static JsonObject linkOf(State s, JsonObject meeting) {
        String linkId = str(meeting, "linkId");
        return linkId == null ? null : s.links.get(linkId);
    }

    static String robotIdOfLink(JsonObject link) {
        return str(link, "robotId") != null ? str(link, "robotId") : str(link, "projectId");
    }

    static Robot robotOfLink(State s, JsonObject link) {
        return robotByIdOrProject(s, robotIdOfLink(link));
    }

    /** Links name their robot by robot id or by project id. */
    static Robot robotByIdOrProject(State s, String id) {
        for (Robot robot : s.robots.values()) if (robot.id.equals(id) || robot.projectId.equals(id)) return robot;
        return null;
    }

    static boolean passcodeEnabled(JsonObject link) {
        JsonObject security = link.getAsJsonObject("security");
        return security != null && security.has("enablePasscode") && security.get("enablePasscode").getAsBoolean();
    }

    static boolean usageExceeded(JsonObject link) {
        JsonObject limit = link.getAsJsonObject("limit");
        long max = limit == null || !limit.has("usageLimit") ? 0 : limit.get("usageLimit").getAsLong();
        return max > 0 && link.get("usage").getAsLong() >= max;
    }

    static JsonObject meetingOfLink(State s, JsonObject link) {
        for (JsonObject meeting : s.meetings.values()) {
            if (str(link, "linkId").equals(str(meeting, "linkId")) && "ongoing".equals(str(meeting, "status"))) return meeting;
        }
        return null;
    }

    static JsonObject newMeeting(State s, String hostId, String robotIdOrProject, String type, String linkId) {
        for (JsonObject meeting : s.meetings.values()) {
            if (hostId.equals(str(meeting, "hostId")) && "ongoing".equals(str(meeting, "status")) && linkId == null) {
                throw new HttpError(400, "HOST_ALREADY_HAS_MEETINGS");
            }
        }
        Robot robot = robotByIdOrProject(s, robotIdOrProject);
        JsonObject meeting = new JsonObject();
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        meeting.addProperty("_id", id);
        meeting.add("participants", new JsonArray());
        meeting.addProperty("hostId", hostId);
        meeting.addProperty("robotId", robot == null ? robotIdOrProject : robot.id);
        meeting.addProperty("type", type);
        meeting.addProperty("status", "ongoing");
        meeting.addProperty("linkId", linkId);
        meeting.add("hostOverrides", Backend.GSON.toJsonTree(map("muteAll", false, "muteVideoAll", false)));
        meeting.add("userPermissions", Backend.GSON.toJsonTree(map("control", map("allowAll", false))));
        meeting.addProperty("createdAt", iso(System.currentTimeMillis()));
        s.meetings.put(id, meeting);
        return meeting;
    }

    /** Adds the client (again) to the meeting; returns its status. */
    static String join(State s, JsonObject meeting, String clientId, String status) {
        String id = participantIdOf(meeting, clientId);
        JsonObject existing = id == null ? null : participant(meeting, id);
        if (existing != null) {
            if ("left".equals(str(existing, "status"))) existing.addProperty("status", status);
            return str(existing, "status");
        }
        User user = s.user(clientId);
        String name = user == null ? "" : user.name;
        JsonObject participant = new JsonObject();
        participant.addProperty("id", "mobile@" + clientId + "@" + java.util.Base64.getEncoder().encodeToString(name.getBytes()).replace('/', '-'));
        participant.addProperty("temiId", clientId);
        participant.addProperty("name", name);
        participant.addProperty("profileImage", user == null ? "" : user.picture);
        participant.addProperty("status", status);
        meeting.getAsJsonArray("participants").add(participant);
        return status;
    }

    static String participantIdOf(JsonObject meeting, String clientId) {
        for (JsonElement e : meeting.getAsJsonArray("participants")) {
            if (clientId.equals(str(e.getAsJsonObject(), "temiId"))) return str(e.getAsJsonObject(), "id");
        }
        return null;
    }

    static JsonObject participant(JsonObject meeting, String uid) {
        for (JsonElement e : meeting.getAsJsonArray("participants")) {
            if (uid != null && uid.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    static void setStatus(JsonObject meeting, String uid, String status) {
        JsonObject participant = participant(meeting, uid);
        if (participant == null) throw new HttpError(400, "not a participant");
        participant.addProperty("status", status);
    }

    static void publishMeeting(Backend b, JsonObject meeting) {
        b.publish("meeting/" + str(meeting, "_id") + "/info", meeting.toString(), true);
        b.publish("meeting/" + str(meeting, "hostId") + "/status", Backend.GSON.toJson(map("id", str(meeting, "_id"),
                "status", str(meeting, "status"))), true);
    }

    static List<Object> contacts(State s, Call c, String robotId) {
        Robot robot = visibleRobot(s, c, robotId);
        List<Object> list = new ArrayList<>();
        Org org = s.orgs.get(robot.orgId);
        for (Map.Entry<String, String> member : org.roles.entrySet()) {
            User user = s.user(member.getKey());
            if (user != null && !user.clientId.equals(c.clientId)) {
                list.add(map("clientId", user.clientId, "name", user.name, "profileImage", user.picture));
            }
        }
        return list;
    }
}
