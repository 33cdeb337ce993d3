/*
 * Holds one shared scheduler backed by a one-thread pool, so MQTT work scheduled on it runs one
 * task at a time, in order.
 */
package com.renrovex.temimessaging.mqtt;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

public class MqttScheduler {

    static final Scheduler MQTT_SCHEDULER_V2 = Schedulers.from(Executors.newFixedThreadPool(1));

    private MqttScheduler() {

    }

}
