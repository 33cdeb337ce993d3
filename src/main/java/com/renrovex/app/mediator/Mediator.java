package com.renrovex.app.mediator;

import com.jakewharton.rxrelay2.PublishRelay;
import com.renrovex.feature.telepresence.service.TelepresenceService;
import com.renrovex.network.mqtt.MqttHandler;

import io.reactivex.Flowable;

/**
 * Hands out the app's MQTT handler, its online state, the bound TelepresenceService and the relay
 * for call-ending notices.
 */
public interface Mediator {

    MqttHandler getMqttHandler();

    Flowable<MqttHandler> observeMqttHandler();

    Flowable<Boolean> observeOnline();

    PublishRelay<NotifyEntity> getNotifyRelay();

    Flowable<TelepresenceService> observeTelepresenceService();
}
