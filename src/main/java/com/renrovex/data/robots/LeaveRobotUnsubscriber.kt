/*
 * Unsubscribes the manager's mqttHandler from the topic built from the stored robot id. The Long
 * argument is ignored, so only robotId decides which topic is left.
 */
package com.renrovex.data.robots

import com.renrovex.network.mqtt.MqttHandlerImpl

class LeaveRobotUnsubscriber(
    private val manager: RobotsSubscriberManager,
    private val robotId: String
) : Function1<Long, Unit> {
    override fun invoke(p1: Long) {
        manager.mqttHandler.unSubscribe(MqttHandlerImpl.buildTopic(robotId))
    }
}
