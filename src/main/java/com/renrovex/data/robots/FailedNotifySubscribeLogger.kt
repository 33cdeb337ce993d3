/*
 * Logs a failed notify subscription at debug level, naming the topics given at construction.
 */
package com.renrovex.data.robots

import com.renrovex.network.mqtt.MqttDelegateApi

import timber.log.Timber

internal class FailedNotifySubscribeLogger(
    private val topics: ArrayList<MqttDelegateApi.Topics>
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.d(it, "Failed to subscribe to notify $topics")
    }
}
