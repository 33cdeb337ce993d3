/*
 * Declares the MQTT client contract the messaging code works against: an initialize call taking
 * context, identifiers, preferences, two Retrofit instances and static headers, then connect,
 * disconnect, subscribe, unsubscribe and publish returned as RxJava Completables, while connection
 * state and arrived messages stream as Flowables.
 */
package com.renrovex.temimessaging.mqtt;

import android.content.Context;

import com.renrovex.temimessaging.MsgingSharedPreferencesManager;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public interface MqttManager {

    void initialize(Context context, String umi, boolean isDebugTemi, String umiId, MsgingSharedPreferencesManager msgingSharedPrefs, Retrofit retrofitSecure, Retrofit retrofitApp, Map<String, List<String>> staticHeaders);

    Boolean isInitialized();

    Flowable<Boolean> getMqttConnectionObservable();

    Flowable<MqttMsg> getArrivedMsgsObservable();

    Completable connect();

    Completable disconnect();

    Boolean isClientConnected();

    /**
     * The qos argument is an integer level, such as the 0, 1 and 2 held in MqttCommons.QOS.
     */
    Completable subscribe(String topicPath, int qos);

    /**
     * Topic filters and QoS levels come as two arrays read side by side, one level for each
     * filter.
     */
    Completable subscribeBulk(String[] topicFilters, int[] qos);

    Completable publish(String topic, String packet, int qos, boolean retained);

    Completable publish(String topic, String packet, int qos, boolean retained, boolean shouldIgnoreTopic);

    Completable unSubscribe(String topicFilter);

    void enableAutoReconnect(boolean unstable);

    Completable publish(String topic, byte[] packet, int qos, boolean retained);

    String getMqttSignedPayload(String deviceId, String userId);

    String getCurrentUserStatus();
}
