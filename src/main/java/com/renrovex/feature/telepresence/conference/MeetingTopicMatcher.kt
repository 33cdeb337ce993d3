/*
 * Accepts an MQTT message only when its topic exactly equals the constructor's topic string.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.temimessaging.mqtt.MqttMsg

private class MeetingTopicMatcher(private val topic: String) : Function1<MqttMsg, Boolean> {
    override fun invoke(msg: MqttMsg): Boolean {
        return msg.topic == topic
    }
}
