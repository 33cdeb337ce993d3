/*
 * Wraps a Paho asynchronous MQTT client in RxJava streams for presence, invites, subscriptions and
 * optionally signed publishing. `initialize` stores the dependencies, starts the reconnector,
 * listens for device clock changes and builds the client on the MQTT scheduler, so it must run
 * before any other call. `connect` first fetches the server timestamp to store a clock offset,
 * then fetches a JWT, uses it as the connect password and retries on failure. The
 * `isConnectivityActionInProgress` flag is shared by every operation: while it is set, publish,
 * subscribe, unsubscribe and disconnect fail quietly, and a second connect is refused. Incoming
 * messages and connection-state changes are pushed into relays that callers observe.
 */
package com.renrovex.temimessaging.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.renrovex.temimessaging.MsgingSharedPreferencesManager;
import com.renrovex.temimessaging.network.api.AccessRequestApi;
import com.renrovex.temimessaging.network.api.TimestampApi;
import com.renrovex.temimessaging.network.model.request.AccessRequest;
import com.renrovex.temimessaging.network.model.response.JWTResponse;
import com.renrovex.temimessaging.network.model.response.TimestampResponse;
import com.renrovex.temimessaging.utils.EncryptionUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.reactivestreams.Publisher;

import retrofit2.Retrofit;

import timber.log.Timber;

public class MqttManagerImpl implements MqttManager {

    /**
     * Quiesce time passed to Paho's disconnect, which takes milliseconds, giving in-flight work up
     * to 1.5 s to finish.
     */
    private static final long DISCONNECT_TIMEOUT = 1500;
    /**
     * Fallback MQTT user name, used only when `clientId` is an empty string.
     */
    private static final String DEFAULT_USER_NAME = "defaultUserName";
    /**
     * A single shared instance emitted by every guarded operation, so its stack trace reflects
     * class initialisation rather than the failing call.
     */
    private static final Throwable MQTT_NOT_CONNECTED = new Throwable("MQTT client not connected");
    /**
     * Has no replay, so a subscriber only sees messages that arrive after it subscribes.
     */
    private final PublishRelay<MqttMsg> messageArrivedRelay = PublishRelay.create();
    /**
     * Starts at false, and new subscribers receive the latest state at once.
     */
    private final BehaviorRelay<Boolean> connectionStateRelay = BehaviorRelay.createDefault(false);
    private MqttAsyncClient mqttAsyncClient;
    private String clientId;
    private boolean cleanSession;
    private MsgingSharedPreferencesManager sharedPreferencesManager;
    private Retrofit insecureRetrofit;
    private Retrofit approovRetrofit;
    private String role;
    private MqttReconnector mqttReconnector;
    private Gson gson;
    private Context context;
    private Map<String, List<String>> pins;
    /**
     * Set while connecting or disconnecting. It is cleared on connect success, on most connect
     * errors and in both disconnect callbacks.
     */
    private boolean isConnectivityActionInProgress = false;
    /**
     * Presence value. Disconnect sets it to "offline" and a status-topic publish sets it to the
     * message text. On connect it returns to "online" unless it is "busy".
     */
    private String currentStatus = "online";

    /**
     * For clientId "abc" this yields "client/abc/invite", which is subscribed again after every
     * connect.
     */
    private String buildInviteTopic() {
        return String.format("client/%s/invite", clientId);
    }

    /**
     * Used both for the retained status that disconnect publishes and for the last-will message in
     * the connect options.
     */
    private String buildUserStatusTopic() {
        return String.format("users/%s/status", clientId);
    }

    /**
     * The JWT request goes through the Approov Retrofit instance and runs on the io scheduler.
     * Errors are logged and passed on to the caller's chain.
     */
    private Single<JWTResponse> getAccessRequest() {
        AccessRequest accessRequest = new AccessRequest(role, sharedPreferencesManager, clientId);
        return approovRetrofit.create(AccessRequestApi.class).access(accessRequest)
                .subscribeOn(Schedulers.io())
                .doOnError(t -> Timber.e(t.getLocalizedMessage(), "Could not get access request"));
    }

