/*
 * Keeps the MQTT connection alive by watching the manager's connection-state stream. Once no
 * further disconnect event has arrived for ten seconds after the last one, it closes the client,
 * builds a new one and connects again on the single MQTT thread. Calling autoReconnect again
 * replaces the earlier watch, and dispose stops it.
 */
package com.renrovex.temimessaging.mqtt;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class MqttReconnector {

    /**
     * Starts out disposed, so the first autoReconnect or dispose call has nothing to cancel.
     */
    private Disposable subscription = Disposables.disposed();

    public void autoReconnect(final MqttManagerImpl mqttManager) {
        // Cancels any earlier watch so that only one reconnect subscription is active at a time.
        if (!subscription.isDisposed()) {
            subscription.dispose();
        }
        // The first emitted state is skipped, so only later changes can trigger a reconnect. If
        // the stream errors, the subscription ends and no more reconnects happen.
        subscription = mqttManager
        .getMqttConnectionObservable()
        .skip(1L)
        // only react to disconnections
        .filter(connected -> connected == false)
        .observeOn(MqttScheduler.MQTT_SCHEDULER_V2)
        .debounce(10L, TimeUnit.SECONDS)
        .subscribe(o -> {
            // Recreate the client before connecting again
            mqttManager.closeClient();
            mqttManager.initMqttClient();
            // The outcome of this attempt is only logged, and nothing here retries it.
            mqttManager.connect()
            .subscribe(() -> Timber.d("Reconnection was successful"), e -> Timber.e(e, "Reconnection failed"));
        }, e -> Timber.e(e, "Reconnecting error, reconnecting mechanism is dead"));
    }

    public void dispose() {
        if (!subscription.isDisposed()) {
            subscription.dispose();
        }
    }

}
