// Stand-in for the robot, a device at the far end: once activated it publishes its retained info, status,
// battery and call availability, and it answers call invitations. No more than the app's jobs wait for.
package com.renrovex.stubs.backend;

import com.google.gson.JsonObject;
import com.renrovex.stubs.backend.State.Robot;

import java.util.List;

import static com.renrovex.stubs.backend.Api.iso;
import static com.renrovex.stubs.backend.State.map;

public final class RobotStandIn {

    private RobotStandIn() {
    }

    /** The robot comes online after activation: what it would publish on connecting to the broker. */
    static void online(Backend b, Robot robot) {
        robot.features.put("customization", Backend.GSON.toJsonTree(map("renameRobot", true)).getAsJsonObject());
        robot.features.put("telepresence", Backend.GSON.toJsonTree(map("config", map("uidType", "string", "multiParty", true))).getAsJsonObject());
        publishInfo(b, robot);
        b.publish("users/" + robot.id + "/status", "online", true);
        battery(b, robot, 100, false);
        b.publish("temi/" + robot.id + "/events/telepresence/availability", Backend.GSON.toJson(map(
                "allowMembersCall", true, "allowGuestCall", true, "allowGuestsControl", true)), true);
    }

    static void publishInfo(Backend b, Robot robot) {
        b.publish("teamys/" + robot.id + "/info", Backend.GSON.toJson(map("id", robot.id, "name", robot.name,
                "adminId", robot.adminId, "serialNumber", robot.serialNumber, "locationInfo", List.of())), true);
    }

    /** Reports the robot's battery as the device does. */
    public static void battery(Backend b, Robot robot, int level, boolean charging) {
        b.publish("temi/" + robot.id + "/events/battery", Backend.GSON.toJson(map("request", map(
                "is_charging", charging ? 1 : 0, "battery_level", level, "timestamp", iso(System.currentTimeMillis())),
                "signature", "")), true);
    }

    /** A robot takes every call it is invited to: it is busy while in it, and online again when it ends. */
    static void onInvitation(Backend b, Robot robot, JsonObject invitation) {
        String type = Api.str(invitation, "type");
        b.publish("users/" + robot.id + "/status", "init".equals(type) ? "busy" : "online", true);
    }
}
