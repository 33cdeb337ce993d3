// Stand-in for the robot, a device at the far end: once activated it publishes its retained info, status,
// battery and call availability, and it answers call invitations; in a call it answers the app's subscription check
// from its plan, records the commands that reach it and shares its screen when asked. No more than the app's jobs
// wait for.
package com.renrovex.stubs.backend;

import com.google.gson.JsonObject;
import com.renrovex.stubs.backend.State.Robot;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import static com.renrovex.stubs.backend.Api.iso;
import static com.renrovex.stubs.backend.State.map;

public final class RobotStandIn {

    private RobotStandIn() {
    }

    /**
     * A robot with this serial number asks to be activated: it makes a key pair and registers its signed certificate
     * request. The id it gets back is what its QR code shows.
     */
    public static String requestActivation(Backend b, String serialNumber) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        String date = iso(System.currentTimeMillis());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update((serialNumber + publicKey + date).getBytes(StandardCharsets.UTF_8));
        return b.state.registerRobotTcsr(serialNumber, publicKey, date, Base64.getEncoder().encodeToString(signature.sign()));
    }

    /** A robot of another user's organisation, shared with this client, that is online: returns its id. */
    public static String sharedWith(Backend b, String clientId, String ownerName, String serialNumber) {
        Robot robot = b.state.robot(b.state.sharedRobot(ownerName, clientId, serialNumber));
        online(b, robot);
        return robot.id;
    }

    /** The robot comes online after activation: what it would publish on connecting to the broker. */
    static void online(Backend b, Robot robot) {
        robot.features.put("customization", Backend.GSON.toJsonTree(map("renameRobot", true)).getAsJsonObject());
        robot.features.put("telepresence", Backend.GSON.toJsonTree(map("config", map("uidType", "string", "multiParty", true))).getAsJsonObject());
        // the versions it reports: a temi V3 tablet
        robot.version = Backend.GSON.toJsonTree(map("launcher", "1.0.0", "firmware", "20220512", "tabletVersion", 3)).getAsJsonObject();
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

    /**
     * The robot shares a photo, GIF or video (mimeType IMAGE, GIF or VIDEO) to its activity feed: it uploads the
     * bytes and saves the activity, which the backend announces. Returns the activity's id.
     */
    public static String shareMedia(Backend b, String robotId, String mimeType, String contentType, byte[] bytes, String title) {
        Robot robot = b.state.robots.get(robotId);
        String key = b.state.storeMedia(contentType, bytes);
        JsonObject activity = Backend.GSON.toJsonTree(map("type", "photos", "title", title,
                "date", String.valueOf(System.currentTimeMillis()), "media", map("mimetype", mimeType, "url", key),
                "source", map("name", robot.name, "iconUri", ""), "sharedBy", robot.name)).getAsJsonObject();
        return Api.saveActivity(b, robot, activity);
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
        if ("init".equals(type)) joinCall(b, robot, Api.str(invitation, "sessionId"));
        else leaveCall(robot.id);
    }

    /**
     * The robot calls a user: it joins the call's channel and sends its invitation to the user's invite topic, as the
     * device does. Returns the call's session id.
     */
    public static String call(Backend b, String robotId, String clientId) {
        Robot robot = b.state.robots.get(robotId);
        String sessionId = java.util.UUID.randomUUID().toString().replace("-", "");
        joinCall(b, robot, sessionId);
        b.publish("users/" + robot.id + "/status", "busy", true);
        sendInvitation(b, robot, clientId, sessionId, "init");
        return sessionId;
    }

    private static void sendInvitation(Backend b, Robot robot, String clientId, String sessionId, String type) {
        b.publish("client/" + clientId + "/invite", Backend.GSON.toJson(map("peerId", robot.id, "sessionId", sessionId,
                "callerDisplayName", robot.name, "type", type, "callerType", "typeRobot", "organizationId", robot.orgId,
                "properties", List.of(), "timestamp", String.valueOf(System.currentTimeMillis()))), true);
    }

    /** The robot's side of a call: its camera in the call's video channel, and what reaches it there. */
    public static final class InCall extends IRtcEngineEventHandler {
        private RtcEngine engine;
        /** The commands that came over the channel's data stream. */
        public final List<String> commands = new CopyOnWriteArrayList<>();
        /** Whether each member's microphone is muted, by uid. */
        public final Map<Integer, Boolean> audioMuted = new ConcurrentHashMap<>();
        /** The other members in the channel, by uid. */
        public final Set<Integer> others = ConcurrentHashMap.newKeySet();

        @Override
        public void onUserJoined(int uid, int elapsed) {
            others.add(uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            others.remove(uid);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            audioMuted.put(uid, muted);
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            String command = new String(data, StandardCharsets.UTF_8);
            commands.add(command);
            answer(command);
            // A command is a request's JSON inside the message's payload.
            JsonObject message = com.google.gson.JsonParser.parseString(command).getAsJsonObject();
            if (!"launcherCommands".equals(Api.str(message, "type"))) return;
            JsonObject request = com.google.gson.JsonParser.parseString(Api.str(message, "payload")).getAsJsonObject();
            if (!"base.command.screentouch".equals(Api.str(request, "uri"))) return;
            // A screen touch's path is its JSON body, gzipped and Base64-encoded.
            try (java.io.InputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(
                    Base64.getMimeDecoder().decode(Api.str(request, "path"))))) {
                String touch = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                screenTouches.add(touch);
                // Asked to share its screen, the robot's screen joins the call as its own member.
                if (touch.contains("\"startScreenShare\"") && screen == null) {
                    screen = new RtcEngine(null, appId, new IRtcEngineEventHandler() {
                    }, 0) {
                    };
                    screen.enableVideo();
                    screen.joinChannelWithUserAccount(screenToken, channel, "temi@" + robotId + "@screen");
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }

        private Backend backend;
        private Robot robot;
        private long startedAt;
        private int stream;

        /** The robot answers the app's subscription check from its plan: unpaid calls end a free-call length after it joined. */
        private void answer(String message) {
            if (!message.contains("base.command.subscription.check")) return;
            if (stream == 0) stream = engine.createDataStream(true, true);
            String payload = Backend.GSON.toJson(map("uri", "base.event.subscription.check", "paid", robot.paid(),
                    "endCallAt", robot.paid() ? 0 : startedAt / 1000 + backend.state.freeCallSeconds));
            engine.sendStreamMessage(stream, Backend.GSON.toJson(map(
                    "payload", payload, "type", "launcherCommands")).getBytes(StandardCharsets.UTF_8));
        }

        /** The screen touches that came over the data stream: their JSON bodies. */
        public final List<String> screenTouches = new CopyOnWriteArrayList<>();
        private RtcEngine screen;
        private String appId;
        private String channel;
        private String robotId;
        private String screenToken;
    }

    private static final Map<String, InCall> CALLS = new ConcurrentHashMap<>();

    /** The call the robot is in, or null. */
    public static InCall inCall(String robotId) {
        return CALLS.get(robotId);
    }

    static void joinCall(Backend b, Robot robot, String channel) {
        leaveCall(robot.id);
        InCall call = new InCall();
        call.backend = b;
        call.robot = robot;
        call.startedAt = System.currentTimeMillis();
        call.engine = new RtcEngine(null, b.state.agoraAppId, call, 0) {
        };
        call.engine.enableVideo();
        call.engine.joinChannelWithUserAccount(Telepresence.channelKey(b.state, channel, robot.id), channel,
                "temi@" + robot.id + "@camera");
        call.appId = b.state.agoraAppId;
        call.channel = channel;
        call.robotId = robot.id;
        call.screenToken = Telepresence.channelKey(b.state, channel, robot.id);
        CALLS.put(robot.id, call);
    }

    static void leaveCall(String robotId) {
        InCall call = CALLS.remove(robotId);
        if (call != null) call.engine.leaveChannel();
        if (call != null && call.screen != null) call.screen.leaveChannel();
    }

    /**
     * The robot calls a user whose phone the backend reaches by push only: it joins the call's channel and its
     * invitation goes out as a Pushy push. Returns the push's data as the phone's Pushy receiver gets it (a JSON
     * array for properties).
     */
    public static Map<String, String> callByPush(Backend b, String robotId) {
        Robot robot = b.state.robots.get(robotId);
        String sessionId = java.util.UUID.randomUUID().toString().replace("-", "");
        joinCall(b, robot, sessionId);
        b.publish("users/" + robot.id + "/status", "busy", true);
        return Map.of("peerId", robot.id, "sessionId", sessionId, "callerDisplayName", robot.name, "type", "init",
                "callerType", "typeRobot", "organizationId", robot.orgId, "properties", "[]",
                "timestamp", String.valueOf(System.currentTimeMillis()));
    }

    /** The robot joins the video channel of its link's meeting once the host has started it. */
    public static void joinMeeting(Backend b, String robotId, String meetingId) {
        joinCall(b, b.state.robots.get(robotId), meetingId);
    }
}
