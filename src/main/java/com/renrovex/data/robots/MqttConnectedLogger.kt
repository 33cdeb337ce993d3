/*
 * Logs a fixed debug line saying MQTT connected; the Boolean argument is ignored.
 */
package com.renrovex.data.robots

import timber.log.Timber

object MqttConnectedLogger : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        Timber.d("Mqtt connected")
    }
}
