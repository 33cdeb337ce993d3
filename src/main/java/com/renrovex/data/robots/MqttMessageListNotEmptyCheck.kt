/*
 * Predicate that passes only MQTT message lists holding at least one message.
 */
package com.renrovex.data.robots

import com.renrovex.data.mqtt.model.MqttMessage

internal object MqttMessageListNotEmptyCheck : (List<MqttMessage>) -> Boolean {
    override fun invoke(it: List<MqttMessage>) = it.isNotEmpty()
}