    /**
     * Runs on the io scheduler. On success it stores the offset between the server clock and the
     * local clock before emitting the response downstream.
     */
    private Single<TimestampResponse> getTimeStamp() {
        return insecureRetrofit.create(TimestampApi.class).getTimestamp()
                .subscribeOn(Schedulers.io())
                .doOnError(t -> Timber.e(t.getLocalizedMessage(), "Could not get timestamp"))
                .doOnSuccess(timestampResponse -> {
                    if (timestampResponse != null) {
                        // For example, a server timestamp of 1000500 with a local time of 1000000
                        // stores 500, meaning the server is 500 ahead.
                        sharedPreferencesManager.setTimeDifference(timestampResponse.timestamp - System.currentTimeMillis());
                    }
                });
    }

    private void saveAuthorityPublicKey(String pubKey) {
        // An empty key leaves the previously stored key in place.
        if (!pubKey.isEmpty()) {
            sharedPreferencesManager.setAuthorityPublicKey(pubKey);
        }
    }

    private void saveTimezone(String timeZone) {
        // TextUtils.isEmpty covers both null and "", so a missing zone keeps the old stored zone.
        if (!TextUtils.isEmpty(timeZone)) {
            sharedPreferencesManager.setTimezone(timeZone);
        }
    }

    /**
     * Keeps the stored clock offset correct when the user or the system changes the device time or
     * time zone.
     */
    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);

        BroadcastReceiver timeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Checks the action again, and guards against null, even though the filter admits
                // only these two actions.
                if (action != null && (action.equals(Intent.ACTION_TIME_CHANGED) ||
                        action.equals(Intent.ACTION_TIMEZONE_CHANGED))) {
                    // The refresh only matters for its side effect of storing the offset. Errors
                    // are swallowed, so a failed refresh keeps the previous offset and does not
                    // crash the receiver.
                    getTimeStamp().ignoreElement().onErrorComplete().subscribe();
                }
            }
        };
        // Registered on the application context saved by `initialize`, so `context` must be set
        // before this runs.
        context.registerReceiver(timeReceiver, filter);

    }

    /**
     * Force-closes the client on the MQTT scheduler and does nothing when no client was built.
     * Close failures are only logged and the field keeps its reference.
     */
    public void closeClient() {
        Completable.fromAction(() -> {
            if (mqttAsyncClient != null) {
                try {
                    Timber.d("Closing mqtt client");
                    mqttAsyncClient.close(true);
                } catch (MqttException e) {
                    Timber.e(e, "Unable to close mqtt client");
                }
            }
        }).subscribeOn(MqttScheduler.MQTT_SCHEDULER_V2)
                .onErrorComplete()
                .subscribe();
    }

    @Override
    public Completable connect() {
        Timber.d("Attempting to connect to MQTT");
        // Steps run in order: the timestamp must succeed first, and its value is only used for the
        // stored offset. The access request follows, and its JWT is zipped with freshly built
        // options. The token becomes the password and the connection is made on the MQTT
        // scheduler. Each retry resubscribes the whole chain, so the timestamp and JWT are fetched
        // again every time.
        return getTimeStamp()
                .flatMap(timestampResponse -> getAccessRequest())
                .zipWith(createConnectOptions(),
                        (jwtResponse, connectOptions) -> {
                            //receive response with token, save time zone and pub key from it
                            saveTimezone(jwtResponse.timezone);
                            saveAuthorityPublicKey(jwtResponse.authorityPublicKey);
                            // The broker receives the JWT as the MQTT password, with `clientId` or
                            // the default as the user name.
                            connectOptions.setPassword(jwtResponse.token.toCharArray());
                            return connectOptions;
                        })
                .observeOn(MqttScheduler.MQTT_SCHEDULER_V2)
                .flatMap(this::connectAsyncClient)
                .doOnSuccess(iMqttToken -> isConnectivityActionInProgress = false)
                .doOnError(throwable -> {
                    // These two messages only change what is logged. The in-progress flag is
                    // cleared unless connectAsyncClient refused this attempt because it was set.
                    if (throwable instanceof RuntimeException && throwable.getMessage() != null
                            && (throwable.getMessage().contains("Client is connected") || throwable.getMessage().contains("Connect already in progress"))) {
                        // Also logs the actual connection state, because these errors mean Paho
                        // considered the client already connected or connecting.
                        Timber.e("Error in connection to mqtt client, %s, isConnected %b", throwable.getLocalizedMessage(), isClientConnected());
                    } else {
                        Timber.e("Error in connection to mqtt client, %s", throwable.getLocalizedMessage());
                    }
                    // This text is emitted only when `connectAsyncClient` refused an attempt.
                    // Clearing the flag here would drop the guard that still belongs to the
                    // attempt in flight.
                    if (!"connection is already in progress".equals(throwable.getMessage())) {
                        isConnectivityActionInProgress = false;
                    }
                })
                .retryWhen(retryPolicy(4))
                .ignoreElement();
    }

    @Override
    public Completable disconnect() {
        Timber.d("disconnect");
        // Every failure, including "not connected" and "already busy", ends in completion through
        // onErrorComplete, so callers cannot tell whether a disconnect really happened.
        return Completable.create(emitter -> {
            if (!isClientConnected()) {
                Timber.d("Not isClientConnected");
                emitter.onError(MQTT_NOT_CONNECTED);
            } else if (!isConnectivityActionInProgress) {
                // Status is set before publishing, so `getCurrentUserStatus` reports "offline"
                // even if the publish below fails.
                currentStatus = "offline";
                try {
                    // Publishes a retained "offline" at QoS 2 explicitly, because brokers do not
                    // send the last-will message after a clean disconnect. A failure here is only
                    // logged and the disconnect still goes ahead.
                    mqttAsyncClient.publish(buildUserStatusTopic(), "offline".getBytes(), 2, true);
                } catch (MqttException e) {
                    Timber.e(e);
                }
                try {
                    // Set before calling disconnect, so publish and subscribe are refused until
                    // one of the callbacks clears it.
                    isConnectivityActionInProgress = true;
                    Timber.d("mqttAsyncClient.disconnect");
                    mqttAsyncClient.disconnect(DISCONNECT_TIMEOUT, null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            Timber.d("mqttAsyncClient.disconnect onSuccess");
                            emitter.onComplete();
                            isConnectivityActionInProgress = false;
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            Timber.i(exception, "mqttAsyncClient.disconnect onFailure");
                            emitter.onError(exception);
                            isConnectivityActionInProgress = false;
                        }
                    });
                } catch (MqttException e) {
                    emitter.onError(e);
                    isConnectivityActionInProgress = false;
                }
            } else {
                // Reached when connected but a connect or disconnect is already running.
                emitter.onError(MQTT_NOT_CONNECTED);
            }
        })
                .subscribeOn(MqttScheduler.MQTT_SCHEDULER_V2)
                .onErrorComplete();
    }

    @Override
    public void enableAutoReconnect(boolean enableAutoReconnect) {
        // Passing true hands this manager to the reconnector again and false calls its dispose.
        // `initialize` already starts auto-reconnect once.
        if (enableAutoReconnect) {
            mqttReconnector.autoReconnect(this);
        } else {
            mqttReconnector.dispose();
        }
    }

    @Override
    public String getMqttSignedPayload(String ciphered, String authorityPublicKey) {
        // Decodes the Base64 authority key and returns whatever
        // EncryptionUtils.validateMqttMessage produces for the ciphered text and that key.
        return EncryptionUtils.validateMqttMessage(ciphered, EncryptionUtils.getPublicKeyFromBase64(authorityPublicKey));
    }

    /**
     * Builds a new client for the stored broker URL and `clientId`. MemoryPersistence keeps
     * in-flight QoS state only in memory, so that state is lost when the process ends.
     */
    public void initMqttClient() {
        Completable.fromAction(() -> {
                    try {
                        Timber.d("Init MQTT client");
                        mqttAsyncClient = new MqttAsyncClient(sharedPreferencesManager.getBaseMqttServerUrl(), clientId, new MemoryPersistence());
                        mqttAsyncClient.setCallback(new MqttCallbackExtended() {
                            @Override
                            public void connectComplete(boolean reconnect, String serverURI) {
                                // Fires for first connects and for automatic reconnects alike, so
                                // observers see true in both cases.
                                connectionStateRelay.accept(true);
                                // "busy" survives reconnects and any other status becomes
                                // "online". Nothing is published here; only the field changes.
                                if (!currentStatus.equals("busy")) {
                                    currentStatus = "online";
                                } else {
                                    Timber.d("Client is busy skipping status msg after connect");
                                }
                                // The invite topic is subscribed after every connect, so it is
                                // present even when the broker started a clean session. A failure
                                // is absorbed by subscribe's onErrorComplete.
                                subscribe(buildInviteTopic(), 0).subscribe(() -> {
                                }, Timber::e);
                                if (reconnect) {
                                    Timber.d("Automatically Reconnected to Broker!");
                                } else {
                                    Timber.d("Connected To Broker for the first time!");
                                }
                            }

                            @Override
                            public void connectionLost(Throwable cause) {
                                // Observers see false as soon as Paho reports the loss. The
                                // last-will "offline" is then up to the broker.
                                connectionStateRelay.accept(false);
                                Timber.w(cause, "ConnectionLost, cause - %s", cause.getMessage());
                            }

                            @Override
                            public void messageArrived(final String topic, final MqttMessage message) {
                                // Messages with an empty topic or an empty payload are dropped.
                                // The payload reaches subscribers as text through
                                // MqttMessage.toString.
                                if (!topic.isEmpty() && message.getPayload().length != 0) {
                                    Timber.v("Msg arrived!! Topic - %s\n Message - %s", topic, message.toString());
                                    messageArrivedRelay.accept(new MqttMsg(topic, message.toString()));
                                }
                            }

                            @Override
                            public void deliveryComplete(IMqttDeliveryToken token) {
                            }
                        });
                    } catch (MqttException e) {
                        // A failed build leaves `mqttAsyncClient` null, and connect will later
                        // fail with "MQTT client not initiated".
                        e.printStackTrace();
                    }
                })
                .subscribeOn(MqttScheduler.MQTT_SCHEDULER_V2)
                .doOnError(throwable -> Timber.e(throwable, "Failed to init mqtt client"))
                .onErrorComplete()
                .subscribe();
    }

    @Override
    public void initialize(Context context, String clientId, boolean cleanSession, String role, MsgingSharedPreferencesManager sharedPreferencesManager,
                           Retrofit insecureRetrofit, Retrofit approovRetrofit, Map<String, List<String>> pins) {
        // Only the application context is kept, so a caller passing an Activity does not tie that
        // Activity to this manager.
        this.context = context.getApplicationContext();
        this.clientId = clientId;
        this.cleanSession = cleanSession;
        this.role = role;
        this.sharedPreferencesManager = sharedPreferencesManager;
        this.insecureRetrofit = insecureRetrofit;
        this.approovRetrofit = approovRetrofit;
        this.pins = pins;
        this.mqttReconnector = new MqttReconnector();
        // Auto-reconnect starts as soon as the manager is initialised, before any explicit
        // connect.
        this.mqttReconnector.autoReconnect(this);
        this.gson = new Gson();
        this.sharedPreferencesManager.setUserRole(role);
        registerTimeReceiver();
        // Client creation runs asynchronously on the MQTT scheduler, so the client may still be
        // null for a short time after this method returns.
        initMqttClient();
    }

    @Override
    public Completable publish(String topic, String message, int qos, boolean retained) {
        // The status is recorded before the connection check, so it changes even when the publish
        // is refused or fails.
        if (MqttCommons.isTopicMatch("users/%s/status", topic)) {
            currentStatus = message;
        }

        // Log topics of the form robox/…/log are logged at verbose level rather than debug.
        if (topic.startsWith("robox/") && topic.endsWith("/log")) {
            Timber.v("Attempting to publish topic - %s, msg - %s, qos - %d, retain - %b", topic, message, qos, retained);
        } else {
            Timber.d("Attempting to publish topic - %s, msg - %s, qos - %d, retain - %b", topic, message, qos, retained);
        }
        // Plain status and other string publishes always go out unsigned.
        return publish(topic, message, qos, retained, false);
    }

    @Override
    public Completable subscribe(String topic, int qos) {
        Timber.d("Attempting to subscribe to topic - %s, qos - %d", topic, qos);
        return Completable.create(emitter -> {
                    if (!isClientConnected() || isConnectivityActionInProgress) {
                        Timber.d("!isClientConnected %b,  isConnectivityActionInProgress %b", !isClientConnected(), isConnectivityActionInProgress);
                        emitter.onError(MQTT_NOT_CONNECTED);
                    } else {
                        try {
                            Timber.d(" -> Attempting to subscribe to topic - %s, qos - %d", topic, qos);
                            mqttAsyncClient.subscribe(topic, qos, null, new IMqttActionListener() {
                                @Override
                                public void onSuccess(IMqttToken asyncActionToken) {
                                    Timber.d("Subscribed successfully to topic - %s", topic);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                    Timber.e(exception, "Failed to subscribe to topic - %s", topic);
                                    emitter.onError(exception);
                                }
                            });
                        } catch (MqttException e) {
                            emitter.onError(e);
                        }
                    }
                }
        )
                .subscribeOn(MqttScheduler.MQTT_SCHEDULER_V2)
                .onErrorComplete();
    }

    @Override
    public Completable subscribeBulk(String[] topics, int[] qos) {
        Timber.d("Attempt to bulk subscribe to topics %d", topics.length);
        return Completable.create(emitter -> {
                    if (!isClientConnected() || isConnectivityActionInProgress) {
                        Timber.d("!isClientConnected %b,  isConnectivityActionInProgress %b", !isClientConnected(), isConnectivityActionInProgress);
                        emitter.onError(MQTT_NOT_CONNECTED);
                    } else {
                        try {
                            Timber.v("Bulk subscribe to topics %d", topics.length);
                            mqttAsyncClient.subscribe(topics, qos, null, new IMqttActionListener() {
                                @Override
                                public void onSuccess(IMqttToken asyncActionToken) {
                                    Timber.d("Bulk subscription succeed");
                                    emitter.onComplete();
                                }

                                @Override
                                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                    Timber.e(exception, "Bulk subscription failed");
                                    emitter.onError(exception);
                                }
                            });
                        } catch (MqttException e) {
                            emitter.onError(e);
                        }
                    }
                }
        )
                .subscribeOn(MqttScheduler.MQTT_SCHEDULER_V2)
                .onErrorComplete();
    }

    @Override
    public Completable unSubscribe(String topic) {
        return Completable.create(emitter -> {
                    if (!isClientConnected() || isConnectivityActionInProgress) {
                        emitter.onError(MQTT_NOT_CONNECTED);
                    } else {
                        try {
                            mqttAsyncClient.unsubscribe(topic, null, new IMqttActionListener() {
                                @Override
                                public void onSuccess(IMqttToken asyncActionToken) {
                                    emitter.onComplete();
                                }

                                @Override
                                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                    emitter.onError(exception);
                                }
                            });
                        } catch (MqttException e) {
                            emitter.onError(e);
                        }
                    }
                }
        )
                .subscribeOn(MqttScheduler.MQTT_SCHEDULER_V2)
                .onErrorComplete();
    }

    @Override
    public Completable publish(String topic, String message, int qos, boolean retained, boolean signed) {
        String payload = message;
        if (signed) {
            String sign = EncryptionUtils.signWithPrivateKey(message, sharedPreferencesManager.getPrivateKey());

            MqttSignedMsg mqttSignedMsg = new MqttSignedMsg(message, sign);
            payload = gson.toJson(mqttSignedMsg);
        }
        return publish(topic, payload.getBytes(), qos, retained);
    }

    @Override
    public Completable publish(String topic, byte[] payload, int qos, boolean retained) {
        return Completable.create(emitter -> {
                    if (!isClientConnected() || isConnectivityActionInProgress) {
                        Timber.d("!isClientConnected %b,  isConnectivityActionInProgress %b", !isClientConnected(), isConnectivityActionInProgress);
                        emitter.onError(MQTT_NOT_CONNECTED);
                    } else {
                        try {
                            mqttAsyncClient.publish(topic, payload, qos, retained, null, new IMqttActionListener() {
                                @Override
                                public void onSuccess(IMqttToken asyncActionToken) {
                                    // The log reads the first topic of the token, which is the
                                    // single topic being published.
                                    Timber.d("Published successfully topic - %s, id - %d", asyncActionToken.getTopics()[0], asyncActionToken.getMessageId());
                                    emitter.onComplete();
                                }

                                @Override
                                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                    Timber.d("Failed to publish topic - %s", asyncActionToken.getTopics()[0]);
                                    emitter.onError(exception);
                                }
                            });
                        } catch (MqttException e) {
                            emitter.onError(e);
                        }
                    }
                }
        )
                .subscribeOn(MqttScheduler.MQTT_SCHEDULER_V2)
                .onErrorComplete();
    }

    /**
     * The flag is set before any check and stays set after success until connect's doOnSuccess
     * clears it. On the null-client or Paho error paths it is cleared by connect's doOnError,
     * because those messages differ from the refusal text below.
     */
    private Single<IMqttToken> connectAsyncClient(MqttConnectOptions options) {
        return Single.create(emitter -> {
            if (!isConnectivityActionInProgress) {
                try {
                    isConnectivityActionInProgress = true;
                    Timber.d("Trying to connect to mqtt client");
                    if (mqttAsyncClient == null) {
                        emitter.onError(new RuntimeException("MQTT client not initiated"));
                    }
                    if (mqttAsyncClient != null) {
                        mqttAsyncClient.connect(options, null, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                Timber.d("Connection to mqtt client was successful");
                                emitter.onSuccess(asyncActionToken);
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                Timber.d("Failed to connect to mqtt client");
                                emitter.onError(exception);
                            }
                        });
                    }
                } catch (MqttException e) {
                    emitter.onError(e);
                }
            } else {
                // Leaves the flag untouched. The retry policy then waits and tries again, since
                // this text matches neither stop condition.
                emitter.onError(new Throwable("connection is already in progress"));
            }
        });
    }

    /**
     * Options are built fresh for every connect attempt, so the changes `connect` makes to them,
     * such as the password, never carry over between attempts.
     */
    private Single<MqttConnectOptions> createConnectOptions() {
        return Single.create(emitter -> {
            MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
            mqttConnectOptions.setUserName(clientId.isEmpty() ? DEFAULT_USER_NAME : clientId);
            mqttConnectOptions.setCleanSession(cleanSession);

            // With pins, Paho's own HTTPS hostname check is turned off and replaced by a pinning
            // verifier built from each map key paired with every pin in its list.
            if (pins != null && !pins.isEmpty()) {
                SSLPinnerHostnameVerifier.Builder builder = new SSLPinnerHostnameVerifier.Builder();
                for (Map.Entry<String, List<String>> pinSet : pins.entrySet()) {
                    for (String pin : pinSet.getValue()) {
                        builder.add(pinSet.getKey(), pin);
                    }
                }

                SSLPinnerHostnameVerifier verifier = builder.build();
                mqttConnectOptions.setHttpsHostnameVerificationEnabled(false);
                mqttConnectOptions.setSSLHostnameVerifier(verifier);
            }

            // Allows up to 30 unacknowledged messages in flight at once.
            mqttConnectOptions.setMaxInflight(30);
            // The broker publishes a retained "offline" at QoS 2 on the status topic if the client
            // drops without a clean disconnect.
            mqttConnectOptions.setWill(buildUserStatusTopic(), "offline".getBytes(), 2, true);
            emitter.onSuccess(mqttConnectOptions);
        });
    }

    /**
     * The argument is a delay in seconds between attempts, and this function sets no limit on the
     * number of attempts. Retrying stops when the client is already connected or Paho reports it
     * is connected or connecting, and the error then ends the stream. For example, with 4 a
     * network failure waits 4 s and then reruns timestamp, JWT and connect.
     */
    public Function<Flowable<? extends Throwable>, Flowable<Long>> retryPolicy(final int giveUpDelaySeconds) {
        return throwableObservable -> throwableObservable.flatMap(error -> {
            if (isClientConnected() ||
                    (error.getMessage() != null && (error.getMessage().contains("Client is connected") || error.getMessage().contains("Connect already in progress")))) {

                // Already connected or connecting - stop retrying
                throw Exceptions.propagate(error);
            } else {
                return Flowable.timer(giveUpDelaySeconds, TimeUnit.SECONDS);
            }
        });
    }

    @Override
    public Flowable<MqttMsg> getArrivedMsgsObservable() {
        // BUFFER holds every message for slow consumers with no upper bound.
        return messageArrivedRelay.toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public String getCurrentUserStatus() {
        return currentStatus;
    }

    @Override
    public Flowable<Boolean> getMqttConnectionObservable() {
        // LATEST keeps only the newest state for slow consumers, which is all that matters for a
        // true/false flag.
        return connectionStateRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Boolean isClientConnected() {
        // Returns false while the client is not yet built, including after a failed build.
        return mqttAsyncClient != null && mqttAsyncClient.isConnected();
    }

    @Override
    public Boolean isInitialized() {
        // Returns true once `initialize` has stored a non-empty `clientId`, whether or not client
        // creation succeeded.
        return !TextUtils.isEmpty(clientId);
    }

}
