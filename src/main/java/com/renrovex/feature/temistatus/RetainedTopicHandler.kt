/*
 * Handles one retained MQTT topic from a JSON object whose keys are topics and whose values are
 * string payloads, choosing a branch by the topic's pattern. An info payload is parsed into a
 * Robot and appended to the shared robots list. Activity status, battery and movement payloads go
 * straight to the presenter's robot status manager. Any other topic becomes an MqttMessage in the
 * shared status list. Both lists are filled in place, so they collect results across calls.
 */
package com.renrovex.feature.temistatus

import com.google.gson.JsonObject
import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.mqtt.model.MqttMessage
import com.renrovex.temimessaging.Robot
import com.renrovex.temimessaging.mqtt.MqttCommons
import timber.log.Timber

internal class RetainedTopicHandler(
  private val robots: ArrayList<Robot>,
  private val presenter: TemiStatusPresenter,
  private val json: JsonObject,
  private val statusMsgs: ArrayList<MqttMessage>
) : (String) -> Unit {
  override fun invoke(topic: String) {
    when {
      MqttCommons.isTopicMatch("teamys/%s/info", topic) -> {
        // This Gson parse has no guard, so a malformed info payload throws out of invoke instead
        // of being skipped.
        val robot: Robot = presenter.gson.fromJson(json.get(topic).asString, Robot::class.java)
        robots.add(robot)
      }
      MqttCommons.isTopicMatch("temi/%s/activityStatus", topic) -> {
        // The robot key is the second path segment, so temi/abc/activityStatus gives abc;
        // getOrNull yields null when that segment is absent.
        val robotKey = topic.split("/").getOrNull(1)
        if (robotKey != null) {
          // Only this parse is wrapped, so a malformed status payload is dropped without touching
          // the status manager.
          val status: ActivityStatus? = try {
            presenter.gson.fromJson(json.get(topic).asString, ActivityStatus::class.java)
          } catch (e: Exception) {
            null
          }
          if (status != null) {
            if (robotKey == "11419a6400b6ebb7c39d02f4e66fc72a") {
              Timber.i("Set 11419a6400b6ebb7c39d02f4e66fc72a status $status")
            }
            presenter.robotStatusManager.setActivityStatus(robotKey, status)
          }
        }
      }
      MqttCommons.isTopicMatch("temi/%s/events/battery", topic) -> {
        // Battery and movement payloads are passed on as raw strings inside an MqttMessage, and
        // the status manager does the parsing.
        presenter.robotStatusManager.handleRetainedBatteryInfo(MqttMessage(topic, json.get(topic).asString))
      }
      MqttCommons.isTopicMatch("temi/%s/events/movement", topic) -> {
        presenter.robotStatusManager.handleRetainedNavigationInfo(MqttMessage(topic, json.get(topic).asString))
      }
      else -> {
        var value = json.get(topic).asString // Quoted values are stored without their quotes
        // The replace removes every double quote, including any inside the value, not only the
        // enclosing pair.
        if (value.contains("\"")) {
          value = value.replace("\"", "")
        }
        statusMsgs.add(MqttMessage(topic, value))
      }
    }
  }
}
