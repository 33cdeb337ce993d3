/*
 * Builds topic names from a pair of owned and shared robot id lists and subscribes to all of them
 * in one bulk call through the manager's MQTT manager. Each owned robot gets five topics and each
 * shared robot only its user status topic.
 */
package com.renrovex.data.robots

import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.network.mqtt.MqttHandlerImpl

import io.reactivex.CompletableSource

import kotlin.Pair

import timber.log.Timber

internal class TopicBulkSubscriber(
    private val manager: RobotsSubscriberManager
) : (Pair<List<String>, List<String>>) -> CompletableSource {
    override fun invoke(splitRobots: Pair<List<String>, List<String>>): CompletableSource {
        val (ownedRobots, sharedRobots) = splitRobots

        // A set, so a robot listed as both owned and shared gets its user status topic only once;
        // for example, 2 owned robots and 1 other shared robot give 11 topics.
        val topics = mutableSetOf<String>()

        ownedRobots.forEach { robotId ->
            topics.add(MqttDelegateApi.Topics(MqttHandlerImpl.userStatusTopic(robotId), "0").topic)
            topics.add(MqttDelegateApi.Topics(MqttHandlerImpl.batteryTopic(robotId), "0").topic)
            topics.add(MqttDelegateApi.Topics(MqttHandlerImpl.movementTopic(robotId), "0").topic)
            topics.add(MqttDelegateApi.Topics(MqttHandlerImpl.activityStatusTopic(robotId), "0").topic)
            topics.add(MqttDelegateApi.Topics(MqttHandlerImpl.telepresenceAvailabilityTopic(robotId), "0").topic)
        }

        sharedRobots.forEach { robotId ->
            topics.add(MqttDelegateApi.Topics(MqttHandlerImpl.userStatusTopic(robotId), "0").topic)
        }

        Timber.d("Bulk subscribe ${topics.size} topics")

        return manager.mqttManager.subscribeBulk(
            topics.toTypedArray(),
            IntArray(topics.size) { 0 }
        )
    }
}
