package com.renrovex.temimessaging.mqtt;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class MqttReconnector {

    private Disposable subscription = Disposables.a();

    /**
     * Any earlier subscription is disposed first, so one reconnector never runs two reconnect
     * chains at once.
     */
    public void autoReconnect(final MqttManagerImpl mqttManager) {
        if (!subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = mqttManager
        .getMqttConnectionObservable()
        .y0(1L)
        // only react to disconnections
        .M(connected -> connected == false)
        .h0(MqttScheduler.MQTT_SCHEDULER_V2)
        .s(10L, TimeUnit.SECONDS)
        .E0(o -> {
            // Recreate the client before connecting again
            mqttManager.closeClient();
            // The client is closed and rebuilt before connect so the new attempt never reuses the
            // old client.
            mqttManager.initMqttClient();
            mqttManager.connect()
            .z(() -> Timber.d("Reconnection was successful"), e -> Timber.g(e, "Reconnection failed"));
        }, e -> Timber.g(e, "Reconnecting error, reconnecting mechanism is dead"));
    }

    /**
     * Can be called more than once; an already disposed subscription is left alone.
     */
    public void dispose() {
        if (!subscription.isDisposed()) {
            subscription.dispose();
        }
    }

}
