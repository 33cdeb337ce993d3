/*
 * Contract for an MQTT client wrapper. It covers connection control, subscribing to topics and
 * publishing, plus RxJava streams of typed incoming data such as robots, locations, positions,
 * volume, owner requests and timestamps. Some streams are Flowable and others Observable, so
 * backpressure handling differs between them.
 */
package com.renrovex.network.mqtt;

import com.renrovex.data.launcherconnection.model.event.LocationEvent;
import com.renrovex.data.launcherconnection.model.event.PositionEvent;
import com.renrovex.data.manager.MarketPinCode;
import com.renrovex.data.mqtt.model.MqttMessage;
import com.renrovex.data.owners.model.AddRemoveOwnersRequest;
import com.renrovex.temimessaging.Robot;
import com.renrovex.temimessaging.VolumeInfo;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Set;

public interface MqttHandler {

    boolean isConnected();

    Flowable<MqttMessage> observeTelepresenceAvailability();

    Observable<VolumeInfo> observeVolumeInfo();

    void disconnect();

    Observable<LocationEvent> observeLocationEvents();

    Observable<MarketPinCode> observeMarketPinCode();

    Flowable<MqttMessage> observeTemiVersionUpdated();

    Observable<PositionEvent> observePositionEvents();

    Flowable<MqttMessage> observeActivityStatus();

    String getStatus();

    /**
     * This overload also takes a forceUpdate flag; the two-argument form takes only the topic and
     * the QoS.
     */
    void subscribe(String topic, int qos, boolean forceUpdate);

    void resetConnection();

    Observable<String> observeMaintenance();

    Observable<Robot> observeRobots();

    void handleRawMessage(String message);

    Observable<AddRemoveOwnersRequest> observeOwnerRequests();

    Flowable<Long> observeTimestamps();

    void connectRegisteredUser(String clientId);

    /**
     * Publish is overloaded for text and byte[] payloads, and both take the same QoS and retained
     * flag.
     */
    void publish(String topic, String payload, int qos, boolean retained);

    void publish(String topic, byte[] payload, int qos, boolean retained);

    Observable<MqttMessage> observeActivityStream();

    void subscribe(String topic, int qos);

    Observable<Boolean> observeConnectionState();

    /**
     * The single qos value is applied to every topic in the given set.
     */
    void subscribeAll(Set<String> topicList, int qos);

    void unSubscribe(String topic);

    boolean isRunning();

    Flowable<MqttMessage> observeOrganizationUpdated();

    Observable<MqttMessage> observeNavigationInfo();

    Observable<MqttMessage> observeBatteryInfo();

    Observable<MqttMessage> observeTemiStatus();

    void sendUserInfoWithPicture();

    void initHandler();

}
