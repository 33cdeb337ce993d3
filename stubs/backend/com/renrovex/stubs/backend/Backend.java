// Stand-in for the app's backend, which can't be had here: an HTTP server for the REST API and a real MQTT
// broker (Moquette), both on loopback on free ports, with in-memory state. Answers are built from the
// requests and that state. Start it with Backend.start(), point the app at restBaseUrl()/mqttUrl().
package com.renrovex.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Runs an MQTT broker and an HTTP server on loopback, and dispatches each REST call through a
 * route map keyed by the path without its /api/vN/ prefix, with "GET " in front for GET requests.
 * A route that was not registered with openRoute needs an Authorization header that State maps to
 * a client id, or the call gets 401. A handler's result picks the answer: an Integer gives that
 * status with no body, Media gives its bytes, and anything else gives JSON. The broker only lets
 * in clients whose password State accepts as a token. Every retained publish, whether it comes
 * from a client or from publish(), is mirrored into the retained map, and an empty payload removes
 * the topic.
 */
public class Backend {

    /** Thrown by a handler to answer with an HTTP error. */
    static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as the handlers see it. */
    static class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final com.sun.net.httpserver.Headers headers;
        final byte[] body;
        String clientId;

        Call(String method, String path, Map<String, String> query, com.sun.net.httpserver.Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        JsonObject json() {
            if (body.length == 0) return new JsonObject();
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String header(String name) {
            return headers.getFirst(name);
        }
    }

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private HttpServer http;
    private Server broker;
    private int httpPort;
    private int mqttPort;
    final State state = new State();
    final Map<String, byte[]> retained = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> open = new ConcurrentHashMap<>();

    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.startAll();
        return backend;
    }

    public String restBaseUrl() {
        return "http://127.0.0.1:" + httpPort + "/api/v2/";
    }

    public String mqttUrl() {
        return "tcp://127.0.0.1:" + mqttPort;
    }

    public State state() {
        return state;
    }

    private void startAll() throws IOException {
        mqttPort = freePort();
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(mqttPort));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "false");
        props.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(props),
                Collections.singletonList(new AbstractInterceptHandler() {
                    @Override
                    public String getID() {
                        return "retained-mirror";
                    }

                    @Override
                    public void onSessionLoopError(Throwable error) {
                    }

                    @Override
                    public void onPublish(InterceptPublishMessage msg) {
                        if (!msg.isRetainFlag()) return;
                        ByteBuf buf = msg.getPayload();
                        byte[] bytes = new byte[buf.readableBytes()];
                        buf.getBytes(buf.readerIndex(), bytes);
                        if (bytes.length == 0) retained.remove(msg.getTopicName());
                        else retained.put(msg.getTopicName(), bytes);
                    }
                }),
                null,
                (clientId, username, password) -> password != null && state.isValidToken(new String(password, StandardCharsets.UTF_8)),
                null);

        Api.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        httpPort = http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (broker != null) broker.stopServer();
    }

    /** Registers a handler for a path under /api/vN/ (POST unless the path starts with "GET "). */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Like route(), for a call that needs no session token. */
    void openRoute(String path, Handler handler) {
        routes.put(path, handler);
        open.put(path, true);
    }

    /** Publishes from the backend itself (retained where asked), as the real backend does on state changes. */
    public void publish(String topic, String payload, boolean retain) {
        byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(retain)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(bytes))
                .build(), "backend");
        if (retain) {
            if (bytes.length == 0) retained.remove(topic);
            else retained.put(topic, bytes);
        }
    }

    /** Subscribes a connected client to a topic from the broker's side, as the broker's delegate API does. */
    void subscribeFor(String clientId, String topic, int qos) {
        try {
            java.lang.reflect.Field dispatcher = Server.class.getDeclaredField("dispatcher");
            dispatcher.setAccessible(true);
            Object postOffice = dispatcher.get(broker);
            java.lang.reflect.Field subscriptions = postOffice.getClass().getDeclaredField("subscriptions");
            subscriptions.setAccessible(true);
            ((io.moquette.broker.subscriptions.ISubscriptionsDirectory) subscriptions.get(postOffice)).add(
                    new io.moquette.broker.subscriptions.Subscription(clientId,
                            new io.moquette.broker.subscriptions.Topic(topic), MqttQoS.valueOf(qos)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * On the web platform the user hands the organisation they own to a new owner and stays in it as an admin; the
     * backend tells the organisation's members of the change. Returns the organisation's id.
     */
    public String handOverOrganisation(String clientId, String newOwnerName) {
        State.Org org = state.homeOrg(state.user(clientId));
        State.User owner = new State.User(State.md5("owner:" + org.id));
        owner.name = newOwnerName;
        state.users.put(owner.clientId, owner);
        org.roles.put(owner.clientId, "root");
        org.roles.put(clientId, "admin");
        publish("organization/" + org.id + "/updated", "{}", false);
        return org.id;
    }

    /** Drops a client's MQTT connection from the broker's side, as a lost network does. */
    public boolean dropMqttClient(String clientId) {
        return broker.disconnectClient(clientId);
    }

    public String retainedPayload(String topic) {
        byte[] bytes = retained.get(topic);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String full = exchange.getRequestURI().getPath();
            String path = full.replaceFirst("^/api/v[0-9]+/", "");
            String key = "GET".equals(exchange.getRequestMethod()) ? "GET " + path : path;
            Handler handler = routes.get(key);
            if (handler == null) throw new HttpError(404, "no such endpoint: " + full);
            byte[] body = readAll(exchange.getRequestBody());
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            }
            Call call = new Call(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders(), body);
            if (!open.containsKey(key)) {
                call.clientId = state.clientForToken(call.header("Authorization"));
                if (call.clientId == null) throw new HttpError(401, "no valid session token");
            }
            Object result = handler.handle(call);
            if (result instanceof Integer) {
                exchange.sendResponseHeaders((Integer) result, -1);
            } else if (result instanceof Media) {
                Media media = (Media) result;
                exchange.getResponseHeaders().set("Content-Type", media.mimeType);
                exchange.sendResponseHeaders(200, media.bytes.length);
                exchange.getResponseBody().write(media.bytes);
            } else {
                byte[] out = GSON.toJson(result == null ? JsonNull.INSTANCE : result).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
            }
        } catch (HttpError e) {
            byte[] out = GSON.toJson(Collections.singletonMap("error", e.getMessage())).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(e.code, out.length);
            exchange.getResponseBody().write(out);
        } catch (Exception e) {
            byte[] out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, out.length);
            exchange.getResponseBody().write(out);
        } finally {
            exchange.close();
        }
    }

    /** Bytes with a content type, answered as they are. */
    static class Media {
        final String mimeType;
        final byte[] bytes;

        Media(String mimeType, byte[] bytes) {
            this.mimeType = mimeType;
            this.bytes = bytes;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new ConcurrentHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 0, java.net.InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    static List<String> strings(JsonElement array) {
        List<String> list = new java.util.ArrayList<>();
        if (array != null && array.isJsonArray()) array.getAsJsonArray().forEach(e -> list.add(e.getAsString()));
        return list;
    }

    /** Another member's phone saves an activity to a robot's feed, as the app's "activity/save/and/publish" does; returns its id. */
    public String saveActivity(String robotId, Map<String, Object> activity) {
        return Api.saveActivity(this, state.robot(robotId), GSON.toJsonTree(activity).getAsJsonObject());
    }
}
