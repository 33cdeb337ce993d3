package com.renrovex.data.manager

import com.renrovex.data.mqtt.model.MqttMessage
import timber.log.Timber

/**
 * Logs the payload of every incoming MQTT activity with fixed text.
 */
internal object IncomingActivityLogger : Function1<MqttMessage, Unit> {
    override fun invoke(message: MqttMessage) =
        Timber.d(
            "Got new mqtt activity - %s",
            message.message
        )
}
