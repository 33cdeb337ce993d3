// Stand-in for the app's backend: the in-memory state behind the REST replacement (users, PIN requests, keys and
// tokens, organisations, robots, members, contacts, activity feed, media, configuration, meeting links, call logs).
package com.renrovex.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class State {

    public static class User {
        public final String clientId;
        public String phone;
        public String publicKey;
        public String name = "";
        public String email;
        public String picture = "";
        public String tencentAccountId;
        public String pushToken;
        /** phone number -> {name, emails} of the user's address book, as last synced */
        public final Map<String, JsonObject> contacts = new ConcurrentHashMap<>();

        User(String clientId) {
            this.clientId = clientId;
        }
    }

    public static class PinRequest {
        final String requestId;
        final String clientId;
        final String phone;
        final String pin;
        String status = "pending";

        PinRequest(String requestId, String clientId, String phone, String pin) {
            this.requestId = requestId;
            this.clientId = clientId;
            this.phone = phone;
            this.pin = pin;
        }
    }

    public static class Robot {
        public final String id;
        public final String serialNumber;
        public final String publicKey;
        public String name;
        public String projectId;
        public String orgId;
        public String adminId;
        public final List<String> owners = new CopyOnWriteArrayList<>();
        public final Map<String, JsonObject> features = new ConcurrentHashMap<>();
        /** The robot's plan: {freeTrial, activeSubscription}, or null without one */
        public JsonObject subscriptions;

        Robot(String id, String serialNumber, String publicKey) {
            this.id = id;
            this.serialNumber = serialNumber;
            this.publicKey = publicKey;
        }

        /** The versions the robot reports (launcher, firmware, tabletVersion), or null before it reports them */
        public JsonObject version;

        /** Whether the robot's plan is paid: a Pro trial, or a paid Pro subscription; none is unpaid */
        public boolean paid() {
            JsonObject trial = subscriptions == null ? null : subscriptions.getAsJsonObject("freeTrial");
            JsonObject active = subscriptions == null ? null : subscriptions.getAsJsonObject("activeSubscription");
            return trial != null && "pro".equals(Api.str(trial, "plan"))
                    || active != null && "pro".equals(Api.str(active, "plan")) && active.has("paid") && active.get("paid").getAsBoolean();
        }
    }

    public static class Org {
        public final String id;
        public String name;
        public String region = "global";
        /** clientId -> role (root, admin, collaborator, guest) */
        public final Map<String, String> roles = new ConcurrentHashMap<>();
        /** clientId -> projectId -> permissions */
        public final Map<String, Map<String, List<String>>> permissions = new ConcurrentHashMap<>();
        public final List<String> robots = new CopyOnWriteArrayList<>();

        Org(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, PinRequest> pinRequests = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, Robot> robots = new ConcurrentHashMap<>();
    /** tcsrId -> the robot's signed certificate request, registered by the robot before activation */
    final Map<String, JsonObject> robotTcsrs = new ConcurrentHashMap<>();
    final Map<String, Org> orgs = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> activities = new ConcurrentHashMap<>();
    final Map<String, Backend.Media> media = new ConcurrentHashMap<>();
    final Map<String, JsonElement> conf = new ConcurrentHashMap<>();
    final Map<String, JsonObject> links = new ConcurrentHashMap<>();
    final Map<String, JsonObject> meetings = new ConcurrentHashMap<>();
    final Map<String, JsonObject> callNotes = new ConcurrentHashMap<>();
    final Map<String, String> webLoginCodes = new ConcurrentHashMap<>();
    final String agoraAppId;
    private final byte[] mediaSecret = new byte[32];

    State() {
        random.nextBytes(mediaSecret);
        agoraAppId = hex(randomBytes(16));
    }

    // ---- users, PINs and tokens

    synchronized PinRequest newPinRequest(String clientId, String phone) {
        String pin = String.format("%06d", random.nextInt(1_000_000));
        PinRequest request = new PinRequest(UUID.randomUUID().toString(), clientId, phone, pin);
        pinRequests.put(request.requestId, request);
        return request;
    }

    /** The PIN of a request, as the SMS to the user's phone carries it. */
    public String smsPin(String requestId) {
        PinRequest request = pinRequests.get(requestId);
        return request == null ? null : request.pin;
    }

    /** Whether the client was granted a session token. */
    public boolean hasSession(String clientId) {
        return tokens.containsValue(clientId);
    }

    public User user(String clientId) {
        return users.get(clientId);
    }

    /** Another member of the robot's organisation, signed in on their own device: returns their session token. */
    public synchronized String colleague(String robotId, String name) {
        User user = new User(hex(randomBytes(16)));
        user.name = name;
        users.put(user.clientId, user);
        orgs.get(robots.get(robotId).orgId).roles.put(user.clientId, "admin");
        return newToken(user.clientId);
    }

    /** A robot as the backend holds it. */
    public Robot robot(String robotId) {
        return robots.get(robotId);
    }

    /** A meeting as the backend holds it. */
    public JsonObject meeting(String id) {
        return meetings.get(id);
    }

    /** Another user's organisation, to which they added this client as a collaborator: returns its id. */
    public synchronized String otherOrganisation(String ownerName, String clientId) {
        User owner = new User(hex(randomBytes(16)));
        owner.name = ownerName;
        users.put(owner.clientId, owner);
        Org org = homeOrg(owner);
        org.roles.put(clientId, "collaborator");
        return org.id;
    }

    /** A robot of another user's organisation, shared with this client as a collaborator who may call and drive it: returns its id. */
    public synchronized String sharedRobot(String ownerName, String clientId, String serialNumber) {
        Org org = orgs.get(otherOrganisation(ownerName, clientId));
        Robot robot = new Robot(md5("robot:" + serialNumber), serialNumber, "");
        robot.name = ownerName + "'s robot";
        robot.projectId = UUID.randomUUID().toString();
        robot.orgId = org.id;
        for (Map.Entry<String, String> role : org.roles.entrySet()) {
            if ("root".equals(role.getValue())) robot.adminId = role.getKey();
        }
        robot.owners.add(robot.adminId);
        org.robots.add(robot.id);
        robots.put(robot.id, robot);
        org.permissions.computeIfAbsent(clientId, id -> new ConcurrentHashMap<>()).put(robot.projectId, new ArrayList<>(List.of("video-call", "control")));
        return robot.id;
    }

    /** The members of an organisation and their roles. */
    public Map<String, String> roles(String orgId) {
        return orgs.get(orgId).roles;
    }

    /** An activity of a robot's feed as the backend holds it, or null. */
    public JsonObject activity(String robotId, String activityId) {
        for (JsonObject activity : activities.getOrDefault(robotId, List.of())) {
            if (activityId.equals(activity.get("_id").getAsString())) return activity;
        }
        return null;
    }

    /** A configuration document as the app saved it (conf/save), or null. */
    public JsonElement conf(String type, String key) {
        return conf.get(type + "/" + key);
    }

    /** A meeting link as the backend holds it, or null. */
    public JsonObject meetingLink(String linkId) {
        return links.get(linkId);
    }

    /** The note saved for a call log. */
    public JsonObject callNote(String logId) {
        return callNotes.get(logId);
    }

    User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone != null && normalise(phone).equals(normalise(user.phone))) return user;
        }
        return null;
    }

    static String normalise(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    String newToken(String clientId) {
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes(24));
        tokens.put(token, clientId);
        return token;
    }

    String clientForToken(String token) {
        return token == null ? null : tokens.get(token.trim());
    }

    boolean isValidToken(String token) {
        return clientForToken(token) != null;
    }

    static boolean verify(String payload, String signatureBase64, String publicKeyPem) {
        try {
            String body = publicKeyPem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(body)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(payload.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(signatureBase64.replaceAll("\\s", "")));
        } catch (Exception e) {
            return false;
        }
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- organisations and robots

    /** The organisation a user owns, made with the account, as the web platform makes one. */
    synchronized Org homeOrg(User user) {
        for (Org org : orgs.values()) {
            if ("root".equals(org.roles.get(user.clientId))) return org;
        }
        Org org = new Org(UUID.randomUUID().toString(), (user.name.isEmpty() ? user.phone : user.name));
        org.roles.put(user.clientId, "root");
        orgs.put(org.id, org);
        return org;
    }

    List<Org> orgsOf(String clientId) {
        List<Org> list = new ArrayList<>();
        for (Org org : orgs.values()) if (org.roles.containsKey(clientId)) list.add(org);
        return list;
    }

    /** Whether a client may see a robot: an owner, or a member of its organisation. */
    boolean canSee(String clientId, Robot robot) {
        if (robot.owners.contains(clientId)) return true;
        Org org = robot.orgId == null ? null : orgs.get(robot.orgId);
        return org != null && org.roles.containsKey(clientId);
    }

    List<String> permissionsOf(Org org, String clientId, String projectId) {
        String role = org.roles.get(clientId);
        if ("root".equals(role) || "admin".equals(role)) {
            return List.of("add-members", "video-call", "control", "edit-map", "edit-settings");
        }
        Map<String, List<String>> byProject = org.permissions.get(clientId);
        List<String> list = byProject == null ? null : byProject.get(projectId);
        return list == null ? new ArrayList<>() : list;
    }

    /** Whether a member of the organisation belongs to a robot's project: its root and admins always do. */
    boolean isProjectMember(Org org, String clientId, String projectId) {
        String role = org.roles.get(clientId);
        if ("root".equals(role) || "admin".equals(role)) return true;
        Map<String, List<String>> byProject = org.permissions.get(clientId);
        return byProject != null && byProject.containsKey(projectId);
    }

    /**
     * The robot's side of activation: a robot with this serial number makes a key pair and registers its signed
     * certificate request; the id it gets is what its QR code shows.
     */
    public String registerRobotTcsr(String serialNumber, String publicKeyPem, String requestDate, String signature) {
        JsonObject request = new JsonObject();
        request.addProperty("idClaim", "ROBOT");
        request.addProperty("publicKey", publicKeyPem);
        request.addProperty("requestDate", requestDate);
        request.addProperty("serialNumber", serialNumber);
        request.addProperty("factoryActivation", false);
        JsonObject tcsr = new JsonObject();
        tcsr.add("request", request);
        tcsr.addProperty("signature", signature);
        String tcsrId = UUID.randomUUID().toString();
        robotTcsrs.put(tcsrId, tcsr);
        return tcsrId;
    }

    synchronized Robot activateRobot(JsonObject tcsr, User owner) {
        JsonObject request = tcsr.getAsJsonObject("request");
        String serial = request.get("serialNumber").getAsString();
        for (Robot robot : robots.values()) {
            if (robot.serialNumber.equals(serial)) throw new Backend.HttpError(409, "robot already activated");
        }
        Robot robot = new Robot(md5("robot:" + serial), serial, request.get("publicKey").getAsString());
        robot.name = "Robot " + serial.substring(Math.max(0, serial.length() - 4));
        robot.adminId = owner.clientId;
        robot.projectId = UUID.randomUUID().toString();
        robot.owners.add(owner.clientId);
        Org org = homeOrg(owner);
        robot.orgId = org.id;
        org.robots.add(robot.id);
        robots.put(robot.id, robot);
        return robot;
    }

    // ---- media

    String storeMedia(String mimeType, byte[] bytes) {
        String key = UUID.randomUUID().toString();
        media.put(key, new Backend.Media(mimeType, bytes));
        return key;
    }

    String mediaSignature(String key) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(mediaSecret, "HmacSHA256"));
            return hex(mac.doFinal(key.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers

    byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** The minimum app version the backend announces (public-store `android_remote`). */
    public void setMinimumAppVersion(String version) {
        conf.put("public/android_remote", Backend.GSON.toJsonTree(map("version", version)));
    }

    /** How long a call to a robot on an unpaid plan may last, in seconds */
    public long freeCallSeconds = 600;
}
