/*
 * Value object pairing a topic string with its message text.
 */
package com.renrovex.data.mqtt.model

data class MqttMessage(
    val topic: String,
    val message: String
) {
    companion object {
        const val TOPIC_ID_POSITION = 1
    }
}
